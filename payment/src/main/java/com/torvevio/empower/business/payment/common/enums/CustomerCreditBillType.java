/*
 * Lists the customer credit bill types, each with an Integer code and a description. valueOfType
 * turns a stored code back into its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 客户信用流水类型
 */
public enum CustomerCreditBillType {

	RECEIPT(1, "收款"),
	RECOVER(2, "恢复额度");

	private Integer type;

	private String desc;

	CustomerCreditBillType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static CustomerCreditBillType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (CustomerCreditBillType item : values()) {
			// Integer.equals compares values, so valueOfType(2) returns RECOVER, while 3 or null
			// falls through to null.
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
