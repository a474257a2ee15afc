/*
 * Implements ProductFeignClient with a barcode lookup that ignores its app id, sign and barcode
 * and always throws ServerBusyException, so callers using this bean get a busy-server error
 * instead of a ResponseModel.
 */
package com.torvevio.empower.business.product.feign.fallback;

import com.torvevio.empower.business.product.feign.ProductFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

/**
 * ProductFeignClient Fallback
 */
@Component
public class ProductFeignClientFallback implements ProductFeignClient {
    @Override
    public ResponseModel findByBarCode(String appId, String sign, String barCode) {
        throw new ServerBusyException();
    }
}
