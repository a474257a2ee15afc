/*
 * Classifies an electronic account as an individual business (code 1) or a company (code 2) and
 * maps a stored code back to its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户类型
 */
public enum ElectronicAccountType {

	INDIVIDUAL(1, "个体工商户"),
	COMPANY(2, "企业");

	private Integer type;

	private String desc;

	ElectronicAccountType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElectronicAccountType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ElectronicAccountType item : values()) {
			// valueOfType(2) returns COMPANY; null or an unlisted code returns null.
			if (item.type.equals(type)) {
				return item;
			}
		}
		return null;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
