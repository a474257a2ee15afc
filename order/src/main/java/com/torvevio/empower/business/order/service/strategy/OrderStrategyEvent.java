/*
 * Lists the order status events, each pairing an event name with the integer status code stored on
 * orders; strategies compare an order's status against getEventTarget, and getByEventValue maps a
 * stored code back to its event.
 */
package com.torvevio.empower.business.order.service.strategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public enum OrderStrategyEvent {
	/**
	 * 待审核
	 */
	BeAudit("to_be_audit", 1),
	/**
	 * 待出库
	 */
	BeDelivered("to_be_delivered", 2),
	/**
	 * 部分出库
	 */
	PartialDelivered("partial_delivered", 3),
	/**
	 * 待发货
	 */
	BeShipped("to_be_shipped", 4),
	/**
	 * 部分发货
	 */
	PartialShipped("partial_shipped", 5),
	
	/**
	 * 待收货
	 */
	BeReceived("to_be_received", 6),
	/**
	 * 已收货
	 */
	Received("received", 7),
	
	/**
	 * 待消灭
	 */
	BeCancel("to_be_cancel", 100),
	/**
	 * 已取消
	 */
	Cancelled("cancelled", 200),
	/**
	 * 已完成
	 */
	Completed("completed", 999);
	
	/**
	 * Built once in the static block from values() and keyed by event name; it is the collection
	 * that getByEventValue scans.
	 */
	private static final Map<String, OrderStrategyEvent> EVENT_MAP = new HashMap<>();
	static {
		for (OrderStrategyEvent event : values()) {
			EVENT_MAP.put(event.eventName, event);
		}
	}
	
	private String eventName;
	
	private Integer eventTarget;
	
	private OrderStrategyEvent(String eventName, Integer eventTarget) {
		this.eventName = eventName;
		this.eventTarget = eventTarget;
	}
	
	public static OrderStrategyEvent getByEventValue(Integer value) {
		Collection<OrderStrategyEvent> events = EVENT_MAP.values();
		for (OrderStrategyEvent orderStrategyEvent : events) {
			// Compares by int value, so value must be non-null; for example 100 matches BeCancel,
			// and a code that matches no event falls through to null.
			if (orderStrategyEvent.eventTarget == value.intValue()) {
				return orderStrategyEvent;
			}
		}
		return null;
	}
	
	public String getEventName() {
		return eventName;
	}
	
	public Integer getEventTarget() {
		return eventTarget;
	}
	
}
