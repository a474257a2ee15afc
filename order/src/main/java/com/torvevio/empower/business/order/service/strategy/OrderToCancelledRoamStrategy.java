/*
 * Cancels an order that sits in the to-be-cancelled status and reverses what was attached to it.
 * It disables the sale policy results, marks the common, brand and product rebate details
 * ineffective, and cancels the receivables tied to the order code. Only then does it set the
 * cancelled status, save, and log. The whole action is annotated to run in one transaction, so a
 * failure in any service call rolls back the steps before it.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.empower.business.policy.service.SalePolicyResultService;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("OrderToCancelledRoamStrategy")
public class OrderToCancelledRoamStrategy extends OrderAbstractLoggedAbleStrategy implements OrderRoamStrategy {
	@Autowired
	private OrderInfoRepository orderInfoRepository;
	@Autowired
	private ReceivableInfoService receivableInfoService;
	@Autowired
	private SalePolicyResultService salePolicyResultService;
	@Autowired
	private RebateAccountBrandDetailsService rebateAccountBrandDetailsService;
	@Autowired
	private RebateAccountCommonDetailsService rebateAccountCommonDetailsService;
	@Autowired
	private RebateAccountProductDetailsService rebateAccountProductDetailsService;

	@Override
	public OrderStrategyEvent manualValidate() {
		// The returned event's eventTarget is the status that action writes at its end.
		return OrderStrategyEvent.Cancelled;
	}

	@Override
	public Boolean automaticValidate(OrderInfo orderInfo) {
		int previousOrderStatus = orderInfo.getOrderStatus();
		// The status is unboxed to int, so a null status throws NullPointerException.
		return previousOrderStatus == OrderStrategyEvent.BeCancel.getEventTarget().intValue();
	}

	@Override
	@Transactional
	public void action(OrderInfo orderInfo) {
		int previousOrderStatus = orderInfo.getOrderStatus();
		// An already cancelled order returns at once, so the reversal and the log are never
		// repeated.
		if (previousOrderStatus == OrderStrategyEvent.Cancelled.getEventTarget().intValue()) {
			return;
		}
		// Any status other than to-be-cancelled is ignored, matching automaticValidate.
		if (previousOrderStatus != OrderStrategyEvent.BeCancel.getEventTarget().intValue()) {
			return;
		}
		// 取消赠品奖励和政策兑付
		salePolicyResultService.disableByRelevanceCode(orderInfo.getOrderCode());
		// Each of the three rebate detail services is called with the same order code, one after
		// another.
		rebateAccountCommonDetailsService.diffectiveByRelevanceCode(orderInfo.getOrderCode());
		rebateAccountBrandDetailsService.diffectiveByRelevanceCode(orderInfo.getOrderCode());
		rebateAccountProductDetailsService.diffectiveByRelevanceCode(orderInfo.getOrderCode());

		// This writes the pending changes of the shared persistence context to the database before
		// the receivable cancellation runs.
		this.orderInfoRepository.flush();

		this.receivableInfoService.cancelByAssociatedCode(orderInfo.getOrderCode());// 取消结算信息

		// The status is changed only after all the reversals have returned without throwing.
		orderInfo.setOrderStatus(OrderStrategyEvent.Cancelled.getEventTarget());
		this.orderInfoRepository.saveAndFlush(orderInfo);
		super.logged(orderInfo.getId(), previousOrderStatus, orderInfo.getOrderStatus());
	}
}
