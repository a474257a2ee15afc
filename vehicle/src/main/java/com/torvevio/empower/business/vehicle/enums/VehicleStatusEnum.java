/*
 * Enabled/disabled flag for a vehicle, stored as 1 or 0. VehicleServiceImpl accepts only these two
 * codes when it changes a vehicle's status.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 车辆状态 1启用 0禁用
 */
public enum VehicleStatusEnum {

	ENABLE(1, "启用"),
	DISABLE(0, "禁用");

	private Integer type;

	private String desc;

	VehicleStatusEnum(Integer type, String desc) {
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
