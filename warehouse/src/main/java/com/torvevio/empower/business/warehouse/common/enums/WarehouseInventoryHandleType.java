/*
 * Ways to handle stock-count results; only code 1, automatic stock-in or stock-out, has a
 * constant, so code 2 has no enum value to map to.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 盘点结果处理方式枚举
 */
public enum WarehouseInventoryHandleType {

	/**
	 * 1:自动出入库（2:不处理 无需处理，不设常量）
	 */
	AUTOMATIC(1, "自动出入库");

	private Integer type;

	private String desc;

	WarehouseInventoryHandleType(Integer type, String desc) {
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
