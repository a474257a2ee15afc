package com.torvevio.empower.business.product.service.notifier;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductVo;

import java.util.List;

/**
 * 商品与库存的混合事件接口，主要用于查询实际库存的场景
 */
public interface ProductWarehouseEventListener {

    /**
     * 返回商品实际库存对象
     * 该接口主要用于商品管理时的实际库存数据返回
     *
     * @param productVoList
     * @return
     */
    List<ProductVo> findProductWarehouse(List<ProductVo> productVoList, String warehouseCode);

    /**
     * 返回商品所包含的所有SKU规格的实际库存对象
     * 该接口主要用于商品管理时所有SKU的库存数据返回
     *
     * @param productVo
     * @return
     */
    ProductVo findWarehouse(ProductVo productVo, String warehouseCode);

    /**
     * 返回商品单个SKU规格的实际库存对象
     * 该接口主要用于商品管理时所有SKU的库存数据返回
     *
     * @param productSpecificationVo
     * @return
     */
    ProductSpecificationVo findProductSpecificationWarehouse(ProductSpecificationVo productSpecificationVo, String warehouseCode);

    /**
     * 返回商品多个SKU规格的实际库存对象（适用于预售、批次订单）
     * 根据仓库，展示商品所有SKU和个数
     * 该接口主要用于商品管理、限时折扣
     *
     * @param productSpecificationVoList
     * @return
     */
    List<ProductSpecificationVo> findProductSpecificationWarehouse(List<ProductSpecificationVo> productSpecificationVoList, String warehouseCode);

    /**
     * 跟仓库和商品规格集合，搜索库存，只查有库存的
     * @param productSpecificationVoList
     * @return
     */
    List<ProductSpecificationVo> findProductSpecificationWarehouseByWarehouseCode(List<ProductSpecificationVo> productSpecificationVoList, String warehouseCode);

    /**
     * 返回有可售库存的商品SKU规格
     *
     * @param productSpecificationCodeList
     * @param warehouseCodes
     * @param isGreaterThanZero 是否只要可用库存大于0的
     * @return
     */
    List<String> findAvailableByProductSpecificationCodes(List<String> productSpecificationCodeList, String warehouseCodes, boolean isGreaterThanZero);

    /**
     * 根据规格集合，返回实际库存数量大于0的规格
     *
     * @param productSpecificationCodeList
     * @param warehouseCodes
     * @param isGreaterThanZero 是否只要实际库存大于0的
     * @return
     */
    List<String> findPracticalByProductSpecificationCodes(List<String> productSpecificationCodeList, String warehouseCodes, boolean isGreaterThanZero);

    /**
     * 返回客户可售仓库（多仓时为客户仓库所在区域）中的商品SKU规格编码
     *
     * @param customerCode
     * @return
     */
    List<String> findProductSpecificationCodesByCustomerCode(String customerCode);
}
