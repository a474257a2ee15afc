/*
 * Declares lookups only, returning stock views (WarehouseProductVo) or product specification views
 * (ProductSpecificationVo). They narrow by specification code or list, warehouse code, area code,
 * or bar code. Methods taking a single specification code return one view, and those taking a list
 * return lists.
 */
package com.torvevio.empower.business.warehouse.service;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;

import java.util.List;

public interface WarehouseProductVoService {

    /**
     * Takes only the specification code, with no warehouse or area, yet returns one view.
     */
    WarehouseProductVo findByProductSpecificationCode(String productSpecificationCode);

    List<WarehouseProductVo> findByProductSpecificationCodeList(List<String> productSpecificationCodeList);

    List<WarehouseProductVo> findByProductSpecificationCodeListAndWarehouseCode(List<String> productSpecificationCodes, String warehouseCode);

    WarehouseProductVo findByProductSpecificationCodeAndWarehouseCode(String productSpecificationCode, String warehouseCode);

    /**
     * Keys on an area code instead of a warehouse code, so the caller names no warehouse. It still
     * returns a single view.
     */
    WarehouseProductVo findByProductSpecificationCodeAndAreaCode(String productSpecificationCode, String areaCode);

    /**
     * 根据商品规格编码清单和区域编码查询所有所在的仓库的商品信息
     *
     * @param productSpecificationCodeList
     * @param areaCode
     * @return
     */
    List<WarehouseProductVo> findByProductSpecificationCodeListAndAreaCode(List<String> productSpecificationCodeList, String areaCode);

    /**
     * 根据区域编号查询所有仓库的商品信息
     *
     * @param areaCode
     * @return
     */
    List<WarehouseProductVo> findByAreaCode(String areaCode);

    /**
     * 根据商品条形码和仓库编码查询商品信息
     *
     * @param barCode
     * @param warehouseCode
     * @return 商品信息
     */
    ProductSpecificationVo findByBarCodeAndWarehouseCode(String barCode, String warehouseCode);

    /**
     * 根据商品规格编码清单和仓库编码查询商品信息列表
     *
     * @param productSpecificationCodes 商品规格编码
     * @param warehouseCode             仓库编码
     * @return 商品信息
     */
    List<ProductSpecificationVo> findByProductSpecificationCodesAndWarehouseCode(List<String> productSpecificationCodes, String warehouseCode);
}
