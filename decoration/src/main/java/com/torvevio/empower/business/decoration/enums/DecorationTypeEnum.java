/*
 * Lists the six element types a decoration structure may contain, each with the code stored as the
 * element's type and a Chinese label.
 */
package com.torvevio.empower.business.decoration.enums;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 小程序商城装修结构的元素类型（结构体中每个元素的 type，共 DecorationConstants.SCHEMA_ELEMENT_MAX_SIZE 种）
 */
public enum DecorationTypeEnum {
	SEARCH("search", "搜索栏"),
	PIC_ADVERT("picAdvert", "图片广告"),
	NAVIGATION("navigation", "快捷导航"),
	NOTICE("notice", "公告"),
	SHOP_WINDOW("shopWindow", "橱窗商品"),
	PRODUCT_LIST("productList", "商品列表");

	private DecorationTypeEnum(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 所有元素类型编码
	 */
	public static Set<String> codes() {
		// Builds a new set of the six codes on each call, for example search and picAdvert. A
		// HashSet-style collector gives no guaranteed order, so callers should use the result for
		// membership tests only.
		return Arrays.stream(values()).map(DecorationTypeEnum::getCode).collect(Collectors.toSet());
	}
}
