/*
 * Declares the custom paged transfer-order search: callers pass Spring Data paging and a
 * WarehouseTransferDto of optional filters and get one page of WarehouseTransfer entities back.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.dto.WarehouseTransferDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseTransferRepositoryCustom {

	/**
	 * 调拨单分页查询
	 *
	 * @param pageable 分页信息
	 *
	 * @param conditions
	 *            查询条件 包括： tenantCode 租户
	 */
	public Page<WarehouseTransfer> findByConditions(Pageable pageable, WarehouseTransferDto conditions);
}
