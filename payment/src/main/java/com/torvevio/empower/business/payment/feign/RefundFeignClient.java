package com.torvevio.empower.business.payment.feign;

import com.torvevio.empower.business.payment.feign.fallback.RefundFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 退款远程调用客户端
 *
 */
@FeignClient(name = "saas-refund", url = "${saas.baseUrl}", path = "/v1/refund",
        fallback = RefundFeignClientFallback.class)
public interface RefundFeignClient {

    /**
     * 退款
     *
     * @param appId      appId
     * @param sign       签名
     * @param refundInfo 退款参数
     * @return ResponseModel
     */
    @PostMapping("")
    ResponseModel refund(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String refundInfo);
}
