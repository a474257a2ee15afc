package com.torvevio.empower.business.visit.service;

/**
 * 拜访计划任务接口
 *
 */
public interface VisitPlanTaskService {

	/**
	 * 自动生成拜访任务
	 */
	void automaticVisitTask();

}
