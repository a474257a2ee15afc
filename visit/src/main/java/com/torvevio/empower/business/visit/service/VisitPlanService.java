package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.entity.VisitPlan;

import java.util.Date;
import java.util.List;

/**
 * 拜访计划设置(VisitPlan)实体业务逻辑接口
 *
 */
public interface VisitPlanService {

	/**
	 * 新增对象
	 * 
	 * @param visitPlan
	 * @return
	 */
	VisitPlan create(VisitPlan visitPlan);

	/**
	 * 表单新增方法
	 * 
	 * @param visitPlan
	 * @return
	 */
	VisitPlan createForm(VisitPlan visitPlan);

	/**
	 * 更新对象
	 * 
	 * @param visitPlan
	 * @return
	 */
	VisitPlan update(VisitPlan visitPlan);

	/**
	 * 表单更新方法
	 * 
	 * @param visitPlan
	 * @return
	 */
	VisitPlan updateForm(VisitPlan visitPlan);

	/**
	 * 根据计划频率找到对应对象（包含级联对象详情信息）
	 * 
	 * @param planFrequency
	 * @return
	 */
	VisitPlan findDetailsByPlanFrequency(String planFrequency);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlan findDetailsById(String id);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlan findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * 根据拜访计划编码取消计划
	 * 
	 * @param visitPlanCode
	 */
	void cancelByVisitPlanCode(String visitPlanCode);

	/**
	 * Looks up a single visit plan by its business code rather than by its id. The parameter is a
	 * plan code.
	 */
	VisitPlan findByVisitPlanCode(String planCode);

	/**
	 * Returns every visit plan with no filter or paging, so the result grows with the whole table.
	 */
	List<VisitPlan> findAll();

	/**
	 * 设置拜访计划的开始结束时间
	 * 
	 * @param visitPlanCode
	 * @param startTime
	 * @param endTime
	 */
	void updateVisitPlanTime(String visitPlanCode, Date startTime, Date endTime);

	/**
	 * 拜访计划首次更新
	 * 
	 * @param visitPlanCode
	 */
	void updateVisitPlanFirst(String visitPlanCode);

	/**
	 * 设置拜访计划的检查时间
	 * 
	 * @param visitPlanCode
	 * @param startTime
	 */
	void updateInspectTime(String visitPlanCode, Date startTime);

}
