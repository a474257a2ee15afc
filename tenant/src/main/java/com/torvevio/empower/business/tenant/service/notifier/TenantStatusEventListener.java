package com.torvevio.empower.business.tenant.service.notifier;

import com.torvevio.empower.business.tenant.vo.TenantInfoVo;

/**
 * @Description 租户状态与变化的事件监听者
 */
public interface TenantStatusEventListener {

    /**
     * 租户启用状态事件
     * @param tenantInfo
     */
    void onEnable(TenantInfoVo tenantInfo);

    /**
     * 租户禁用状态事件
     * @param tenantInfo
     */
    void onDisable(TenantInfoVo tenantInfo);
}
