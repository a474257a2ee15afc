/*
 * Contract of target event, status check and transition action for return strategies.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.ReturnInfo;

public interface ReturnRoamStrategy {

	public ReturnStrategyEvent manualValidate();

	public Boolean automaticValidate(ReturnInfo returnInfo);

	public void action(ReturnInfo returnInfo);

}
