/*
 * Callback contract for inbound order lifecycle events, with one method for each value of the
 * nested event-type enum: created, completed (stock entered) and cancelled.
 */
package com.torvevio.empower.business.warehouse.service.notifier;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnter;

/**
 * 入库单事件监听器
 */
public interface WarehouseEnterEventListener {

    /**
     * 入库单创建的时候
     *
     * @param warehouseProductsEnter 入库单
     */
    void onCreated(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 入库单入库的时候
     *
     * @param warehouseProductsEnter 入库单
     */
    void onCompleted(WarehouseProductsEnter warehouseProductsEnter);


    /**
     * Called when an inbound order is voided, matching ON_CANCELLED.
     */
    void onCancelled(WarehouseProductsEnter warehouseProductsEnter);

    /**
     * 事件类型的枚举
     */
    public static enum WarehouseEnterEventListenerType {
        /**
         * 入库单创建
         */
        ON_CREATED,
        /**
         * 入库单入库
         */
        ON_COMPLETED,
        /**
         * 入库单作废
         */
        ON_CANCELLED;
    }
}
