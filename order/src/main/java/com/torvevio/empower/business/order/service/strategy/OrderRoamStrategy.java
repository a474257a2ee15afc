package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.OrderInfo;

/**
 * Each implementation handles one target state, and action may move an order forward to it or back
 * to it.
 */
public interface OrderRoamStrategy {
	
	/**
	 * 手动触发比对
	 * 
	 * @return
	 */
	OrderStrategyEvent manualValidate();
	
	/**
	 * 自动触发比对
	 * 
	 * @param orderInfo 由各自的策略对订单状态进行判定
	 * @return
	 */
	Boolean automaticValidate(OrderInfo orderInfo);
	
	/**
	 * 执行正向或逆向的订单行为动作
	 * 
	 * @param orderInfo
	 */
	void action(OrderInfo orderInfo);
	
}
