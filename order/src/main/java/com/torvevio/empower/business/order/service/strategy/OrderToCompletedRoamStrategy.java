/*
 * Marks an order completed when its receivable status is 3 and its order status is the received
 * target. After saving, it notifies every registered completion listener and then logs the change.
 * automaticValidate and action share one private check, so a direct call on an order that fails
 * the check throws instead of being skipped.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.notifier.OrderCompletedEventListener;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("OrderToCompletedRoamStrategy")
public class OrderToCompletedRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	/**
	 * This is optional, so the list is null when no listener bean exists.
	 */
	@Autowired(required = false)
	private List<OrderCompletedEventListener> orderCompletedEventListeners;

	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.Completed;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		return validate(orderInfo);
	}

	private boolean validate(OrderInfo orderInfo) {
		Integer receivableStatus = orderInfo.getReceivableStatus();
		// receivableStatus is unboxed for the == 3 comparison, so a null value throws
		// NullPointerException.
		return receivableStatus == 3 && orderInfo.getOrderStatus().equals(OrderStrategyEvent.Received.getEventTarget());
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		int previousOrderStatus = orderInfo.getOrderStatus();
		if (previousOrderStatus == OrderStrategyEvent.Completed.getEventTarget().intValue()) {
			return;
		}

		// Validate.isTrue throws IllegalArgumentException with this message, so nothing is saved
		// or logged.
		Validate.isTrue(validate(orderInfo), "订单没有完成支付和配送，不能强制完成！！");

		orderInfo.setOrderStatus(OrderStrategyEvent.Completed.getEventTarget());
		this.orderInfoRepository.saveAndFlush(orderInfo);

		// Listeners run after the save, so each one sees the completed status. A listener that
		// throws skips the log below.
		if (!CollectionUtils.isEmpty(this.orderCompletedEventListeners)) {
			for (OrderCompletedEventListener listenerItem : this.orderCompletedEventListeners) {
				listenerItem.onOrderCompleted(orderInfo);
			}
		}
		super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
	}
}
