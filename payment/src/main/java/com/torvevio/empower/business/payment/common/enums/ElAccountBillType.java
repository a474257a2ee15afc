/*
 * Marks an electronic-account bill as income (code 1) or expenditure (code 2) and maps a stored
 * code back to its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户流水收支类型
 */
public enum ElAccountBillType {

	RECEIPT(1, "收入"),
	PAYMENT(2, "支出");

	private Integer type;

	private String desc;

	ElAccountBillType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElAccountBillType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ElAccountBillType item : values()) {
			// valueOfType(1) returns RECEIPT; null or any other code gives null.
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
