package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderStatusLogger;

import java.util.Set;

/**
 * 订单状态记录器 服务API
 * 
 */
public interface OrderStatusLoggerService {

	/**
	 * 订单状态记录器创建
	 * 
	 * @param orderInfoId
	 *            订单信息id
	 * @param operator
	 *            当前态
	 * @param strategy
	 *            策略事件
	 * @param result
	 *            下游态
	 */
	void create(String orderInfoId, String operator, Integer strategy, Integer result);

	/**
	 * 通过订单信息id查询
	 * 
	 * @param orderInfoId
	 *            订单信息id
	 * @return 订单状态记录器
	 */
	Set<OrderStatusLogger> findDetailsByOrderInfo(String orderInfoId);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            订单状态记录器id
	 * @return 订单状态记录器
	 */
	OrderStatusLogger findDetailsById(String id);

	/**
	 * 通过id查询
	 * 
	 * @param id
	 *            订单状态记录器id
	 * @return 订单状态记录器
	 */
	OrderStatusLogger findById(String id);

	/**
	 * 通过id删除
	 * 
	 * @param id
	 *            订单状态记录器id
	 */
	void deleteById(String id);
}
