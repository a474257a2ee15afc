/*
 * Holds a single settlement state, code 1 with its label, and offers no lookup by code.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 出车任务结算状态 1待结算
 */
public enum SettlementStatusEnum {

	WAIT_SETTLEMENT(1, "待结算");

	private Integer type;

	private String desc;

	SettlementStatusEnum(Integer type, String desc) {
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
