/*
 * Defines seven task states with codes 1 to 7 in declared order, so each ordinal is its code minus
 * one; only getType() gives the code itself.
 */
package com.torvevio.empower.business.sales.enums.vehicle;

/**
 * 出车任务状态 1待确认 2待拣货 3待发货 4出车中 5申请收车 6已收车 7已取消
 */
public enum VehicleTaskStatusEnum {

	WAIT_CONFIRM(1, "待确认"),
	WAIT_PICK(2, "待拣货"),
	WAIT_DELIVERY(3, "待发货"),
	VEHICLE_DRIVING(4, "出车中"),
	APPLY_RETURN(5, "申请收车"),
	VEHICLE_RETURN(6, "已收车"),
	CANCEL(7, "已取消");

	private Integer type;

	private String desc;

	VehicleTaskStatusEnum(Integer type, String desc) {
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
