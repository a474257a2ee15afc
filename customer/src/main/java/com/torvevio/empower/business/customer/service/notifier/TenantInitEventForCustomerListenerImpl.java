/*
 * When a tenant is initialised, it hands the tenant's code to the customer level service so that
 * level data is set up for that tenant. The listener keeps no state of its own and adds no checks
 * of its own.
 */
package com.torvevio.empower.business.customer.service.notifier;

import com.torvevio.empower.business.customer.service.CustomerLevelService;
import com.torvevio.empower.business.tenant.service.notifier.TenantInitEventListener;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("TenantInitEventForCustomerListenerImpl")
public class TenantInitEventForCustomerListenerImpl implements TenantInitEventListener {

    @Autowired
    private CustomerLevelService customerLevelService;

    public void onInitTenant(TenantInfoVo tenantInfoVo) {
        customerLevelService.initByTenantCode(tenantInfoVo.getTenantCode());
    }
}
