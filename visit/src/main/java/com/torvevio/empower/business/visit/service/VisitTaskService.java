package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.visit.dto.VisitTaskCancelDto;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.vo.VisitTaskSignVo;

import java.util.List;

/**
 * 拜访任务(VisitTask)实体业务逻辑接口
 *
 */
public interface VisitTaskService {

	/**
	 * 新增对象
	 * 
	 * @param visitTask
	 * @return
	 */
	VisitTask create(VisitTask visitTask);

	/**
	 * 表单新增方法
	 * 
	 * @param visitTask
	 * @return
	 */
	VisitTask createForm(VisitTask visitTask);

	/**
	 * 更新对象
	 * 
	 * @param visitTask
	 * @return
	 */
	VisitTask update(VisitTask visitTask);

	/**
	 * 表单更新方法
	 * 
	 * @param visitTask
	 * @return
	 */
	VisitTask updateForm(VisitTask visitTask);

	/**
	 * 根据标识找到对应对象（包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitTask findDetailsById(String id);

	/**
	 * 根据code找到对应对象
	 * 
	 * @param code
	 * @return
	 */
	VisitTask findByCode(String code);

	/**
	 * 根据标识找到对应对象（不包含级联对象详情信息）
	 * 
	 * @param id
	 * @return
	 */
	VisitTask findById(String id);

	/**
	 * 根据标识删除对应对象
	 * 
	 * @param id
	 */
	void deleteById(String id);

	/**
	 * 拜访任务签到
	 * 
	 * @param visitTaskSignVo
	 */
	void signIn(VisitTaskSignVo visitTaskSignVo);

	/**
	 * 拜访任务签退
	 * 
	 * @param visitTask
	 */
	void signOut(VisitTaskSignVo visitTask);

	/**
	 * 取消拜访任务
	 * 
	 * @param visitTaskCancelDto
	 */
	void cancelByVisitTaskCode(VisitTaskCancelDto visitTaskCancelDto);

	/**
	 * Returns the first visit task generated for a plan code.
	 */
	VisitTask findFirstByVisitPlanCode(String visitPlanCode);

	/**
	 * Saves tasks produced from visit plans in one batch call. It is separate from create, which
	 * handles single tasks.
	 */
	void batchSavePlanTask(List<VisitTask> visitTasks);

	/**
	 * 更新超时的拜访任务
	 */
	void updateVisitTaskOverdue();

}
