package com.torvevio.empower.business.payment.service.notifier;

import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;

/**
 * 供应商应收事件监听器
 *
 */
public interface SupplierReceivableEventListener {

    /**
     * 当供应商应收数据完成后，触发该事件
     *
     * @param supplierReceivableInfo 当前供应商应收
     */
    void onReceivableComplete(SupplierReceivableInfo supplierReceivableInfo);

    /**
     * 当供应商应收数据被取消后，触发该事件
     *
     * @param supplierReceivableInfo 当前供应商应收
     */
    void onReceivableCancelled(SupplierReceivableInfo supplierReceivableInfo);
    
}
