/*
 * Payment-out strategy for the balance funds channel. Its handling is inherited from
 * DirectDefrayStrategy and runs here inside a transaction.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * 余额付款业务策略类：付款金额退回客户钱包
 */
@Service
public class BalanceDefrayStrategy extends DirectDefrayStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.BALANCE.getValue();
    }

    @Override
    @Transactional
    public void handler(DefrayInfo defrayInfo) {
        super.handler(defrayInfo);
    }
}
