/*
 * Creates a wallet for each new customer, keyed by its customer code, when the customer is
 * created. It receives every other customer event too but does nothing with them.
 */
package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.customer.service.notifier.CustomerEventListener;
import com.torvevio.empower.business.customer.vo.CustomerCategoryVo;
import com.torvevio.empower.business.customer.vo.CustomerLevelVo;
import com.torvevio.empower.business.customer.vo.CustomerVo;
import com.torvevio.empower.business.customer.vo.SalesAreaVo;
import com.torvevio.empower.business.payment.service.CustomerWalletService;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 客户创建时初始化客户钱包
 */
@Component
public class PaymentCustomerEventListener implements CustomerEventListener {

    @Autowired
    private CustomerWalletService customerWalletService;

    @Override
    public void onCreated(CustomerVo customer) {
        // Both checks throw before the wallet service is reached, so a null customer or a blank
        // code (null, empty or only whitespace) never gets a wallet.
        Validate.notNull(customer, "客户不能为空");
        Validate.notBlank(customer.getCustomerCode(), "客户编码不能为空");
        customerWalletService.init(customer.getCustomerCode());
    }

    /**
     * This handler and the ones below are empty, so later customer events never change the wallet
     * made at creation.
     */
    @Override
    public void onUpdated(CustomerVo customer) {

    }

    @Override
    public void onDisabled(CustomerVo customer) {

    }

    @Override
    public void onEnabled(CustomerVo customer) {

    }

    @Override
    public void onLevelChanged(CustomerVo customer, CustomerLevelVo before, CustomerLevelVo after) {

    }

    @Override
    public void onCategoryChanged(CustomerVo customer, CustomerCategoryVo before, CustomerCategoryVo after) {

    }

    @Override
    public void onSalesAreaChanged(CustomerVo customer, SalesAreaVo before, SalesAreaVo after) {

    }
}
