/*
 * Declares the hook that creates dealer information for a processed tenant.
 */
package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.entity.TenantInfo;

public interface DealerInfoDtoService {
    /**
     * 租户成功处理成功后，给予该用户创建经销商信息
     * @param tenantInfo
     */
    void create(TenantInfo tenantInfo);
}
