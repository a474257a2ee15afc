package com.torvevio.empower.business.product.optimize.service;

import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.tuple.Pair;

/**
 * ProductFlatService
 */
public interface ProductFlatService {
    /**
     * Redisson topic name shared by every instance. notifyCacheRefresh publishes (tenantCode,
     * productCode) pairs to it, the same pair shape clearCache accepts, so one message can be
     * handed straight to clearCache.
     */
    String PRODUCT_BASIC_INFO_NOTIFY = "_PRODUCT_BASIC_INFO_NOTIFY";

    /**
     * 发送刷新缓存请求
     * @param tenantCode
     * @param productCode
     */
    void notifyCacheRefresh(String tenantCode, String productCode);

    /**
     * clearCache
     * @param pair
     */
    void clearCache(Pair<String, String> pair);

    /**
     * findByProductCodeList
     * @param productCodeList
     * @param tenantCode
     * @return
     */
    List<ProductFlatVo> findByProductCodeList(List<String> productCodeList, String tenantCode);

    /**
     * findByProductCode
     * @param productCode
     * @return
     */
    ProductFlatVo findByProductCode(String productCode);

    /**
     * findBySpecificationCode
     * @param specificationCode
     * @return
     */
    Optional<ProductFlatVo> findBySpecificationCode(String specificationCode);

    /**
     * findBySpecificationCodeList
     * @param codeList
     * @return
     */
    List<ProductFlatVo> findBySpecificationCodeList(List<String> codeList);
}
