/*
 * Declares a paged, filter-driven search over DeliverGood that takes its filters from a
 * DeliverGoodDto; DeliverGoodRepositoryImpl supplies the query.
 */
package com.torvevio.empower.business.distribution.repository.internal;

import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.entity.DeliverGood;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface DeliverGoodRepositoryCustom {
	
	Page<DeliverGood> findByConditions(Pageable pageable, DeliverGoodDto deliverGoodDto);

}
