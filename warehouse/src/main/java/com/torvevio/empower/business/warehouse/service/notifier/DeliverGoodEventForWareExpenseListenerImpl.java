/*
 * Listens to delivery-note events. When goods ship by logistics, it copies the vehicle number,
 * logistics date and remark onto the matching outbound order. Create, receiving, revoke and cancel
 * events are accepted and ignored.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverWay;
import com.torvevio.empower.business.distribution.service.listener.DeliverGoodListener;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeliverGoodEventForWareExpenseListenerImpl implements DeliverGoodListener {

    @Autowired
    private WarehouseProductsExpenseService warehouseProductsExpenseService;

    @Override
    public void onCreate(DeliverGood deliverGood) {

    }

    @Override
    public void onReceiving(DeliverGood deliverGood) {

    }

    @Override
    public void deliverGood(DeliverGood deliverGood) {
        // Other delivery ways do nothing. The constant is on the left, so a null deliverWay simply
        // fails the check.
        if (DeliverWay.LOGISTIC.getType().equals(deliverGood.getDeliverWay())) {
            WarehouseProductsExpense warehouseProductsExpense = this.warehouseProductsExpenseService.findByExpenseCode(deliverGood.getRelevanceCode());
            // The relevance code must name an existing outbound order; otherwise shipping fails
            // here with a NullPointerException.
            Validate.notNull(warehouseProductsExpense, "发货单发货时,未查询到相关出库单");
            this.warehouseProductsExpenseService.updateDeliveryInfoByComplete(deliverGood.getCarNumber(), deliverGood.getLogisticsDate(), deliverGood.getLogisticsRemark(), warehouseProductsExpense.getId());
        }
    }

    @Override
    public void onRevoke(DeliverGood deliverGood) {

    }

    @Override
    public void onCancel(DeliverGood deliverGood) {

    }
}
