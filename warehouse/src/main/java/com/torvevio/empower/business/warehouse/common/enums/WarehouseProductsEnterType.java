/*
 * Maps the integer enter-type codes 0 to 6 to constants with a description; unlike the other enums
 * here, the range starts at 0.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 仓库入库类型枚举
 */
public enum WarehouseProductsEnterType {

	INITIALIZE(0, "期初入库"),
	PURCHASE(1, "采购入库"),
	SALES_RETURN(2, "销售退货"),
	OTHER(3, "其他入库"),
	VEHICLE_ENTER(4, "车销入库"),
	TRANSFER(5, "调拨入库"),
	INVENTORY(6, "盘点入库");

	private Integer type;

	private String desc;

	WarehouseProductsEnterType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Compares codes by value; valueOfType(0) gives INITIALIZE, while 7 or a negative code gives
	 * null.
	 */
	public static WarehouseProductsEnterType valueOfType(final int type) {
		for (WarehouseProductsEnterType value : values()) {
			if (value.type.equals(type)) {
				return value;
			}
		}
		return null;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
