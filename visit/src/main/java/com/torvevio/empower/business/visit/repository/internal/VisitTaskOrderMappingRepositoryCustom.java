/*
 * Declares the one custom paged query over VisitTaskOrderMapping, with the same queryPage
 * signature as the other custom repositories.
 */
package com.torvevio.empower.business.visit.repository.internal;

import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 拜访任务　单据对应关系表(VisitTaskOrderMapping)自定义Repository操作接口
 *
 */
public interface VisitTaskOrderMappingRepositoryCustom {

	/**
	 * Returns one page of mappings for the given Pageable and InvokeParams.
	 */
	Page<VisitTaskOrderMapping> queryPage(Pageable pageable, InvokeParams queryForm);
}
