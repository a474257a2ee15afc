package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.dto.WarehouseProductsEnterProductDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;

import java.util.Set;

/**
 * 入库单商品明细接口
 */
public interface WarehouseProductsEnterProductService {

    /**
     * 创建方法
     */
    Set<WarehouseProductsEnterProduct> create(WarehouseProductsEnter enter, Set<WarehouseProductsEnterProduct> enterProducts);

    /**
     * 创建前验证
     */
    void createValidation(Set<WarehouseProductsEnterProductDto> enterProducts);

    /**
     * 通过dto初始化明细信息
     */
    Set<WarehouseProductsEnterProduct> initByDto(Set<WarehouseProductsEnterProductDto> enterProducts);
}
