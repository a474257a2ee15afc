/*
 * Labels each visit picture kind with a fixed numeric code: 1 storefront, 2 display, 3 activity, 4
 * competitor.
 */
package com.torvevio.empower.business.visit.enums;

/**
 * 拜访图片类型 1门头照片 2陈列照片 3活动照片 4竞品照片
 */
public enum VisitPictureType {

	DOOR_HEAD(1, "门头照片"),
	DISPLAY(2, "陈列照片"),
	ACTIVITY(3, "活动照片"),
	COMPETITOR(4, "竞品照片");

	private Integer type;

	private String desc;

	VisitPictureType(Integer type, String desc) {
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
