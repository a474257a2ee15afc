package com.torvevio.empower.business.product.service;

import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.product.vo.SaasProductVo;
import com.torvevio.platform.script.context.InvokeParams;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Product lookups that return view objects. The two methods that also take a customer argument
 * report whether that customer may buy the product, on top of the details the single-argument
 * lookups return. Barcode lookup has two forms: one queries the Saas platform and returns
 * SaasProductVo, the other returns a ProductVo. The condition searches are paged by the caller's
 * Pageable.
 */
public interface ProductVoService {
    /**
     * 根据条件查询符合的商品
     *
     * @param pageable 分页参数
     * @param params   条件值
     * @return 商品vo分页
     */
    Page<ProductVo> findByConditions(Pageable pageable, InvokeParams params);

    /**
     * 根据条件查询符合的商品（包含商品的图片资源信息）
     *
     * @param pageable 分页参数
     * @param params   条件值
     * @return 商品vo分页
     */
    Page<ProductVo> findImageResourceByConditions(Pageable pageable, InvokeParams params);

    /**
     * 根据商品id查询商品详情
     *
     * @param id 商品
     * @return 商品详情
     */
    ProductVo findDetailsById(String id);

    /**
     * 根据商品id查询商品详情，以及查询客户（id）是否允许购买
     *
     * @param id         商品id
     * @param customerId 客户id
     * @return 商品vo
     */
    ProductVo findDetailsByIdAndCustomerCode(String id, String customerId);

    /**
     * 根据商品code查询商品详情
     *
     * @param productCode 商品code
     * @return 商品详情
     */
    ProductVo findDetailsByProductCode(String productCode);

    /**
     * 根据商品code查询商品详情，以及查询客户（id）是否允许购买
     *
     * @param productCode 商品id
     * @param customerCode 客户id
     *
     * @return 商品vo
     */
    ProductVo findDetailsByProductCodeAndCustomerCode(String productCode, String customerCode);

    /**
     * 根据商品编码查询商品规格单位信息
     *
     * @param productCodeList 商品编码集合
     * @return 商品vo
     */
    List<ProductVo> findUnitByProductCodeList(List<String> productCodeList);

    /**
     * 根据商品条码，查询Saas平台中的商品信息
     *
     * @param barCode 商品条码
     * @return saas平台中的商品信息
     */
    SaasProductVo findSaasProductByBarCode(String barCode);

    /**
     * 根据商品条码查询商品信息
     *
     * @param barCode 商品条码
     * @return 商品vo
     */
    ProductVo findByBarCode(String barCode);

    /**
     * 根据规格编码查询商品信息
     *
     * @param specificationCodes 规格编码
     * @return 商品vo
     */
    List<ProductVo> findBySpecificationCodes(List<String> specificationCodes);
}
