/*
 * Callback contract invoked with the order once that order is completed.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;

public interface OrderCompletedEventListener {
    /**
     * @desc 订单已完成时触发
     * @param orderInfo 订单对象
     */
    void onOrderCompleted(OrderInfo orderInfo);
}
