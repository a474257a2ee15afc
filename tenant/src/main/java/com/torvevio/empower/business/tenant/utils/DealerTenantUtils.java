/*
 * Static readers for the current tenant's dealer settings. Each call fetches the DealerTenantInfo
 * from TenantUtils.getTenantInfo() afresh, returns one field, and returns null when no info is
 * found. The two audit-node readers parse the stored JSON text with fastjson on every call.
 */
package com.torvevio.empower.business.tenant.utils;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.util.tenant.TenantUtils;

/**
 * 当前租户（经销商）业务设置的静态读取工具，数据来自TenantUtils.getTenantInfo()
 */
public class DealerTenantUtils {

    /**
     * Throwing here, and not only making the constructor private, also blocks instantiation
     * through reflection.
     */
    private DealerTenantUtils() {
        throw new IllegalStateException("静态工具类不能进行实例化");
    }

    /**
     * 当前租户是否开启多仓库，未找到租户设置时返回null
     */
    public static Boolean getMultipleWarehouses() {
        DealerTenantInfo tenantInfo = TenantUtils.getTenantInfo();
        return tenantInfo == null ? null : tenantInfo.getMultipleWarehouses();
    }

    /**
     * 当前租户是否开启超库存出库，未找到租户设置时返回null
     */
    public static Boolean getOverflowWarehouseStatus() {
        DealerTenantInfo tenantInfo = TenantUtils.getTenantInfo();
        return tenantInfo == null ? null : tenantInfo.getOverflowWarehouseStatus();
    }

    /**
     * 当前租户的订单审核节点设置，未找到租户设置时返回null
     */
    public static JSONArray getAuditNodeSettings() {
        DealerTenantInfo tenantInfo = TenantUtils.getTenantInfo();
        // A new JSONArray is parsed on each call, so callers can modify it without affecting what
        // the next call returns.
        return tenantInfo == null ? null : JSONArray.parseArray(tenantInfo.getAuditNodeSettings());
    }

    /**
     * 当前租户的退货单审核节点设置，未找到租户设置时返回null
     */
    public static JSONArray getReturnAuditNodeSettings() {
        DealerTenantInfo tenantInfo = TenantUtils.getTenantInfo();
        // Same parsing as the order audit settings, applied to the return-order text.
        return tenantInfo == null ? null : JSONArray.parseArray(tenantInfo.getReturnAuditNodeSettings());
    }
}
