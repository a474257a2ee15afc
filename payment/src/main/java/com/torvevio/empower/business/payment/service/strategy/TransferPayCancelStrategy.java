/*
 * Bank-transfer cancel strategy that inherits all of CashPayCancelStrategy's cancel handling and
 * changes only the reported funds channel to TRANSFER.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;

import org.springframework.stereotype.Service;

/**
 * 银行转账取消收款策略类：与现金一样，收款单取消，待确认金额退回应收
 */
@Service
public class TransferPayCancelStrategy extends CashPayCancelStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.TRANSFER.getValue();
    }
}
