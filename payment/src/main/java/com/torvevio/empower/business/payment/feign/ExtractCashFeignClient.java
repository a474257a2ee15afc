package com.torvevio.empower.business.payment.feign;

import com.torvevio.empower.business.payment.feign.fallback.ExtractCashFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 提现远程调用客户端
 *
 */
@FeignClient(name = "saas-extractCash", url = "${saas.baseUrl}", path = "/v1/extractCash",
        fallback = ExtractCashFeignClientFallback.class)
public interface ExtractCashFeignClient {

    /**
     * 电子账户提现
     *
     * @param appId    appId
     * @param sign     签名
     * @param cashInfo 提现参数
     * @return ResponseModel
     */
    @PostMapping("")
    ResponseModel extractCash(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestBody String cashInfo);
}
