/*
 * Enumerates the two buyer kinds a buyable list can belong to, each pairing the integer type
 * stored for it with a description.
 */
package com.torvevio.empower.business.allowable.common.enums;

/**
 * 可购清单的购买者类型（customer_buyable.type：1 客户，2 客户级别）
 */
public enum BuyerType {
	CUSTOMER(1, "客户"),
	CUSTOMER_LEVEL(2, "客户级别");

	private BuyerType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	private Integer type;
	private String desc;

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
