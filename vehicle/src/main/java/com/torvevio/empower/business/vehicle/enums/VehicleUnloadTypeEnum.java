/*
 * Defines a single unload type, code 2, for goods unloaded when the vehicle is returned and its
 * stock is booked in.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 出货类型 1运输途中出货 2收车入库出货
 */
public enum VehicleUnloadTypeEnum {

	RETURN(2, "收车入库出货");

	private Integer type;

	private String desc;

	VehicleUnloadTypeEnum(Integer type, String desc) {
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
