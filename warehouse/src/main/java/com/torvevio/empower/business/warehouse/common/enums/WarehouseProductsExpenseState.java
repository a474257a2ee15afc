/*
 * Maps the integer state codes 1 to 4 of an expense order to constants with a description.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 仓库出库单状态枚举
 */
public enum WarehouseProductsExpenseState {

	AWAIT_SHIP(1, "待发货"),
	ON_WAY(2, "在途中"),
	COMPLETED(3, "已完成"),
	CANCELLED(4, "已取消");

	private Integer state;

	private String desc;

	WarehouseProductsExpenseState(Integer state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	/**
	 * Scans all constants by value; valueOfState(2) gives ON_WAY, and any code outside 1 to 4
	 * gives null.
	 */
	public static WarehouseProductsExpenseState valueOfState(final int state) {
		for (WarehouseProductsExpenseState value : values()) {
			if (value.state.equals(state)) {
				return value;
			}
		}
		return null;
	}

	public Integer getState() {
		return state;
	}

	public String getDesc() {
		return desc;
	}
}
