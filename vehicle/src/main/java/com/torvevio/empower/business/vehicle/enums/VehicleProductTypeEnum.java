/*
 * Categories of goods carried on a vehicle: distribution (1), vehicle sales (2) and non-sale (3).
 * VehicleProductStockRepository writes code 2 directly into its vehicle-sales stock query.
 */
package com.torvevio.empower.business.vehicle.enums;

/**
 * 车载商品类型 1配送商品 2车销商品 3非销售商品
 */
public enum VehicleProductTypeEnum {

	DISTRIBUTION(1, "配送商品"),
	VEHICLE_SALES(2, "车销商品"),
	NOT_SALE(3, "非销售商品");

	private Integer type;

	private String desc;

	VehicleProductTypeEnum(Integer type, String desc) {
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
