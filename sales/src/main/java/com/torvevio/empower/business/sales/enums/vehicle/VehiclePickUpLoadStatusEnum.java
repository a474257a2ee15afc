/*
 * Defines load states 1 to 3, the same codes the vehicle_pick_up_load_status column comment lists;
 * there is no reverse lookup here.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 提货装车单状态 1待装车 2待确认 3已完成
 */
public enum VehiclePickUpLoadStatusEnum {

	WAIT_LOAD(1, "待装车"),
	WAIT_CONFIRM(2, "待确认"),
	COMPLETE(3, "已完成");

	private Integer type;

	private String desc;

	VehiclePickUpLoadStatusEnum(Integer type, String desc) {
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
