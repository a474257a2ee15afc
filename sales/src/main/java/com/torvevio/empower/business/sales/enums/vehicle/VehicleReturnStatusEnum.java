/*
 * Defines return states 1 to 3 with labels; getType() returns the code, while the ordinal is a
 * separate value one less.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 收车退货状态 1待发起 2待确认 3已完成
 */
public enum VehicleReturnStatusEnum {

	WAIT_LAUNCH(1, "待发起"),
	WAIT_CONFIRM(2, "待确认"),
	COMPLETE(3, "已完成");

	private Integer type;

	private String desc;

	VehicleReturnStatusEnum(Integer type, String desc) {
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
