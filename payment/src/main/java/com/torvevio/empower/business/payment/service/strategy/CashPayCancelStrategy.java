/*
 * Cancels a cash receipt: the receipt is marked cancelled and saved, then its amount is released
 * from the receivable's waiting-to-receive balance.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.ReceiptStatus;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.repository.ReceiptInfoRepository;
import com.torvevio.empower.business.payment.service.ReceiptCancelStrategy;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.platform.script.context.InvokeParams;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 现金支付取消收款策略类：收款单取消，待确认金额退回应收
 */
@Service
public class CashPayCancelStrategy implements ReceiptCancelStrategy {

    @Autowired
    private ReceiptInfoRepository receiptInfoRepository;
    @Autowired
    private ReceivableInfoService receivableInfoService;

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.CASH.getValue();
    }

    @Override
    @Transactional
    public InvokeParams handler(ReceiptInfo receiptInfo, InvokeParams params) {
        receiptInfo.setReceiptStatus(ReceiptStatus.CANNEL.getValue());
        // Flushing writes the cancelled status before the receivable is adjusted, and the returned
        // instance is used for the rest of the method.
        receiptInfo = this.receiptInfoRepository.saveAndFlush(receiptInfo);
        // The receivable is found by code through the receipt's link, and the whole receipt amount
        // is handed back to it; params are returned unchanged.
        this.receivableInfoService.cancelWaitReceive(receiptInfo.getReceivableInfo().getReceivableCode(), receiptInfo.getReceiptAmount());
        return params;
    }
}
