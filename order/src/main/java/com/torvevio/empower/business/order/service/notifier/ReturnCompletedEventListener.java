/*
 * Contract for reacting to a return confirmed as completed. Its validate method accepts every
 * return unless an implementer overrides it.
 */
package com.torvevio.empower.business.order.service.notifier;

import com.torvevio.empower.business.order.entity.ReturnInfo;

/**
 * 退货单通知接口，用于对退货单状态发生变更时进行通知的接口设计
 * 
 */
public interface ReturnCompletedEventListener {
	/**
	 * 对退货单是否能进行此通知进行验证的接口
	 */
	default Boolean validate(ReturnInfo returnInfo) {
		return true;
	}

	/**
	 * 退货单状态确认完成后，进行通知的接口方法
	 */
	public void onReturnCompleted(ReturnInfo returnInfo);
}
