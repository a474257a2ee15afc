package com.torvevio.empower.business.tenant.feign;

import com.torvevio.empower.business.tenant.dto.DealerInfoDto;
import com.torvevio.platform.common.controller.model.ResponseModel;

/**
 * 经销商信息远程服务
 */
public interface DealerInfoFeignClient {

    /**
     * 创建经销商信息
     *
     * @param dealerInfoDto 经销商信息
     * @return 操作结果
     */
    ResponseModel create(DealerInfoDto dealerInfoDto);
}
