package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;

/**
 * 应付事件监听器
 *
 */
public interface ReceivableEventListener {

    /**
     * 当进行增加应付时，触发该事件
     *
     * @param receivable 当前应付信息
     * @param receiptInfo 当前收款信息
     */
    void onReceipt(ReceivableInfo receivable, ReceiptInfo receiptInfo);

    /**
     * 当应付数据完成后，触发该事件
     *
     * @param receivable 当前应付信息
     */
    void onReceivableComplete(ReceivableInfo receivable);

    /**
     * 当应付数据被取消后，触发该事件
     *
     * @param receivable 当前应付信息
     */
    void onReceivableCancelled(ReceivableInfo receivable);
    
}
