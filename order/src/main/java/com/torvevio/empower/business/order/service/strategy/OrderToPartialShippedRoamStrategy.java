/*
 * Sets an order to partially shipped when its status is partially delivered, shipped or
 * to-be-received. It needs the delivery records, read by order code, together with the warehouse
 * analysis. automaticValidate accepts only the shipped status, so the other two are reached only
 * through action. The order moves when validateAllDone is true and the non-cancelled delivery
 * records show one of two mixes: any already-delivered record, or both a waiting record and an
 * already-received record. A successful move saves and flushes the order, then logs it.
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

@Component("OrderToPartialShippedRoamStrategy")
public class OrderToPartialShippedRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {

	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.PartialShipped;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// This accepts only the shipped status, while action also accepts the PartialDelivered and
		// BeReceived targets.
		return previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget());
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		if (previousOrderStatus.equals(OrderStrategyEvent.PartialDelivered.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.BeReceived.getEventTarget())) {

			List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
			// With no delivery records, the warehouse check is skipped and the status stays as it
			// is.
			if (CollectionUtils.isEmpty(deliverGoodVos)) {
				return;
			}
			// This is evaluated before the cancelled records are filtered out and is combined with
			// the flags in the final condition.
			boolean allDone = this.warehouseExpenseAnalysis.validateAllDone(orderInfo, null);
			deliverGoodVos = deliverGoodVos.stream()
					.filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
					.collect(Collectors.toList());
			boolean hasWait = deliverGoodVos.stream()
					.anyMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));
			boolean hasReceived = deliverGoodVos.stream()
					.anyMatch(e -> DeliverStatus.ALREADY_RECEIVE.getType().equals(e.getDeliverStatus()));
			boolean hasDeliver = deliverGoodVos.stream()
					.anyMatch(e -> DeliverStatus.ALREADY_DELIVER.getType().equals(e.getDeliverStatus()));
			// Records [WAIT_DELIVER, ALREADY_RECEIVE] give hasWait and hasReceived, so the order
			// moves. [WAIT_DELIVER, WAIT_DELIVER] gives neither of the two mixes, so it stays.
			// Records that are all cancelled set every flag false.
			if (allDone && (hasDeliver || (hasWait && hasReceived))) {

				// allDone must hold in every branch of the condition above.
				orderInfo.setOrderStatus(OrderStrategyEvent.PartialShipped.getEventTarget());
				this.orderInfoRepository.saveAndFlush(orderInfo);
				super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
			}
		}

	}

}
