/*
 * Tells a service charge given as a percentage (code 1) from one given as a fixed amount (code 2),
 * and maps a stored code back to its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户流水手续费率类型
 */
public enum ElAccountBillChargeRateType {

	RATE(1, "百分比"),
	AMOUNT(2, "固定金额");

	private Integer type;

	private String desc;

	ElAccountBillChargeRateType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElAccountBillChargeRateType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ElAccountBillChargeRateType item : values()) {
			// valueOfType(2) returns AMOUNT; null or any other code returns null.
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
