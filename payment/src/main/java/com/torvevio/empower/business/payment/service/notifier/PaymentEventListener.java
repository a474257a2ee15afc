package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.PaymentInfo;

/**
 * 支付事件监听器
 *
 */
public interface PaymentEventListener {

    /**
     * 当发生付款时，触发该事件
     *
     * @param paymentInfo 当前支付信息
     * @param defrayInfo 当前付款信息
     */
    void onDefray(PaymentInfo paymentInfo, DefrayInfo defrayInfo);

    /**
     * 当支付数据完成后，触发该事件
     *
     * @param paymentInfo 当前支付信息
     */
    void onPaymentComplete(PaymentInfo paymentInfo);

    /**
     * 当支付数据被取消后，触发该事件
     *
     * @param paymentInfo 当前支付信息
     */
    void onPaymentCancelled(PaymentInfo paymentInfo);
    
}
