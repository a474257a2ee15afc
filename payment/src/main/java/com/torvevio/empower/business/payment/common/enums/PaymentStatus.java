/*
 * Maps the payable payment-state codes 1 (unpaid), 2 (partly paid) and 3 (fully paid) to
 * constants. valueOfType turns a code back into a constant by scanning values() and returns null
 * for a null or unknown code, so valueOfType(2) gives PART_PAYMENT and valueOfType(4) gives null.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 应付账款付款状态
 */
public enum PaymentStatus {

	NO_PAYMENT(1, "未付款"),
	PART_PAYMENT(2, "部分付款"),
	ALREADY_PAYMENT(3, "已付款");

	private Integer value;

	private String desc;

	PaymentStatus(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static PaymentStatus valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (PaymentStatus item : values()) {
			// Integer.equals compares the numeric value, so the match works for any boxed
			// instance, not only cached small ones.
			if (item.value.equals(value)) {
				return item;
			}
		}
		return null;
	}

	public Integer getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
