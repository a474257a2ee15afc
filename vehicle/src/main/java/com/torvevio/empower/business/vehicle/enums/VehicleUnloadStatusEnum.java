/*
 * States of a vehicle unload document: awaiting confirmation (1), cancelled (2) and confirmed (3).
 * Each has its stored integer code and display label.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 出货(出库)状态 1待确认 2已取消 3已确认
 */
public enum VehicleUnloadStatusEnum {

	WAIT_DELIVERY(1, "待确认"),
	CANCEL(2, "已取消"),
	DELIVERY(3, "已确认");

	private Integer type;

	private String desc;

	VehicleUnloadStatusEnum(Integer type, String desc) {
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
