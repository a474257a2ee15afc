/*
 * Defines three task types; code 3 is its own constant for the combined sale and delivery case.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 出车任务类型 1配送 2车销 3车销+配送
 */
public enum VehicleTaskTypeEnum {

	DISTRIBUTION(1, "配送"),
	SALE(2, "车销"),
	SALE_DISTRIBUTION(3, "车销+配送");

	private Integer type;

	private String desc;

	VehicleTaskTypeEnum(Integer type, String desc) {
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
