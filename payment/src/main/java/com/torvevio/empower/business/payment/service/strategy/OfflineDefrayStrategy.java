/*
 * Base for defray channels settled outside the system. The handler stores the record as WAITFOR
 * with an immediate flush, then reports its amount to PaymentInfoService.waitPay under the payment
 * code. Unlike the direct variant, it neither confirms the record nor passes the record itself
 * onward.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.DefrayStatus;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.repository.DefrayInfoRepository;
import com.torvevio.empower.business.payment.service.DefrayStrategy;
import com.torvevio.empower.business.payment.service.PaymentInfoService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 线下付款的处理：付款单待确认，金额报待付款，确认付款后才计入已付
 */
public abstract class OfflineDefrayStrategy implements DefrayStrategy {

    @Autowired
    private DefrayInfoRepository defrayInfoRepository;
    @Autowired
    private PaymentInfoService paymentInfoService;

    @Override
    public void handler(DefrayInfo defrayInfo) {
        // Setting WAITFOR before the save means the flushed row is stored as pending.
        defrayInfo.setDefrayStatus(DefrayStatus.WAITFOR.getValue());
        defrayInfo = this.defrayInfoRepository.saveAndFlush(defrayInfo);
        // Only the payment code and the amount reach waitPay. A null payment info throws here
        // after the row is flushed, so only an enclosing transaction would remove it.
        this.paymentInfoService.waitPay(defrayInfo.getPaymentInfo().getPaymentCode(), defrayInfo.getDefrayAmount());
    }
}
