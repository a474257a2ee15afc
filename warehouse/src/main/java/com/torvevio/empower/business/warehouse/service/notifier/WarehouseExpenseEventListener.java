/*
 * Callback contract for outbound order events: creation, transport, completion, cancellation and
 * authorization. It also has one query, getOrderWarehouseCode, which asks the implementer for the
 * warehouse code of the order behind a pre-outbound order.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;

/**
 * 出库单事件监听器
 */
public interface WarehouseExpenseEventListener {

    void onCompleted(WarehouseProductsExpense warehouseProductsExpense);

    void onCancelled(WarehouseProductsExpense warehouseProductsExpense);

    void onTransport(WarehouseProductsExpense warehouseProductsExpense);


    void onCreated(WarehouseProductsExpense warehouseProductsExpense);

    void onAuthorize(AuthorizeDto authorize);

    /**
     * 根据预出库单查询出来相关的订单的仓库
     *
     * @param id 预出库单标识
     * @return 订单的仓库编号
     */
    String getOrderWarehouseCode(String id);
}
