package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.entity.VisitPlanFrequency;

/**
 * 拜访计划频率(VisitPlanFrequency)实体业务逻辑接口
 *
 */
public interface VisitPlanFrequencyService {

	/**
	 * 新增对象
	 * 
	 * @param visitPlanFrequency
	 * @return
	 */
	VisitPlanFrequency create(VisitPlanFrequency visitPlanFrequency);

	/**
	 * 表单新增方法
	 * 
	 * @param visitPlanFrequency
	 * @return
	 */
	VisitPlanFrequency createForm(VisitPlanFrequency visitPlanFrequency);

	/**
	 * 更新对象
	 * 
	 * @param visitPlanFrequency
	 * @return
	 */
	VisitPlanFrequency update(VisitPlanFrequency visitPlanFrequency);

	/**
	 * 表单更新方法
	 * 
	 * @param visitPlanFrequency
	 * @return
	 */
	VisitPlanFrequency updateForm(VisitPlanFrequency visitPlanFrequency);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlanFrequency findDetailsById(String id);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitPlanFrequency findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);
}
