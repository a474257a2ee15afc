package com.torvevio.empower.business.payment.feign;

import com.torvevio.empower.business.payment.feign.fallback.ElectronicAccountRateFeignClientFallback;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 电子账户费率远程调用客户端
 *
 */
@FeignClient(name = "saas-electronicAccountRate", url = "${saas.baseUrl}", path = "/v1/electronicAccountRate",
        fallback = ElectronicAccountRateFeignClientFallback.class)
public interface ElectronicAccountRateFeignClient {

    /**
     * 查询租户的电子账户费率
     *
     * @param appId      appId
     * @param sign       签名（对租户编码签名）
     * @param tenantCode 租户编码
     * @return ResponseModel
     */
    @GetMapping("findByTenantCodeForSign")
    ResponseModel findByTenantCodeForSign(@RequestParam("appId") String appId, @RequestParam("sign") String sign, @RequestParam("tenantCode") String tenantCode);
}
