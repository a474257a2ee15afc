/*
 * Declares the custom paged warehouse-info lookup, which takes Spring Data paging plus a map of
 * named filter values and returns one page of WarehouseInfo entities.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseInfoRepositoryCustom {

	/**
	 * 仓库信息分页查询
	 *
	 * @param pageable
	 *            分页信息
	 * @param conditions
	 *            查询条件
	 */
	public Page<WarehouseInfo> findByConditions(Pageable pageable, Map<String, Object> conditions);

}
