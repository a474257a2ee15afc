/*
 * Two states of a vehicle load (inbound) document. Each pairs the integer code that is stored with
 * its Chinese display label.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 车辆装货入库状态 1待确认 2已确认
 */
public enum VehicleLoadStatusEnum {

	WAIT_CONFIRM(1, "待确认"),
	CONFIRM(2, "已确认");

	private Integer type;

	private String desc;

	VehicleLoadStatusEnum(Integer type, String desc) {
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
