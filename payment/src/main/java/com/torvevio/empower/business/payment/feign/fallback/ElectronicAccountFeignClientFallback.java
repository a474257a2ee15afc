/*
 * Implements ElectronicAccountFeignClient as a Spring component in which each of the seven methods
 * throws ServerBusyException without using appId, sign or body. Signing, card binding and
 * unbinding checks, verify-address lookup, card updates and secure-phone changes therefore all
 * fail the same way when this class answers. No method returns a ResponseModel, so callers see an
 * exception instead of an empty or partial response they would have to inspect.
 */
package com.torvevio.empower.business.payment.feign.fallback;

import com.torvevio.empower.business.payment.feign.ElectronicAccountFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 描    述: 电子账户远程调用降级策略
 * </p>
 */
@Component
public class ElectronicAccountFeignClientFallback implements ElectronicAccountFeignClient {

    /**
     * Throws for every input. Adding a method to the interface needs a matching override here, or
     * this class no longer compiles.
     */
    @Override
    public ResponseModel handleSign(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel handleTiedCardVerify(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel handleUntieCardVerify(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel findVerifyAddress(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel updateForTiedCard(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel handleTiedCard(String appId, String sign, String body) {
        throw new ServerBusyException();
    }

    @Override
    public ResponseModel updateSecurePhone(String appId, String sign, String body) {
        throw new ServerBusyException();
    }
}
