/*
 * Visit task lifecycle codes: 1 pending, 2 in progress, 3 visited, 4 expired, 5 cancelled.
 */
package com.torvevio.empower.business.visit.enums;

/**
 * 拜访状态 1待拜访 2拜访中 3已拜访 4已过期 5已取消
 */
public enum VisitTaskStatus {

	NO_VISIT(1, "待拜访"),
	VISITING(2, "拜访中"),
	VISITED(3, "已拜访"),
	OVERDUE(4, "已过期"),
	CANCEL(5, "已取消");

	private Integer type;

	private String desc;

	VisitTaskStatus(Integer type, String desc) {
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
