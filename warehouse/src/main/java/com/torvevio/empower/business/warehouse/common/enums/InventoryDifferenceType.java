/*
 * Stock-count difference kinds, each pairing the stored integer code (1 surplus, 2 shortage, 3
 * even) with its label; read the code through getType().
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 盘点差异类型枚举
 */
public enum InventoryDifferenceType {

	PROFIT(1, "盘盈"),
	LOSS(2, "盘亏"),
	FLAT(3, "平");

	private Integer type;

	private String desc;

	InventoryDifferenceType(Integer type, String desc) {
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
