/*
 * Watches tenant setting changes and disables all customer credits through the credit service when
 * credit billing ends up switched off.
 */
package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.tenant.service.notifier.TenantSettingEventListener;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 当供应商信用支付配置发生变化时，需要监听并对客户钱包中的信用额度进行调整
 */
@Component
public class TenantSettingEventForCustomerWalletListener implements TenantSettingEventListener {

    @Autowired
    private CustomerCreditService customerCreditService;

    @Override
    public void onChange(TenantSettingVo oldTenantSetting, TenantSettingVo newTenantSetting) {
        // With a previous setting, credits are disabled only when credit billing goes from true to
        // false. BooleanUtils.isTrue reads null as false, so old true and new null also disables,
        // while false to false does nothing.
        if (oldTenantSetting != null) {
            // 有设置的情况
            boolean oldCreditBillStatus = BooleanUtils.isTrue(oldTenantSetting.getCreditBillStatus());
            boolean newCreditBillStatus = BooleanUtils.isTrue(newTenantSetting.getCreditBillStatus());
            if (oldCreditBillStatus != newCreditBillStatus && !newCreditBillStatus) {
                customerCreditService.disableAll();
            }
        } else {
            // Without a previous setting, any new setting whose credit billing is not true
            // disables all credits.
            boolean newCreditBillStatus = BooleanUtils.isTrue(newTenantSetting.getCreditBillStatus());
            if (!newCreditBillStatus) {
                customerCreditService.disableAll();
            }
        }
    }
}
