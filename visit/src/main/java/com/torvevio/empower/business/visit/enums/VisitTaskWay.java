/*
 * Records how a visit task was created: 1 manually, 2 automatically.
 */
package com.torvevio.empower.business.visit.enums;

/**
 * 拜访任务生成方式 1手动生成 2自动生成
 */
public enum VisitTaskWay {

	MANUAL(1, "手动生成"),
	AUTO(2, "自动生成");

	private Integer type;

	private String desc;

	VisitTaskWay(Integer type, String desc) {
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
