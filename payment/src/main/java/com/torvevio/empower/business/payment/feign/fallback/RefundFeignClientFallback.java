package com.torvevio.empower.business.payment.feign.fallback;

import com.torvevio.empower.business.payment.feign.RefundFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

/**
 * 退款降级策略
 *
 */
@Component
public class RefundFeignClientFallback implements RefundFeignClient {

    /**
     * 默认降级策略
     * @param appId      appId
     * @param sign       签名
     * @param refundInfo 请求参数
     * @return ResponseModel
     */
    @Override
    public ResponseModel refund(String appId, String sign, String refundInfo) {

        // Like the cash fallback, a degraded refund surfaces as ServerBusyException and no
        // ResponseModel is ever returned to the caller.
        throw new ServerBusyException();
    }
}
