/*
 * Lists the electronic-account bill business types, each with an Integer code, a two-letter prefix
 * and a description, and resolves a stored code to its constant. Per the class comment, the prefix
 * is used when bill numbers are generated.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户流水业务类型（前缀用于生成流水单号）
 */
public enum ElAccountBillBusinessType {

	RECEIPT(1, "SK", "收款"),
	WITHDRAW(2, "TX", "提现"),
	REFUND(3, "TK", "退款"),
	SERVICE_CHARGE_PAYMENT(4, "SF", "手续费支出"),
	SERVICE_CHARGE_REFUND(5, "ST", "手续费退还");

	private Integer type;

	private String prefix;

	private String desc;

	ElAccountBillBusinessType(Integer type, String prefix, String desc) {
		this.type = type;
		this.prefix = prefix;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElAccountBillBusinessType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (ElAccountBillBusinessType value : values()) {
			// The first match in declaration order is returned. valueOfType(3) gives REFUND, whose
			// prefix is "TK"; null or an unknown code gives null.
			if (value.type.equals(type)) {
				return value;
			}
		}
		return null;
	}

	public Integer getType() {
		return type;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getDesc() {
		return desc;
	}
}
