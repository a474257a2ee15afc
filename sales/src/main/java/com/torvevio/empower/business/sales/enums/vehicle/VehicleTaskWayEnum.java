/*
 * Pairs the two generation modes, manual as 1 and automatic as 2, with their labels.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 出车任务生成方式 1手动 2自动
 */
public enum VehicleTaskWayEnum {

	MANUAL(1, "手动"),
	AUTO(2, "自动");

	private Integer type;

	private String desc;

	VehicleTaskWayEnum(Integer type, String desc) {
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
