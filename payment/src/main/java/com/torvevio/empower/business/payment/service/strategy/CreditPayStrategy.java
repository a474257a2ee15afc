/*
 * Settles a receipt paid from customer credit in one transaction. It checks that the tenant allows
 * credit payment, that partial payment is allowed if the amount is partial, and that the
 * customer's credit exists and is enabled. It then marks the receipt confirmed, saves it and
 * reports the amount as received against its receivable. Any failed check throws from Validate
 * before anything is written.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.payment.service.ReceiptStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 信用支付业务策略类
 *
 */
@Service
public class CreditPayStrategy implements ReceiptStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;
    @Autowired
    private CustomerCreditService customerCreditService;

    /**
     * Registers this strategy under the credit-pay funds channel value.
     */
    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.CREDITPAY.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        DealerTenantInfo dealerTenantInfo = TenantUtils.getTenantInfo();
        boolean creditBillStatus = BooleanUtils.isTrue(dealerTenantInfo.getCreditBillStatus());
        Validate.isTrue(creditBillStatus, "无法使用信用支付，当前供应商不支持信用支付功能！");

        // The full-payment check uses compareTo, which ignores scale. A receipt of 100.0 against a
        // receivable of 100.00 counts as full payment, while 99.99 against 100.00 is rejected when
        // partial payment is off.
        boolean orderPartialPayStatus = BooleanUtils.isTrue(dealerTenantInfo.getOrderPartialPayStatus());
        if (!orderPartialPayStatus) {
            //校验是否是全额支付
            Validate.isTrue(receiptInfo.getReceiptAmount().compareTo(receiptInfo.getReceivableInfo().getReceivableAmount()) == 0, "无法部分支付该订单，当前供应商不支持部分付款功能！");
        }

        CustomerCredit customerCredit = customerCreditService.findByCustomerCode(receiptInfo.getCustomerCode());
        Validate.notNull(customerCredit, "您目前还未开通信用支付功能，请联系您的供应商开启。");
        Validate.isTrue(customerCredit.getTstatus().equals(NormalStatusEnum.ENABLE.getStatus()), "您目前的信用支付功能已被禁用，请联系您的供应商开启。");

        // The receipt is confirmed and flushed before receive is called. The variable is
        // reassigned to the entity returned by saveAndFlush, so the receivable update gets the
        // persisted receipt.
        receiptInfo.setReceiptStatus(ReceiptStatus.CONFIRMED.getValue());
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
        //直接报收款
        this.receivableInfoService.receive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount(), receiptInfo);
        return params;
    }

}
