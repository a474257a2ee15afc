/*
 * Writes a return status log entry for subclasses, using the name of the current security-context
 * authentication as the operating account.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.service.ReturnStatusLoggerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public abstract class ReturnAbstractLoggedAbleStrategy {
	@Autowired
	private ReturnStatusLoggerService returnStatusLoggerService;

	public void logged(String returnId, Integer previouStatus, Integer currentStatus) {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		String opAccount = null;
		// Without an authentication, opAccount stays null and the entry is still created.
		if (authentication != null) {
			opAccount = authentication.getName();
		}
		this.returnStatusLoggerService.create(returnId, opAccount, previouStatus, currentStatus);
	}
}
