/*
 * Base for defray channels that need no outside confirmation. The handler marks the record
 * CONFIRMED, persists it with an immediate flush, then hands the payment code, the amount and the
 * saved record itself to PaymentInfoService.give. The class defines no funds channel and no
 * transaction of its own; CreditPayDefrayStrategy adds both.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.DefrayStatus;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.repository.DefrayInfoRepository;
import com.torvevio.empower.business.payment.service.DefrayStrategy;
import com.torvevio.empower.business.payment.service.PaymentInfoService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 无需外部确认的付款（余额、信用）：付款单直接确认，应付账款直接报付款；
 * 付款时退回客户钱包余额或恢复客户信用额度（见 PaymentInfoService.give）
 */
public abstract class DirectDefrayStrategy implements DefrayStrategy {

    @Autowired
    private DefrayInfoRepository defrayInfoRepository;
    @Autowired
    private PaymentInfoService paymentInfoService;

    @Override
    public void handler(DefrayInfo defrayInfo) {
        // The status is set before saving so the flushed row already carries CONFIRMED.
        defrayInfo.setDefrayStatus(DefrayStatus.CONFIRMED.getValue());
        // saveAndFlush writes the row immediately and returns the managed entity. Reassigning it
        // here means give receives the persisted instance rather than the caller's object.
        defrayInfo = this.defrayInfoRepository.saveAndFlush(defrayInfo);
        // getPaymentInfo() must not be null, or this throws after the row was flushed; only an
        // enclosing transaction would undo that save.
        this.paymentInfoService.give(defrayInfo.getPaymentInfo().getPaymentCode(), defrayInfo.getDefrayAmount(), defrayInfo);
    }
}
