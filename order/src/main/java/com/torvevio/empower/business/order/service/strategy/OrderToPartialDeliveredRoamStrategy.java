/*
 * Sets an order from the to-be-delivered or shipped status to partially delivered when
 * warehouseExpenseAnalysis.validatePartialDone returns true. automaticValidate returns false for
 * every order, so only a direct call of action makes this move. A successful move saves and
 * flushes the order, then logs the old and new status through the inherited logged method.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.analysis.WarehouseExpenseAnalysis;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("OrderToPartialDeliveredRoamStrategy")
public class OrderToPartialDeliveredRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {

	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.PartialDelivered;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		// This returns false regardless of the order's status.
		return false;
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// In any other status, the call leaves the order untouched.
		if (previousOrderStatus.equals(OrderStrategyEvent.BeDelivered.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget())) {

			boolean isPartialDone = this.warehouseExpenseAnalysis.validatePartialDone(orderInfo, null);
			if (isPartialDone) {

				// This is the only write, and it happens only after both the status check and the
				// warehouse check pass.
				orderInfo.setOrderStatus(OrderStrategyEvent.PartialDelivered.getEventTarget());
				this.orderInfoRepository.saveAndFlush(orderInfo);
				super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
			}
		}

	}

}
