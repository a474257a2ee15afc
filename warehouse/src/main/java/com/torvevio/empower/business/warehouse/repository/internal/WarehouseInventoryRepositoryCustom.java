/*
 * Declares the custom paged inventory search; callers pass Spring Data paging and a
 * WarehouseInventoryDto whose filled fields act as filters, and get back one page of
 * WarehouseInventory entities.
 */
package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.dto.WarehouseInventoryDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseInventoryRepositoryCustom {
     /**
     * 分页查询
     *
     * @param pageable
     * @param conditions
     * @return org.springframework.data.domain.Page<com.torvevio.empower.business.warehouse.entity.WarehouseInventory>
     */
    public Page<WarehouseInventory> findByConditions(Pageable pageable, WarehouseInventoryDto conditions);
}
