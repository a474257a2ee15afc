package com.torvevio.platform.common.entity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Stand-in for the platform's base entity of tenant data: UUID key and tenant code.
 */
@MappedSuperclass
public abstract class TenantEntity extends UuidEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "tenant_code", length = 64)
    private String tenantCode;

    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
}
