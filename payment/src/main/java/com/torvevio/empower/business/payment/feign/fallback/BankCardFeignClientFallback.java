/*
 * Implements BankCardFeignClient as a Spring component whose three methods ignore their arguments
 * and throw ServerBusyException. A caller routed here gets an exception, never a ResponseModel or
 * null, so it must handle the exception rather than test the result.
 */
package com.torvevio.empower.business.payment.feign.fallback;

import com.torvevio.empower.business.payment.feign.BankCardFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 描    述: 银行卡远程调用降级策略
 * </p>
 */
@Component
public class BankCardFeignClientFallback implements BankCardFeignClient {

    /**
     * No card lookup is attempted; the exception is thrown for every input.
     */
    @Override
    public ResponseModel findByCardNumber(String appId, String sign, String searchByCardNumberParamBody) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel addToWhiteList(String appId, String sign, String electronicAccountBody) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel removeFromWhiteList(String appId, String sign, String electronicAccountBody) {
        throw new ServerBusyException();
    }
}
