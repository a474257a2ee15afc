/*
 * Credit-pay defray strategy that reports the CREDITPAY channel and reuses the direct defray
 * handling. That handling confirms the record at once and passes its amount to
 * PaymentInfoService.give.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;

import javax.transaction.Transactional;

import org.springframework.stereotype.Service;

/**
 * 信用付款业务策略类：付款金额恢复客户的信用额度
 */
@Service
public class CreditPayDefrayStrategy extends DirectDefrayStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.CREDITPAY.getValue();
    }

    /**
     * Overridden only to open a transaction, so the confirmed save and the give call commit or
     * roll back together.
     */
    @Override
    @Transactional
    public void handler(DefrayInfo defrayInfo) {
        super.handler(defrayInfo);
    }
}
