/*
 * Declares operations on per-warehouse stock records (WarehouseProduct): create and update in two
 * variants each, recording an entry of goods, and lookups by product specification code, warehouse
 * code, or lists of either. The enter method links an entry code to a set of entry line items
 * (WarehouseProductsEnterProduct) and returns stock records as a set. Return types differ across
 * the lookups. Most give a List, findByWarehouseCode gives a Set, and the
 * specification-and-warehouse pair gives a single record.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 仓库商品相关服务
 */
public interface WarehouseProductService {

    WarehouseProduct create(WarehouseProduct warehouseProduct);

    WarehouseProduct createForm(WarehouseProduct warehouseProduct);

    WarehouseProduct update(WarehouseProduct warehouseProduct);

    WarehouseProduct updateForm(WarehouseProduct warehouseProduct);

    /**
     * Takes the entry document code together with its line items. The returned Set carries stock
     * records back to the caller.
     */
    Set<WarehouseProduct> enter(String warehouseEnterCode, Set<WarehouseProductsEnterProduct> warehouseProductsEnterProducts);

    WarehouseProduct findDetailsById(String id);

    WarehouseProduct findById(String id);

    void deleteById(String id);

    /**
     * Filters arrive as a string-keyed map of untyped values, and paging comes from the Spring
     * Pageable.
     */
    Page<WarehouseProduct> findByConditions(Pageable pageable, Map<String, Object> conditions);

    List<WarehouseProduct> findByProductSpecificationCode(String productSpecificationCode);

    List<WarehouseProduct> findByProductSpecificationCodeList(List<String> productSpecificationCodeList);

    Set<WarehouseProduct> findByWarehouseCode(String warehouseCode);

    /**
     * Needs both keys and returns a single record rather than a collection.
     */
    WarehouseProduct findByProductSpecificationCodeAndWarehouseCode(String productSpecificationCode, String warehouseCode);

    List<WarehouseProduct> findAll();

    /**
     * 根据仓库的编号查找到对应的库存信息
     * @param warehouseCode 仓库编码
     * @return 当前的仓库的所有的库存的商品的信息
     */
    List<WarehouseProduct> findAllByWarehouseCode(String warehouseCode);

    /**
     * Takes many specification codes but only one warehouse code. The variant below takes lists on
     * both sides.
     */
    List<WarehouseProduct> findByProductSpecificationCodeListAndWarehouseCode(List<String> productSpecificationCodes, String warehouseCode);

    /**
     * 通过产品规格编号清单以及仓库编号清单查找到当前的所对应的商品的数据信息
     *
     * @param productSpecificationCodes 商品的规格号
     * @param warehouseCodes            仓库的编号
     * @return 商品的库存信息
     */
    List<WarehouseProduct> findByProductSpecificationCodeListAndWarehouseCodes(List<String> productSpecificationCodes, List<String> warehouseCodes);

    /**
     * 根据商品规格编码清单查询所有所在的仓库的商品信息
     *
     * @param productSpecificationCode
     * @return
     */
    List<WarehouseProduct> findAllWarehouseByProductSpecificationCodeList(List<String> productSpecificationCode);

    /**
     * 根据商品规格编码查询所有所在的仓库的商品信息
     *
     * @param productSpecificationCode
     * @return
     */
    List<WarehouseProduct> findAllWarehouseByProductSpecificationCode(String productSpecificationCode);

    /**
     * 根据仓库编码清单查询所有仓库
     *
     * @param warehouseCode
     * @return
     */
    List<WarehouseProduct> findByWarehouseCodes(List<String> warehouseCode);
}
