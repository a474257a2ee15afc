/*
 * Declares view-object operations for warehouse inventories: creating from a WarehouseInventoryVo,
 * reading one by id, and a paged search whose filters come from a WarehouseInventoryDto rather
 * than a map.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.WarehouseInventoryDto;
import com.torvevio.empower.business.warehouse.vo.WarehouseInventoryVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseInventoryVoService {
    WarehouseInventoryVo create(WarehouseInventoryVo warehouseInventoryVo);

    WarehouseInventoryVo findDetailsById(String id);

    /**
     * 根据查询对象和分页条件进行查询仓库数据列表
     *
     * @param pageable
     * @param warehouseInventoryDto
     * @return
     */
    Page<WarehouseInventoryVo> findByConditions(Pageable pageable, WarehouseInventoryDto warehouseInventoryDto);
}
