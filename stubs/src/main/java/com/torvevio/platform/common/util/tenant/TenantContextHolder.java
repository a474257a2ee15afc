package com.torvevio.platform.common.util.tenant;

/**
 * Stand-in for the platform's per-thread tenant override (cleared after each web request).
 */
public final class TenantContextHolder {
    private static final ThreadLocal<String> TENANT = new ThreadLocal<>();

    private TenantContextHolder() {
    }

    public static void setTenant(String tenantCode) {
        if (tenantCode == null) {
            TENANT.remove();
        } else {
            TENANT.set(tenantCode);
        }
    }

    public static String getTenant() {
        return TENANT.get();
    }
}
