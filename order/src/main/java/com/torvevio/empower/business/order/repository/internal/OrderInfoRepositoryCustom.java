/*
 * Declares a paged order search driven by an optional condition object, returning each row as a
 * raw array of column values.
 */
package com.torvevio.empower.business.order.repository.internal;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface OrderInfoRepositoryCustom {

	/**
	 * 按动态条件,查询各种具体的订单详情(带分页条件)
	 * 
	 * @param pageable
	 * @param orderInfo
	 * @return
	 */
	Page<Object[]> findByCondition(Pageable pageable, OrderInfoConditionDto orderInfo);
}
