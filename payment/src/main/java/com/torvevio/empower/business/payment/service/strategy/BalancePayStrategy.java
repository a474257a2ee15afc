/*
 * Receipt strategy for the balance funds channel. Customer-initiated receipts must carry an SMS
 * code, which is verified against the customer's security mobile for the order-receipt business
 * type. Internal calls flagged _internal skip this check. The receipt is then marked confirmed,
 * saved and booked against its receivable at once.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.ReceiptStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 余额支付业务策略类：从客户钱包直接扣款并报收款；
 * 客户发起时须带短信验证码（validCode），系统内部的已收款项转移（_internal）不需要
 */
@Service
public class BalancePayStrategy implements ReceiptStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private CustomerSmsService customerSmsService;

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.BALANCE.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        // Only a Boolean TRUE counts as internal; a string "true" or a null params object takes
        // the customer path.
        boolean internal = params != null && Boolean.TRUE.equals(params.getInvokeParam("_internal"));
        if (!internal) {
            // With null params the code is null and the next check fails, so params are required
            // outside internal use.
            String validCode = params == null ? null : (String) params.getInvokeParam("validCode");
            Validate.notBlank(validCode, "余额支付时，验证码不能为空");
            // The customer is resolved within the current tenant by the receipt's customer code.
            Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), receiptInfo.getCustomerCode());
            Validate.notNull(customer, "客户信息异常，请检查！");
            customerSmsService.verifyValidCode(customer.getCustomerCode(), customer.getSecurityMobile(), CustomerSmsBusinessType.ORDER_RECEIPT, validCode, 0L);
        }
        // 余额支付无需外部确认，直接确认收款并扣减钱包余额
        receiptInfo.setReceiptStatus(ReceiptStatus.CONFIRMED.getValue());
        // Work continues with the returned instance, and flushing writes the confirmed status
        // before the receivable is updated.
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
        this.receivableInfoService.receive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount(), receiptInfo);
        return params;
    }
}
