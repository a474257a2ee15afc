/*
 * Cash receipt strategy that reports the CASH funds channel and reuses the offline receipt
 * handling. That handling saves the receipt as WAITFOR and records its amount as pending on the
 * receivable.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * 现金支付业务策略类：收款单待确认，由确认收款计入已收
 */
@Service
public class CashPayStrategy extends OfflineReceiptStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.CASH.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        return super.handler(receiptInfo, params);
    }
}
