/*
 * Moves an audited order to BeDelivered (2) once its audit is complete. It also returns an order
 * at BeShipped (4) or PartialDelivered (3) to BeDelivered while its warehouse expense records are
 * all still awaiting shipment. Moving forward depends on the audit setting and on audit logs kept
 * per audit version. When the pay type is BEFORE_PAY, it also depends on the receivable status.
 * Each real change is saved and logged; when a condition fails the methods return without changing
 * anything.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.order.entity.OrderAuditLog;
import com.torvevio.empower.business.order.entity.OrderAuditSetting;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.enums.GoodsBeforePayStatus;
import com.torvevio.empower.business.order.enums.OrderAuditStatus;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderAuditLogService;
import com.torvevio.empower.business.order.service.OrderAuditSettingService;
import com.torvevio.empower.business.order.service.analysis.WarehouseExpenseAnalysis;
import com.torvevio.empower.business.warehouse.common.enums.WarehouseProductsExpenseState;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseService;

import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("OrderToBeDeliveredRoamStrategy")
public class OrderToBeDeliveredRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	
	@Autowired
	private OrderAuditSettingService orderAuditSettingService;
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	@Autowired
	private OrderAuditLogService orderAuditLogService;
	@Autowired
	private WarehouseProductsExpenseService warehouseProductsExpenseService;
	@Autowired
	private WarehouseExpenseAnalysis warehouseExpenseAnalysis;
	
	@Override
	public OrderStrategyEvent manualValidate() {
		return OrderStrategyEvent.BeDelivered;
	}
	
	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// Automatic selection applies only to orders currently at BeAudit (1); the status must be
		// non-null here because equals is called on it.
		return previousOrderStatus.equals(OrderStrategyEvent.BeAudit.getEventTarget());
	}
	
	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		if (previousOrderStatus.equals(OrderStrategyEvent.BeAudit.getEventTarget())) {
			actionForward(orderInfo);
			return;
		}
		
		if (previousOrderStatus.equals(OrderStrategyEvent.BeShipped.getEventTarget())
				|| previousOrderStatus.equals(OrderStrategyEvent.PartialDelivered.getEventTarget())) {
			actionReverse(orderInfo);
		}
	}
	
	private void actionForward(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		OrderAuditSetting auditSetting = orderAuditSettingService.findByOrderId(orderInfo.getId());
		// Without an audit setting the order advances unconditionally. With one, every audit node
		// must be done, and a BEFORE_PAY order also needs a receivable status of exactly 3;
		// otherwise the order stays at BeAudit.
		if (auditSetting != null) {
			boolean allAuditStatusResult = allNodeAuditStatusDone(auditSetting, orderInfo);
			if (!allAuditStatusResult) {
				return;
			}
			// 是否先款后货
			if (orderInfo.getPayType().equals(GoodsBeforePayStatus.BEFORE_PAY.getValue())) {
				if (orderInfo.getReceivableStatus() != 3) {
					return;
				}
			}
		}
		
		orderInfo.setOrderStatus(OrderStrategyEvent.BeDelivered.getEventTarget());
		orderInfoRepository.saveAndFlush(orderInfo);
		super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
	}
	
	private void actionReverse(OrderInfo orderInfo) {
		Integer previousOrderStatus = orderInfo.getOrderStatus();
		// Reversal happens only when the expenses are not all done and every non-cancelled expense
		// is still awaiting shipment; an empty list after filtering also passes allMatch and
		// reverts the order.
		boolean isAllDone = warehouseExpenseAnalysis.validateAllDone(orderInfo, null);
		if (!isAllDone) {
			List<WarehouseProductsExpense> expenses = warehouseProductsExpenseService
					.findByRelevanceCode(orderInfo.getOrderCode());
			expenses = expenses.stream().filter(e -> e.getState() != WarehouseProductsExpenseState.CANCELLED.getState().intValue()).collect(Collectors.toList());
			boolean allWait = expenses.stream().allMatch(e -> e.getState() == WarehouseProductsExpenseState.AWAIT_SHIP.getState().intValue());
			if (allWait) {
				// 状态重新回填为前态
				orderInfo.setOrderStatus(OrderStrategyEvent.BeDelivered.getEventTarget());
				orderInfoRepository.saveAndFlush(orderInfo);
				super.logged(orderInfo.getId(), previousOrderStatus, OrderStrategyEvent.BeDelivered.getEventTarget());
			}
		}
	}
	
	private boolean allNodeAuditStatusDone(OrderAuditSetting auditSetting, OrderInfo orderInfo) {
		String auditNodeSetting = auditSetting.getAuditNodeSettings();
		String version = auditSetting.getAuditVersion();
		JSONArray array = JSONArray.parseArray(auditNodeSetting);
		// No configured audit nodes means there is nothing to wait for, so the audit counts as
		// done.
		if (array == null || array.size() == 0) {
			return true;
		}
		int nodeSize = array.size();
		List<OrderAuditLog> logs = orderAuditLogService.findByOrderIdAndVersion(orderInfo.getId(), version);
		// There must be at least one log per node under the current version; for example, with 3
		// nodes and 3 logs, the log at index 2 decides the result by whether its status is DONE.
		if (CollectionUtils.isEmpty(logs) || logs.size() < nodeSize) {
			return false;
		}
		OrderAuditLog log = logs.get(nodeSize - 1);
		return StringUtils.equals(log.getAuditStatus(), OrderAuditStatus.DONE.name());
	}
	
}
