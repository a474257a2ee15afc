/*
 * Whether a vehicle is vacant (1, returned) or out on a trip (2). VehicleServiceImpl sets new
 * vehicles, and vehicles being returned, to vacant.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 车辆运输状态 1空置(已收车) 2出车中
 */
public enum VehicleTransportStatusEnum {

	VACANT(1, "空置"),
	OCCUPY(2, "出车中");

	private Integer type;

	private String desc;

	VehicleTransportStatusEnum(Integer type, String desc) {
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
