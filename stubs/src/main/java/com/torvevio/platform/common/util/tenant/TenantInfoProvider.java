package com.torvevio.platform.common.util.tenant;

/**
 * Stand-in hook of the platform: the bean that builds the tenant information object returned by
 * TenantUtils.getTenantInfo() (the business application supplies it).
 */
public interface TenantInfoProvider {
    Object findTenantInfo(String tenantCode);
}
