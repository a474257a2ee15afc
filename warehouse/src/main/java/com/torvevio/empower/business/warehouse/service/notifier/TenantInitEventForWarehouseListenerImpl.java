/*
 * Hooks warehouse setup into tenant initialisation: each onInitTenant call passes the new tenant's
 * code to WarehouseInfoService.initByTenantCode.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.tenant.service.notifier.TenantInitEventListener;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 在 TenantInitEventListener 中的 onInitTenant 方法被调用时，按租户编号初始化该租户的仓库信息
 */
@Component("TenantInitEventForWarehouseListenerImpl")
public class TenantInitEventForWarehouseListenerImpl implements TenantInitEventListener {

    @Autowired
    private WarehouseInfoService warehouseInfoService;

    @Override
    public void onInitTenant(TenantInfoVo tenantInfoVo) {
        // Only the tenant code is used; the rest of TenantInfoVo is ignored.
        warehouseInfoService.initByTenantCode(tenantInfoVo.getTenantCode());
    }
}
