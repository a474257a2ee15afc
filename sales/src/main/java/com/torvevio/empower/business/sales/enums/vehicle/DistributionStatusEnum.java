/*
 * Lists the four delivery states, pairing codes 1 to 4 with their labels; nothing here maps a code
 * back to a constant.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 配送状态 1待配送 2已配送 3延迟配送 4已取消
 */
public enum DistributionStatusEnum {

	WAIT_DISTRIBUTION(1, "待配送"),
	ALREADY_DISTRIBUTION(2, "已配送"),
	DELAY_DISTRIBUTION(3, "延迟配送"),
	CANCEL(4, "已取消");

	private Integer type;

	private String desc;

	DistributionStatusEnum(Integer type, String desc) {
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
