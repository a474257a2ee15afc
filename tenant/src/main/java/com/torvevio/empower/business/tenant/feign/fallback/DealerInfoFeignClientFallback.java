/*
 * Spring-registered fallback for DealerInfoFeignClient: when the remote dealer creation call
 * cannot be served, create throws ServerBusyException instead of returning a ResponseModel.
 */
package com.torvevio.empower.business.tenant.feign.fallback;

import com.torvevio.empower.business.tenant.dto.DealerInfoDto;
import com.torvevio.empower.business.tenant.feign.DealerInfoFeignClient;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.core.exception.ServerBusyException;

import org.springframework.stereotype.Component;

@Component
public class DealerInfoFeignClientFallback implements DealerInfoFeignClient {

    @Override
    public ResponseModel create(DealerInfoDto dealerInfoDto) {
        throw new ServerBusyException();
    }

}
