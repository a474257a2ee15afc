/*
 * Declares the one custom paged query for VisitPlanCustomerMapping entities, kept apart from the
 * standard repository methods.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访计划客户对应关系表(VisitPlanCustomerMapping)自定义Repository操作接口
 *
 */
public interface VisitPlanCustomerMappingRepositoryCustom {

	/**
	 * Takes the paging settings from the Pageable and the query inputs as InvokeParams.
	 */
	Page<VisitPlanCustomerMapping> queryPage(Pageable pageable, InvokeParams queryForm);
}
