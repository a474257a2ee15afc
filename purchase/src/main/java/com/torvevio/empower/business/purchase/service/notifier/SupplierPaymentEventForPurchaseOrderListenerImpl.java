/*
 * Reacts to supplier payment events by marking the linked purchase order as paid.
 * onPaymentComplete reads the payment's associated code and ignores it when it is blank or lacks
 * "CG". It then loads the purchase order through the service, requires it to exist, and requires
 * the payment status not to be 1. Only then does it set the pay status and save through the
 * repository. Cancelled payments are ignored.
 */
package com.torvevio.empower.business.purchase.service.notifier;

import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.service.notifier.SupplierPaymentEventListener;
import com.torvevio.empower.business.purchase.common.enums.PurchaseOrderPayStatus;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.repository.PurchaseOrderRepository;
import com.torvevio.empower.business.purchase.service.PurchaseOrderService;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 供应商付款单执行了相应的事件后，所对应的事件处理器
 * 
 *
 */
@Service("SupplierPaymentEventForPurchaseOrderListenerImpl")
public class SupplierPaymentEventForPurchaseOrderListenerImpl implements SupplierPaymentEventListener {

    @Autowired
    private PurchaseOrderService purchaseOrderService;
    @Autowired
    private PurchaseOrderRepository purchaseOrderRepository;

    @Override
    public void onPaymentComplete(SupplierPaymentInfo supplierPaymentInfo) {
        String purchaseOrderCode = supplierPaymentInfo.getAssociatedCode();
        if (StringUtils.isBlank(purchaseOrderCode)) {
            return;
        }
        // This is a containment test, not a prefix test: both "CG01" and "XCG01" pass, since
        // indexOf returns -1 only when "CG" is absent.
        if (StringUtils.indexOf(purchaseOrderCode, "CG") == -1) {
            return;
        }
        PurchaseOrder purchaseOrder = this.purchaseOrderService.findByCode(purchaseOrderCode);
        // Validate.notNull throws NullPointerException with this message when no order matches, so
        // nothing is saved.
        Validate.notNull(purchaseOrder, "当收到付款通知后，未发现对应的采购单信息!!");

        // Validate.isTrue throws IllegalArgumentException when the status equals 1; the order is
        // then left unchanged because save is never reached.
        Validate.isTrue(supplierPaymentInfo.getPaymentStatus() != 1, "当收到付款通知后，发现了错误的付款凭证状态，请检查!!");
        purchaseOrder.setPayStatus(PurchaseOrderPayStatus.ACCOUNT_PAID.getCode());
        purchaseOrderRepository.save(purchaseOrder);
    }

    @Override
    public void onPaymentCancelled(SupplierPaymentInfo supplierPaymentInfo) {

    }
}
