/*
 * Base for the order status strategies that records each status change through
 * OrderStatusLoggerService, tagging it with the name of the currently authenticated user.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.service.OrderStatusLoggerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 日志记录
 * 
 */
public abstract class OrderAbstractLoggedAbleStrategy {
	
	@Autowired
	private OrderStatusLoggerService orderStatusLoggerService;
	
	/**
	 * 状态变更记录
	 * 
	 * @param orderId
	 * @param previouStatus
	 * @param currentStatus
	 */
	public void logged(String orderId, Integer previouStatus, Integer currentStatus) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Stays null when the security context holds no authentication, so the change is still
		// logged, just without an operator account.
		String opAccount = null;
		if (authentication != null) {
			opAccount = authentication.getName();
		}
		orderStatusLoggerService.create(orderId, opAccount, previouStatus, currentStatus);
	}
	
}
