/*
 * Callback contract run after an order is cancelled, with an optional per-order validate
 * pre-check.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;

/**
 * @desc 订单取消通知
 */
public interface OrderCancelledEventListener {

    /**
     * By default this accepts every order; implementations may override it to filter.
     */
    default Boolean validate(OrderInfo orderInfo) {
        return true;
    }
    /**
     * @desc 订单已取消时触发
     * @param orderInfo 订单对象
     */
    void onOrderCancel(OrderInfo orderInfo);
}
