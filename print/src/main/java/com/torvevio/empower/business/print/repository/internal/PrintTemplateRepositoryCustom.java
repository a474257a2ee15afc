/*
 * Declares the hand-written PrintTemplate queries, one paged and driven by InvokeParams, one
 * unpaged and driven by a plain map, which PrintTemplateRepository inherits.
 */
package com.torvevio.empower.business.print.repository.internal;

import com.torvevio.empower.business.print.entity.PrintTemplate;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface PrintTemplateRepositoryCustom {

	 Page<PrintTemplate> queryPage(Pageable pageable, InvokeParams conditions);

	 List<PrintTemplate> findAllByConditions(Map<String, Object> conditions);
}
