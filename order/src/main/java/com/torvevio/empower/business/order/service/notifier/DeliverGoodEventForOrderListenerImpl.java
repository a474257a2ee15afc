/*
 * Moves an order between its shipping statuses when its delivery notes change. Each handled event
 * first looks up the order by the note's order code. It returns if the order's current status is
 * not one that event can change. Otherwise it reloads all delivery notes of the order, drops
 * cancelled ones, and uses the remaining notes' statuses to pick the next status passed to
 * OrderInfoService.nextOrderStatus. The decision reads statuses from the reloaded list, not from
 * the note passed in. Creating or cancelling a note changes nothing.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.service.listener.DeliverGoodListener;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @desc 发货单状态变动通知订单
 **/
@Component
public class DeliverGoodEventForOrderListenerImpl implements DeliverGoodListener {

    /**
     * Source of the per-order delivery note list that every active handler reloads before
     * deciding.
     */
    @Autowired
    private DeliverGoodVoService deliverGoodVoService;
    @Autowired
    private OrderInfoService orderInfoService;

    @Override
    public void onCreate(DeliverGood deliverGood) {
        //发货单创建不触发状态变更
    }

    @Override
    public void deliverGood(DeliverGood deliverGood) {
        // A blank order code or an order code with no matching order yields null, and the event is
        // ignored.
        OrderInfo orderInfo = this.validatePrefix(deliverGood);
        if (orderInfo == null) {
            return;
        }
        if (!OrderStrategyEvent.BeShipped.getEventTarget().equals(orderInfo.getOrderStatus())
                && !OrderStrategyEvent.PartialShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            //非待发货、部分发货无需处理
            return;
        }

        //查询订单关联的发货
        List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
        //过滤出有效的(即排除已作废)
        deliverGoodVos = deliverGoodVos.stream().filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
                .collect(Collectors.toList());
        //判断是否所有发货单都已发货
        // 如果还存在 待发货状态 的发货单
        boolean hasWaitDeliver = deliverGoodVos.stream().anyMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));
        // Example from BeShipped: notes [shipped, waiting, cancelled] filter to [shipped,
        // waiting], so hasWaitDeliver is true and the order goes to PartialShipped. With [shipped,
        // shipped] it goes straight to BeReceived. If every note is cancelled the list is empty,
        // anyMatch is false, and the order also moves to BeReceived.
        if (OrderStrategyEvent.BeShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            //待发货情况下，一旦有发货单变成非待发货则即部分发货
            //反之，全部待发货变成(除待发货以外)则即全部发货
            if (hasWaitDeliver) {
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.PartialShipped);
            } else {
                //所有发货单都已发货，即待收货
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.BeReceived);
            }
            return;
        } else if (OrderStrategyEvent.PartialShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            // 如果所有发货单都不是待发货情况，切换待收货
            if (!hasWaitDeliver) {
                //所有发货单都已发货，即待收货 
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.BeReceived);
            }
        }
    }

    @Override
    public void onReceiving(DeliverGood deliverGood) {
        OrderInfo orderInfo = this.validatePrefix(deliverGood);
        if (orderInfo == null) {
            return;
        }
        // Only an order awaiting receipt can become Received, so earlier shipping statuses are
        // left untouched here.
        if (!OrderStrategyEvent.BeReceived.getEventTarget().equals(orderInfo.getOrderStatus())) {
            //非待收货无需处理
            return;
        }

        //查询订单关联的发货
        List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
        //过滤出有效的(即排除已作废)
        deliverGoodVos = deliverGoodVos.stream().filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
                .collect(Collectors.toList());
        //判断是否所有发货单都已收货
        boolean allReceived = deliverGoodVos.stream().allMatch(e -> DeliverStatus.ALREADY_RECEIVE.getType().equals(e.getDeliverStatus()));
        // allMatch is true on an empty list, so an order whose notes are all cancelled also moves
        // to Received. A single note that has not reached ALREADY_RECEIVE keeps the order in
        // BeReceived.
        if (allReceived) {
            orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.Received);
        }
    }

    @Override
    public void onRevoke(DeliverGood deliverGood) {
        OrderInfo orderInfo = this.validatePrefix(deliverGood);
        if (orderInfo == null) {
            return;
        }
        // A revoked shipment can only move an order back if something had shipped, so BeShipped
        // and all other statuses are skipped.
        if (!OrderStrategyEvent.BeReceived.getEventTarget().equals(orderInfo.getOrderStatus())
                && !OrderStrategyEvent.PartialShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            //非部分发货、待收货状态则无需处理
            return;
        }
        //查询订单关联的发货
        List<DeliverGoodVo> deliverGoodVos = deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
        //过滤出有效的(即排除已作废)
        deliverGoodVos = deliverGoodVos.stream().filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
                .collect(Collectors.toList());
        //判断是否所有发货单都为待发货状态
        // 待收货 -> 全部 待发货 => 待发货
        // 待收货 -> 部分 待发货 => 部分发货
        // 部分发货 -> 全部 待发货 => 待发货
        // 部分发货 -> 部分 待发货 => 部分发货

        boolean allWait = deliverGoodVos.stream().allMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));


        // From BeReceived the order always steps back. It goes to BeShipped when every remaining
        // note is waiting again, or when none remain. Otherwise it goes to PartialShipped, for
        // example with [waiting, shipped].
        if (OrderStrategyEvent.BeReceived.getEventTarget().equals(orderInfo.getOrderStatus())) {

            if (allWait) {
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.BeShipped);
            } else {
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.PartialShipped);

            }
        } else if (OrderStrategyEvent.PartialShipped.getEventTarget().equals(orderInfo.getOrderStatus())) {
            // 不处理部分 待发货 -> 部分发货 状态
            if (allWait) {
                // A PartialShipped order that still has any non-waiting note keeps its status;
                // only an all-waiting list sends it back to BeShipped.
                orderInfoService.nextOrderStatus(deliverGood.getOrderCode(), OrderStrategyEvent.BeShipped);
            }
        }
    }

    @Override
    public void onCancel(DeliverGood deliverGood) {
        //作废发货单不触发状态变更
    }

    /**
     * Shared first step of the three active handlers; it returns null instead of throwing, so a
     * note without a usable order code or matching order is skipped.
     */
    private OrderInfo validatePrefix(DeliverGood deliverGood) {
        //参数校验
        String orderCode = deliverGood.getOrderCode();
        if (StringUtils.isBlank(orderCode)) {
            return null;
        }
        return this.orderInfoService.findByOrderCode(orderCode);
    }
}
