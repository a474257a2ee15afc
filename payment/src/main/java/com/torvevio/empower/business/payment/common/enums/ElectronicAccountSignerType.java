/*
 * Says who signs for an electronic account, the legal person (code 1) or an agent (code 2), and
 * resolves a stored code to its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户签约人类型
 */
public enum ElectronicAccountSignerType {

	LEGAL_PERSON(1, "法人"),
	AGENT(2, "经办人");

	private Integer type;

	private String desc;

	ElectronicAccountSignerType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElectronicAccountSignerType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ElectronicAccountSignerType item : values()) {
			// valueOfType(2) returns AGENT; null or an unlisted code returns null.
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
