/*
 * Maps each delivery-note status to its integer code and display label; codes 1 to 4 match those
 * listed for DeliverGoodVo.deliverStatus.
 */
package com.torvevio.empower.business.distribution.enums;

/**
 * 发货单状态枚举 1待发货 2待收货 3已收货 4已取消
 */
public enum DeliverStatus {

	WAIT_DELIVER(1, "待发货"),
	ALREADY_DELIVER(2, "待收货"),
	ALREADY_RECEIVE(3, "已收货"),
	CANCEL(4, "已取消");

	private Integer type;

	private String desc;

	DeliverStatus(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
