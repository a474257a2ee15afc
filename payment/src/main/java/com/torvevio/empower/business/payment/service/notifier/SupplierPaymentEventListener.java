package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;

/**
 * 供应商应付事件监听器
 *
 */
public interface SupplierPaymentEventListener {

    /**
     * 当供应商应付数据完成后，触发该事件
     *
     * @param supplierPaymentInfo 当前供应商应付
     */
    void onPaymentComplete(SupplierPaymentInfo supplierPaymentInfo);

    /**
     * 当供应商应付数据被取消后，触发该事件
     *
     * @param supplierPaymentInfo 当前供应商应付
     */
    void onPaymentCancelled(SupplierPaymentInfo supplierPaymentInfo);
    
}
