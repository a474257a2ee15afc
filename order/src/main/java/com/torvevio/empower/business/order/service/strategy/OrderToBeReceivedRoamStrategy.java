/*
 * Moves an order from the shipped or partially shipped status to the to-be-received status. It
 * does so once warehouseExpenseAnalysis.validateAllDone returns true and no non-cancelled delivery
 * record still waits to be delivered. manualValidate names the target event, and automaticValidate
 * tells whether the current status is one this strategy may leave. action re-checks that status
 * before actionForward reads the delivery records and the warehouse analysis. A successful move
 * saves and flushes the order, then writes a status log through the inherited logged method.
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
import org.springframework.util.CollectionUtils;

@Component("OrderToBeReceivedRoamStrategy")
public class OrderToBeReceivedRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

	@Override
	public OrderStrategyEvent manualValidate() {
		// The returned event's eventTarget is exactly the status that actionForward writes.
		return OrderStrategyEvent.BeReceived;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// Integer.equals is called on the stored status, so an order with a null status throws
		// NullPointerException here.
		return previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialShipped.getEventTarget());
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// The same check is repeated so that a direct call on an order in any other status changes
		// nothing.
		if (previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialShipped.getEventTarget())) {
			actionForward(orderInfo);
		}
	}

	private void actionForward(OrderInfo orderInfo) {
		// The status is captured before any change so that the log entry records the old value.
		int previousOrderStatus = orderInfo.getOrderStatus();

		List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
		// With no delivery records at all, the order keeps its status and nothing is logged.
		if (CollectionUtils.isEmpty(deliverGoodVos)) {
			return;
		}
		boolean allDone = this.warehouseExpenseAnalysis.validateAllDone(orderInfo, null);
		if (!allDone) {
			return;
		}

		// Cancelled records are dropped so they neither block nor count toward the move.
		deliverGoodVos = deliverGoodVos.stream().filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
				.collect(Collectors.toList());

		// noneMatch is true on an empty stream. Records [CANCEL] filter to [], so the order moves.
		// Records [CANCEL, WAIT_DELIVER] filter to [WAIT_DELIVER], so it stays.
		boolean noneWaitDeliver = deliverGoodVos.stream()
				.noneMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));

		if (noneWaitDeliver) {
			orderInfo.setOrderStatus(OrderStrategyEvent.BeReceived.getEventTarget());
			// The order is saved before logging, so a failed save leaves no log entry.
			this.orderInfoRepository.saveAndFlush(orderInfo);
			super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
		}
	}
}
