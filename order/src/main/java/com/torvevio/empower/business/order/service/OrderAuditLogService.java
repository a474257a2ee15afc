/*
 * Declares the service contract for saving order audit log entries and listing them by order id,
 * optionally narrowed to one audit version.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderAuditLog;

import java.util.List;

/**
 * 订单审核历史记录（通用） 服务API
 * 
 */
public interface OrderAuditLogService {

	 void create(OrderAuditLog record);
	
	 List<OrderAuditLog> findByOrderId(String orderId);

	List<OrderAuditLog> findByOrderIdAndVersion(String orderId, String version);
	
	
	
}
