package com.torvevio.empower.business.payment.feign;

import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 支付远程调用客户端
 *
 */
@FeignClient(name = "saas-payment", url = "${saas.baseUrl}", path = "/v1/payment")
public interface PaymentFeignClient {

    /**
     * 发起支付
     *
     * @param appId   appId
     * @param sign    签名
     * @param payInfo 支付参数
     * @return ResponseModel
     */
    @PostMapping("pay")
    ResponseModel pay(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String payInfo);

    /**
     * 取消支付
     *
     * @param appId   appId
     * @param sign    签名
     * @param payInfo 取消参数
     * @return ResponseModel
     */
    @PostMapping("cancel")
    ResponseModel cancel(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String payInfo);
}
