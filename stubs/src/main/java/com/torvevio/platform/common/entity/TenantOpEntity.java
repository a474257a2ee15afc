package com.torvevio.platform.common.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Stand-in for the platform's base entity: UUID key, tenant code, audit fields and extension columns.
 */
@MappedSuperclass
public abstract class TenantOpEntity extends UuidOpEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "tenant_code", length = 255)
    private String tenantCode;

    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
}
