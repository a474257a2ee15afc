/*
 * Moves an order from the to-be-received status to received. Orders of type 2 need only a delivery
 * status of 3. All other orders need validateAllDone to return true and every non-cancelled
 * delivery record to be already received. automaticValidate and action both accept only the
 * to-be-received status. Each move saves and flushes the order, then logs the old and new status
 * through the inherited logged method.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.analysis.WarehouseExpenseAnalysis;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("OrderToReceivedRoamStrategy")
public class OrderToReceivedRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.Received;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// This is the same single status that action checks before doing anything.
		return previousOrderStatus.equals(OrderStrategyEvent.BeReceived.getEventTarget());
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// Every other status returns at once, so nothing is read or written.
		if (!previousOrderStatus.equals(OrderStrategyEvent.BeReceived.getEventTarget())) {
			return;
		}

		/**
		 * 如果是虚拟商品，则状态流转变成如下： 待处理 → 待收货 → 已收货，即跳过待发货和已发货的状态
		 */
		if (orderInfo.getOrderType().intValue() == 2) {
			// deliveryStatus is unboxed for == 3, so a null value throws NullPointerException.
			if (orderInfo.getDeliveryStatus() == 3) {
				orderInfo.setOrderStatus(OrderStrategyEvent.Received.getEventTarget());
				this.orderInfoRepository.saveAndFlush(orderInfo);
				super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
			}
			// Type 2 orders return here whether or not they moved, and never reach the
			// delivery-record check.
			return;
		}

		// 1、按照订单编码从配送记录列表查找配送记录
		List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());

		// 2、校验所有未取消的配送记录的配送状态是否都已经是已收货状态，如果是，则流转为已收货
		boolean allDone = this.warehouseExpenseAnalysis.validateAllDone(orderInfo, null);
		// When the warehouse check fails, the delivery records read above are not examined.
		if (!allDone) {
			return;
		}

		deliverGoodVos = deliverGoodVos.stream().filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
				.collect(Collectors.toList());
		// allMatch is true on an empty stream, so an order whose records are all cancelled moves
		// to received. Records [ALREADY_RECEIVE, ALREADY_DELIVER] give false, so it stays.
		boolean allReceived = deliverGoodVos.stream()
				.allMatch(e -> DeliverStatus.ALREADY_RECEIVE.getType().equals(e.getDeliverStatus()));
		if (allReceived) {
			// The captured previousOrderStatus is logged as the old value.
			orderInfo.setOrderStatus(OrderStrategyEvent.Received.getEventTarget());
			this.orderInfoRepository.saveAndFlush(orderInfo);
			super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
		}
	}

}
