/*
 * Declares paged and counting queries over VisitTask; VisitTaskRepositoryImpl builds both the page
 * and the count from the same VisitTaskDto filters.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.dto.VisitTaskDto;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访任务(VisitTask)自定义Repository操作接口
 *
 */
public interface VisitTaskRepositoryCustom {

	/**
	 * This is the generic variant that takes InvokeParams; the DTO-based methods below carry the
	 * typed filters.
	 */
	Page<VisitTask> queryPage(Pageable pageable, InvokeParams queryForm);

	/**
	 * 根据条件查询当前拜访任务
	 * 
	 * @param pageable
	 * @param dto
	 * @return
	 */
	Page<VisitTask> findByConditions(Pageable pageable, VisitTaskDto dto);

	/**
	 * 根据条件统计拜访任务
	 * 
	 * @param dto
	 * @return
	 */
	Integer countByConditions(VisitTaskDto dto);

}
