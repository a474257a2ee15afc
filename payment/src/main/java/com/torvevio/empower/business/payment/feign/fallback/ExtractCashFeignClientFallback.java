package com.torvevio.empower.business.payment.feign.fallback;

import com.torvevio.empower.business.payment.feign.ExtractCashFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 描    述: 提现远程调用降级策略
 * </p>
 */
@Component
public class ExtractCashFeignClientFallback implements ExtractCashFeignClient {

    /**
     * 默认降级策略
     *
     * @param appId    appId
     * @param sign     签名
     * @param cashInfo 请求参数
     * @return ResponseModel
     */
    @Override
    public ResponseModel extractCash(String appId, String sign, String cashInfo) {

        // Throws instead of returning a ResponseModel, so a degraded cash extraction reaches the
        // caller as an exception and never as a result to read.
        throw new ServerBusyException();
    }
}
