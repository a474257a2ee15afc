/*
 * Sets an order to the shipped status when the warehouse has expense rows for its order code and
 * validateAllDone returns true. Every non-cancelled delivery record must also still be waiting to
 * be delivered. automaticValidate accepts only the delivered and partially delivered statuses.
 * action also accepts the partially shipped and to-be-received statuses, so a direct call can move
 * those orders back to shipped. Each move saves and flushes the order, then logs the old and new
 * status through the inherited logged method.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.distribution.enums.DeliverStatus;
import com.torvevio.empower.business.distribution.service.DeliverGoodVoService;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.analysis.WarehouseExpenseAnalysis;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("OrderToBeShippedRoamStrategy")
public class OrderToBeShippedRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;

	@Autowired
	private WarehouseProductsExpenseService warehouseProductsExpenseService;

	@Autowired
	private DeliverGoodVoService deliverGoodVoService;

	@Override
	public OrderStrategyEvent manualValidate() {
		// The returned event's eventTarget is the status that action writes on success.
		return OrderStrategyEvent.BeShipped;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// This is narrower than the status check in action, which adds the PartialShipped and
		// BeReceived targets.
		return previousOrderStatus.equals(OrderStrategyEvent.BeDelivered.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialDelivered.getEventTarget());
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		if (previousOrderStatus.equals(OrderStrategyEvent.BeDelivered.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialDelivered.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialShipped.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.BeReceived.getEventTarget())) {
			// 按照订单编码从仓库出仓表中查询数据
			List<WarehouseProductsExpense> warehouseProductsExpenses = this.warehouseProductsExpenseService
					.findByRelevanceCode(orderInfo.getOrderCode());
			// Without any warehouse expense rows for the order code, the order is left unchanged.
			if (CollectionUtils.isEmpty(warehouseProductsExpenses)) {
				return;
			}
			// 根据查询回来的数据进行当前订单是否全部出仓的判断
			boolean isAllDone = this.warehouseExpenseAnalysis.validateAllDone(orderInfo, null);
			if (isAllDone) {
				List<DeliverGoodVo> deliverGoodVos = this.deliverGoodVoService.findByOrderCode(orderInfo.getOrderCode());
				deliverGoodVos = deliverGoodVos.stream()
						.filter(e -> !DeliverStatus.CANCEL.getType().equals(e.getDeliverStatus()))
						.collect(Collectors.toList());

				// allMatch is true on an empty stream. If every record is cancelled, or none
				// exist, the order still moves to shipped. Records [WAIT_DELIVER, ALREADY_DELIVER]
				// give false, so it stays.
				boolean allWait = deliverGoodVos.stream()
						.allMatch(e -> DeliverStatus.WAIT_DELIVER.getType().equals(e.getDeliverStatus()));

				if (allWait) {
					// The captured previousOrderStatus, not the new one, is passed to the log
					// below.
					orderInfo.setOrderStatus(OrderStrategyEvent.BeShipped.getEventTarget());
					this.orderInfoRepository.saveAndFlush(orderInfo);
					super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
				}
			}
		}
	}
}
