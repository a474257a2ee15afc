/*
 * Updates the current tenant's matching order when a receivable changes. On a receipt, the
 * receivable's associated code finds the order, the receivable status is copied onto it and
 * flushed, and a fully received status then advances the order. Completion does nothing.
 * Cancellation only checks whether the order allows it.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.repository.OrderInfoRepository;
import com.torvevio.empower.business.order.service.OrderInfoService;
import com.torvevio.empower.business.order.service.strategy.OrderStrategyEvent;
import com.torvevio.empower.business.payment.common.enums.ReceivableStatus;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.service.notifier.ReceivableEventListener;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 收款单通知事件接口
 */
@Component("ReceivableEventForOrderListenerImpl")
public class ReceivableEventForOrderListenerImpl implements ReceivableEventListener {
	@Autowired
	private OrderInfoRepository orderInfoRepository;

	@Autowired
	private OrderInfoService orderInfoService;

	@Transactional
	@Override
	public void onReceipt(ReceivableInfo receivableInfo, ReceiptInfo receiptInfo) {
		String orderCode = receivableInfo.getAssociatedCode();
		String tenantCode = TenantUtils.getTenantCode();
		// The code must be non-blank and contain "DH" somewhere in it. Any other code makes the
		// receipt a silent no-op for orders.
		if (!StringUtils.isBlank(orderCode) && StringUtils.indexOf(orderCode, "DH") != -1) {
			OrderInfo currentOrderInfo = orderInfoRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);
			Validate.notNull(currentOrderInfo, "当收到收款通知后，未发现对应的订单信息!!");
			// A NO_RECEIVE status throws before anything is written, so this path never stores
			// that value on the order.
			Validate.isTrue(
					receivableInfo.getReceivableStatus().intValue() != ReceivableStatus.NO_RECEIVE.getValue(),
					"当收到收款通知后，发现了错误的收款单状态，请检查!!");

			currentOrderInfo.setReceivableStatus(receivableInfo.getReceivableStatus());
			orderInfoRepository.saveAndFlush(currentOrderInfo);

			if (receivableInfo.getReceivableStatus().intValue() == ReceivableStatus.ALREADY_RECEIVE.getValue()) {
				orderInfoService.nextOrderStatus(orderCode);
			}
		}
	}

	@Transactional
	@Override
	public void onReceivableComplete(ReceivableInfo receivableInfo) {
	}

	/**
	 * 收款单独取消不会影响订单状态
	 */
	@Transactional
	@Override
	public void onReceivableCancelled(ReceivableInfo receivableInfo) {
		String orderCode = receivableInfo.getAssociatedCode();
		String tenantCode = TenantUtils.getTenantCode();
		// Unlike onReceipt, there is no "DH" check here, so any non-blank code must match an order
		// or the next check throws.
		if (StringUtils.isBlank(orderCode)) {
			return;
		}

		OrderInfo currentOrderInfo = orderInfoRepository.findByOrderCodeAndTenantCode(orderCode, tenantCode);
		Validate.notNull(currentOrderInfo, "当收到收款通知后，未发现对应的订单信息!!");

		int receivableStatus = currentOrderInfo.getReceivableStatus();
		// When the order's receivable status is 1, the cancellation is allowed at once. Otherwise
		// the order must already be in the Cancelled event's target status, or this throws.
		if (receivableStatus == 1) {
			return;
		}

		Validate.isTrue(
				currentOrderInfo.getOrderStatus() == OrderStrategyEvent.Cancelled.getEventTarget().intValue(),
				"订单应收凭证不允许单独取消，只能通过关联的订单进行取消!!");
	}
}
