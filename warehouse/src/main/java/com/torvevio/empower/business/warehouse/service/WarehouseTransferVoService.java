/*
 * Declares view-level transfer operations: creating from a WarehouseTransferVo, reading one by id,
 * and a paged search filtered by a WarehouseTransferDto.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.WarehouseTransferDto;
import com.torvevio.empower.business.warehouse.vo.WarehouseTransferVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface WarehouseTransferVoService {
    WarehouseTransferVo create(WarehouseTransferVo warehouseTransferVo);

    WarehouseTransferVo findDetailsById(String id);

    Page<WarehouseTransferVo> findByConditions(Pageable pageable, WarehouseTransferDto warehouseTransferDto);
}
