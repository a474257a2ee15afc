/*
 * Serializable carrier that pairs an integer event type with the tenant information it concerns;
 * both start null and are only set and read through plain accessors.
 */
package com.torvevio.empower.business.tenant.dto;

import java.io.Serializable;

/**
 * 租户信息事件DTO
 */
public class TenantInfoEventDto implements Serializable {

    private static final long serialVersionUID = -4957955995813193928L;

    //事件类型
    private Integer event;

    //租户信息
    private TenantInfoDto tenantInfo;

    public Integer getEvent() {
        return event;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    public TenantInfoDto getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(TenantInfoDto tenantInfo) {
        this.tenantInfo = tenantInfo;
    }
}
