/*
 * Declares a paged search over return records driven by an optional condition object, each row a
 * raw array of column values.
 */
package com.torvevio.empower.business.order.repository.internal;

import com.torvevio.empower.business.order.dto.ReturnInfoDto;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ReturnInfoRepositoryCustom {

	/**
	 * 按动态条件,查询对应退货单的列表
	 * 
	 * @param pageable
	 * @param returnInfo
	 * @return
	 */
	Page<Object[]> findByCondition(Pageable pageable, ReturnInfoDto returnInfo);
}
