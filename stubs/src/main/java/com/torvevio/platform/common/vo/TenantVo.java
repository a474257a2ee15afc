package com.torvevio.platform.common.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the platform's base view object: id and tenant code.
 */
public abstract class TenantVo extends UuidVo {
    private static final long serialVersionUID = 1L;

    private String tenantCode;

    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
}
