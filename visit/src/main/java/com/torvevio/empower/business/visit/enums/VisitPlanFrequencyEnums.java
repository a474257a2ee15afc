/*
 * Names the period units for generating visit-plan tasks, with numeric codes 1 day, 2 week, 3
 * month.
 */
package com.torvevio.empower.business.visit.enums;

/**
 * 拜访计划任务生成频率周期单位(DAY,WEEK,MONTH)
 */
public enum VisitPlanFrequencyEnums {

	DAY(1, "日"),
	WEEK(2, "周"),
	MONTH(3, "月");

	private Integer type;

	private String desc;

	VisitPlanFrequencyEnums(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 按频率周期单位编码(DAY,WEEK,MONTH)取得枚举，未知编码返回null
	 */
	public static VisitPlanFrequencyEnums getInstance(String unitCode) {
		// Matches on the constant name, such as "WEEK", not on the numeric type. The match is
		// case-sensitive, so "week" or null returns null.
		for (VisitPlanFrequencyEnums item : values()) {
			if (item.name().equals(unitCode)) {
				return item;
			}
		}
		return null;
	}
}
