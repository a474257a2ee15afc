/*
 * The two sources of a vehicle load document: vehicle-sales transfer (1) or sales return (2). Each
 * has a stored integer code and a display label.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 车辆装货入库类型 1车销调拨 2销售退货
 */
public enum VehicleLoadTypeEnum {

	TRANSFER(1, "车销调拨"),
	SALE_RETURN(2, "销售退货");

	private Integer type;

	private String desc;

	VehicleLoadTypeEnum(Integer type, String desc) {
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
