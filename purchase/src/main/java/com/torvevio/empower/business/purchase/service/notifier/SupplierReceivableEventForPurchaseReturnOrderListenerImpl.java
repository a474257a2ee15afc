/*
 * Marks a purchase return order as refunded when a supplier receivable completes. The associated
 * code must be non-blank and contain "CT". The order is then looked up by that code together with
 * the tenant code from TenantUtils, and it must exist. The receivable status must not be 1 before
 * the refund status is set and flushed. Cancellation events do nothing.
 */
package com.torvevio.empower.business.purchase.service.notifier;

import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.service.notifier.SupplierReceivableEventListener;
import com.torvevio.empower.business.purchase.common.enums.PurchaseReturnOrderRefundStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.repository.PurchaseReturnOrderRepository;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 供应商收款单执行了相应的事件后，所对应的事件处理器
 * 
 *
 */
@Service("SupplierReceivableEventForPurchaseReturnOrderListenerImpl")
public class SupplierReceivableEventForPurchaseReturnOrderListenerImpl implements SupplierReceivableEventListener {

    @Autowired
    private PurchaseReturnOrderRepository purchaseReturnOrderRepository;

    @Override
    public void onReceivableComplete(SupplierReceivableInfo supplierReceivableInfo) {
        String orderCode = supplierReceivableInfo.getAssociatedCode();
        // The tenant code is read before the blank check, so the tenant lookup runs even for
        // receivables that are then ignored.
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(orderCode)) {
            return;
        }
        if (StringUtils.indexOf(orderCode, "CT") == -1) {
            return;
        }
        PurchaseReturnOrder currentOrderInfo = purchaseReturnOrderRepository.findByPurchaseReturnOrderCodeAndTenantCode(orderCode,tenantCode);
        // A missing order throws NullPointerException here, before any status is checked or
        // written.
        Validate.notNull(currentOrderInfo, "当收到收款通知后，未发现对应的订单信息!!");
        Validate.isTrue(supplierReceivableInfo.getReceivableStatus() != 1, "当收到收款通知后，发现了错误的收款单状态，请检查!!");
        currentOrderInfo.setRefundStatus(PurchaseReturnOrderRefundStatus.REFUNDED.getCode());
        // saveAndFlush pushes the change to the database inside this call rather than waiting for
        // a later flush.
        purchaseReturnOrderRepository.saveAndFlush(currentOrderInfo);
    }

    @Override
    public void onReceivableCancelled(SupplierReceivableInfo supplierReceivableInfo) {
    }

}
