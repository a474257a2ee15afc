/*
 * Lists the return statuses, each pairing a name with an integer target from 1 to 5.
 */
package com.torvevio.empower.business.order.service.strategy;

import java.util.HashMap;
import java.util.Map;

public enum ReturnStrategyEvent {
	BeReviewed("to_be_reviewed", 1), BeReceived("to_be_received", 2), BeRefunded("to_be_refunded", 3),
	Completed("completed", 4), Cancelled("cancelled", 5),;

	private String eventName;
	private Integer eventTarget;

	/**
	 * The static block below fills this map once at class load time, mapping each of the five
	 * names to its constant.
	 */
	private static final Map<String, ReturnStrategyEvent> EVENT_MAP = new HashMap<String, ReturnStrategyEvent>();

	static {
		for (ReturnStrategyEvent event : values()) {
			EVENT_MAP.put(event.eventName, event);
		}
	}

	private ReturnStrategyEvent(String eventName, Integer eventTarget) {
		this.eventName = eventName;
		this.eventTarget = eventTarget;
	}

	public String getEventName() {
		return eventName;
	}

	public Integer getEventTarget() {
		return eventTarget;
	}

}
