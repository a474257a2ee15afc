/*
 * Transfer states as integer codes with labels: 1 in transit, 2 transferred, 3 cancelled; stored
 * values map to constants by comparing them against getType().
 */
package com.torvevio.empower.business.warehouse.common.enums;

/**
 * @Description: 调拨状态枚举
 */
public enum WarehouseTransferStatus {

	ON_WAY(1, "在途中"),
	COMPLETE(2, "已调拨"),
	CANCEL(3, "已取消");

	private Integer type;

	private String desc;

	WarehouseTransferStatus(Integer type, String desc) {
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
