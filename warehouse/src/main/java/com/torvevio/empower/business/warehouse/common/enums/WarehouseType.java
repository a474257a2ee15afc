/*
 * Warehouse type codes; here the code is a String, matching the VARCHAR warehouse_type column, and
 * only "1", the virtual warehouse, is defined.
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 仓库类型枚举
 */
public enum WarehouseType {

	VIRTUAL("1", "虚拟库");

	private String type;

	private String desc;

	WarehouseType(String type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
