/*
 * Maps the integer state codes 1 to 3 of an enter order to constants with a description.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 仓库入库单状态枚举
 */
public enum WarehouseProductsEnterState {

	WAIT_STOCK(1, "待入库"),
	STOCKED(2, "已入库"),
	CANCELLED(3, "已取消");

	private Integer state;

	private String desc;

	WarehouseProductsEnterState(Integer state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	/**
	 * Linear scan comparing codes by value; valueOfState(3) gives CANCELLED, and anything outside
	 * 1 to 3 gives null rather than throwing.
	 */
	public static WarehouseProductsEnterState valueOfState(final int state) {
		for (WarehouseProductsEnterState value : values()) {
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
