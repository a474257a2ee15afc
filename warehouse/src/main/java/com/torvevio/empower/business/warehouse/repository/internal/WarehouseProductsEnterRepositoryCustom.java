package com.torvevio.empower.business.warehouse.repository.internal;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * type and state must be Integer, the two enter dates java.util.Date, the rest String; nulls and
 * blank strings skip their filter.
 */
public interface WarehouseProductsEnterRepositoryCustom {

    /**
     * 入库单分页查询
     *
     * @param pageable   分页信息
     * @param conditions 查询条件
     *                   包括
     *                   tenantCode
     *                   warehouseCode
     *                   type
     *                   state
     *                   enterCode
     *                   enterDateStart,
     *                   enterDateEnd
     */
    public Page<WarehouseProductsEnter> findByConditions(Pageable pageable, Map<String, Object> conditions);
}
