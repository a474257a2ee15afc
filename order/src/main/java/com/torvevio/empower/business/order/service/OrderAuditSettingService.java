/*
 * Declares creation, update and lookup by order id of an order's audit-setting record, plus
 * generation of an audit version string from an id.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.OrderAuditSetting;

/**
 * 订单审核流（通用）信息 服务API
 * 
 */
public interface OrderAuditSettingService {

    public void create(OrderAuditSetting orderAuditSetting);

    public void update(OrderAuditSetting orderAuditSetting);

    public OrderAuditSetting findByOrderId(String orderId);

	String generateAuditVersion(String id);
	

}
