package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;

/**
 * @desc 订单创建通知
 */
public interface OrderCreatedEventListener {
    /**
     * 创建订单
     *
     * @param orderInfo 订单对象
     */
    void onOrderCreated(OrderInfo orderInfo);
}
