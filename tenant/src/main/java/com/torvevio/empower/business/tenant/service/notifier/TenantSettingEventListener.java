/*
 * Callback that receives a tenant's settings before and after a change, as the old and new
 * TenantSettingVo.
 */
package com.torvevio.empower.business.tenant.service.notifier;

import com.torvevio.empower.business.tenant.vo.TenantSettingVo;

/**
 * @Description 租户配置变化的监听者
 */
public interface TenantSettingEventListener {

    void onChange(TenantSettingVo oldTenantSettingVo, TenantSettingVo newTenantSettingVo);
}
