package com.torvevio.empower.business.product.feign;

import com.torvevio.empower.business.product.feign.fallback.ProductFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * SaaS平台商品库远程调用客户端
 */
@FeignClient(name = "saas-product", url = "${saas.baseUrl}", path = "/v1/product",
        fallback = ProductFeignClientFallback.class)
public interface ProductFeignClient {

    /**
     * 根据条形码查询SaaS平台商品库中的商品
     *
     * @param appId   appId
     * @param sign    签名
     * @param barCode 条形码
     * @return ResponseModel
     */
    @GetMapping("findByBarCode")
    ResponseModel findByBarCode(
            @RequestParam("appId") String appId,
            @RequestParam("sign") String sign,
            @RequestParam("barCode") String barCode
    );
}
