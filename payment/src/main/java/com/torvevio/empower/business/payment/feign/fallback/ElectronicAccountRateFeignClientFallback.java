package com.torvevio.empower.business.payment.feign.fallback;

import com.torvevio.empower.business.payment.feign.ElectronicAccountRateFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 描    述:默认降级处理类
 * </p>
 */
@Component
public class ElectronicAccountRateFeignClientFallback implements ElectronicAccountRateFeignClient {

    /**
     * 默认降级策略
     *
     * @param appId      appId
     * @param sign       签名
     * @param tenantCode 请求参数
     * @return ResponseModel
     */
    @Override
    public ResponseModel findByTenantCodeForSign(String appId, String sign, String tenantCode) {
        // Returns null instead of throwing, so callers of findByTenantCodeForSign must null-check
        // the response when the remote call is degraded.
        return null;
    }
}
