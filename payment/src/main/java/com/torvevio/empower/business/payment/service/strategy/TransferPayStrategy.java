/*
 * Bank-transfer receipt strategy that reports the TRANSFER channel and runs the inherited offline
 * receipt handling. The receipt is saved as WAITFOR and its amount is recorded as pending on the
 * receivable.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * 银行转账业务策略类：收款单待确认，由确认收款（或转账到账通知）计入已收
 */
@Service
public class TransferPayStrategy extends OfflineReceiptStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.TRANSFER.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        return super.handler(receiptInfo, params);
    }
}
