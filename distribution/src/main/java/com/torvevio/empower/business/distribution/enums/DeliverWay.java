/*
 * Maps each delivery method to its integer code and display label; codes 1 to 3 match
 * DeliverGoodVo.deliverWay.
 */
package com.torvevio.empower.business.distribution.enums;

/**
 * 发货方式枚举 1装车 2自提 3物流
 */
public enum DeliverWay {

	DISTRIBUTION(1, "装车"),
	SELF_EXTRACTION(2, "自提"),
	LOGISTIC(3, "物流");

	private Integer type;

	private String desc;

	DeliverWay(Integer type, String desc) {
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
