/*
 * Declares two custom paged queries over VisitPlan: one takes generic InvokeParams and the other
 * takes a typed VisitPlanDto.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.dto.VisitPlanDto;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访计划设置(VisitPlan)自定义Repository操作接口
 *
 */
public interface VisitPlanRepositoryCustom {

	/**
	 * This is the generic variant, whose criteria arrive as InvokeParams rather than as the DTO
	 * that findByConditions takes.
	 */
	Page<VisitPlan> queryPage(Pageable pageable, InvokeParams queryForm);

	/**
	 * 根据查询条件查询拜访计划
	 * 
	 * @param pageable
	 * @param dto
	 * @return
	 */
	Page<VisitPlan> findByConditions(Pageable pageable, VisitPlanDto dto);

}
