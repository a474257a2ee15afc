/*
 * Callback contract of five void hooks, each handed the affected DeliverGood, so implementers
 * react to delivery-note events.
 */
package com.torvevio.empower.business.distribution.service.listener;

import com.torvevio.empower.business.distribution.entity.DeliverGood;

/**
 * @description 发货单事件监听器接口
 */
public interface DeliverGoodListener {

    void onCreate(DeliverGood deliverGood);

    void deliverGood(DeliverGood deliverGood);

    void onReceiving(DeliverGood deliverGood);

    void onRevoke(DeliverGood deliverGood);

    void onCancel(DeliverGood deliverGood);

}
