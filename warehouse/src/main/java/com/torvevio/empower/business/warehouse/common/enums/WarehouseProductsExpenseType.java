/*
 * Maps the integer expense-type codes 1 to 6 to constants with a description.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 仓库出库类型枚举
 */
public enum WarehouseProductsExpenseType {

	ORDER_EXPENSE(1,"订单出库"),
	PURCHASE_RETURNS(2, "采购退货"),
	OTHER_EXPENSE(3, "其他出库"),
	VEHICLE_EXPENSE(4, "车销出库"),
	TRANSFER(5, "调拨出库"),
	INVENTORY(6, "盘点出库");

	private Integer type;

	private String desc;

	WarehouseProductsExpenseType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Returns null for an unknown code; valueOfType(5) gives TRANSFER, and valueOfType(0) gives
	 * null.
	 */
	public static WarehouseProductsExpenseType valueOfType(final int type) {
		for (WarehouseProductsExpenseType value : values()) {
			if (value.type.equals(type)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Uses the same scan as valueOfType, so it is true exactly when valueOfType returns non-null;
	 * the boxed result is never null.
	 */
	public static Boolean validateTypeIsExist(final int type) {
		for (WarehouseProductsExpenseType value : values()) {
			if (value.type.equals(type)) {
				return true;
			}
		}
		return false;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
