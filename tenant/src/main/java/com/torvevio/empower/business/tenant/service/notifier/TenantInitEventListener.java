/*
 * Callback run when a tenant is initialized, receiving its TenantInfoVo; getOrder returns 100
 * unless an implementation overrides it.
 */
package com.torvevio.empower.business.tenant.service.notifier;

import com.torvevio.empower.business.tenant.vo.TenantInfoVo;

/**
 * 租户创建与初始化的事件监听者
 */
public interface TenantInitEventListener {


    /**
     * 获取顺序编号
     */
    default int getOrder(){
        return 100;
    }

    /**
     * 租户初始化事件
     * @param tenantInfoVo
     */
    void onInitTenant(TenantInfoVo tenantInfoVo);
}
