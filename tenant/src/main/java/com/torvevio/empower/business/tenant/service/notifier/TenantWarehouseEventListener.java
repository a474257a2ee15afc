/*
 * Callback for settings changes: onChange forwards a TenantSettingVo to pass only when iCare
 * returns true, and a null from iCare throws NullPointerException on unboxing. isSetArea takes a
 * tenant code on its own.
 */
package com.torvevio.empower.business.tenant.service.notifier;

import com.torvevio.empower.business.tenant.vo.TenantSettingVo;

public interface TenantWarehouseEventListener {

    /**
     *是否监听更改配置项的事件
     * @param tenantSettingVo
     * @return
     */
    Boolean iCare(TenantSettingVo tenantSettingVo);

    /**
     * 通过更改配置项的事件
     * @param tenantSettingVo
     */
    void pass(TenantSettingVo tenantSettingVo);

    /**
     * 没有设置区域时，执行方法
     */
    void isSetArea(String tenantCode);
    /**
     * 配置项变化时的处理
     * @param tenantSettingVo
     */
    default void onChange(TenantSettingVo tenantSettingVo){
        // 监听该配置项变化时才传递事件
        if(this.iCare(tenantSettingVo)){
            this.pass(tenantSettingVo);
        }
    }
}
