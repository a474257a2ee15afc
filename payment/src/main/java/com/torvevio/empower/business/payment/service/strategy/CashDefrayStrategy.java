/*
 * Payment-out strategy for the cash funds channel. Handling comes from OfflineDefrayStrategy and
 * runs inside a transaction.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * 现金付款业务策略类：付款单待确认，由确认付款计入已付
 */
@Service
public class CashDefrayStrategy extends OfflineDefrayStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.CASH.getValue();
    }

    @Override
    @Transactional
    public void handler(DefrayInfo defrayInfo) {
        super.handler(defrayInfo);
    }
}
