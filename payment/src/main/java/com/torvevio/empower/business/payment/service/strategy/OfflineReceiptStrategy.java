/*
 * Base for receipt channels that await manual confirmation. The handler marks the receipt WAITFOR
 * and persists it with an immediate flush. It then reports the amount to
 * ReceivableInfoService.waitReceive under the receivable code and returns the invocation params
 * untouched. CashPayStrategy and TransferPayStrategy add only a channel and a transaction boundary
 * on top of this.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.service.ReceiptStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 线下收款（现金、银行转账）的共同处理：收款单待确认，金额报待收款，确认收款后才计入已收
 */
public abstract class OfflineReceiptStrategy implements ReceiptStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;

    @Override
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        receiptInfo.setReceiptStatus(ReceiptStatus.WAITFOR.getValue());
        // The instance returned by saveAndFlush replaces the argument, so the receivable lookup
        // runs on the persisted entity. A receipt without receivable info throws on the next line.
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
        this.receivableInfoService.waitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
        // The params object is returned exactly as received; this handler adds no values to it.
        return params;
    }
}
