/*
 * Mini-program cancel strategy that keeps the scan-pay cancel flow but reports the WECHAYPAY
 * channel and supplies MiniPayStrategy's payment-way constant.
 */
package com.torvevio.empower.business.payment.service.strategy;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;

import org.springframework.stereotype.Service;

/**
 * 微信小程序支付取消支付业务策略类：与扫码支付一样经支付平台取消，内联业务码为小程序支付的
 */
@Service
public class MiniPayCancelStrategy extends ScanPayCancelStrategy {

    @Override
    public Integer getFundsChannel() {
        return FundsChannelType.WECHAYPAY.getValue();
    }

    /**
     * Any inherited code calling this hook now gets MiniPayStrategy.PAYMENT_WAY instead of the
     * parent's value.
     */
    @Override
    protected String getPaymentWay() {
        return MiniPayStrategy.PAYMENT_WAY;
    }
}
