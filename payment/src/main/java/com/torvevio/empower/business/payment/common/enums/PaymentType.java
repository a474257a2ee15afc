/*
 * Holds the two payable kinds, with codes 2 and 4, which do not overlap ReceivableType's 1 and 3.
 * valueOfType returns null for null or unmatched input, so valueOfType(2) yields RETURN and
 * valueOfType(1) yields null.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 应付账款类型（与客户资金流水的业务类型一致）
 */
public enum PaymentType {

	RETURN(2, "订单退款"),
	OTHER(4, "其他付款");

	private Integer value;

	private String desc;

	PaymentType(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static PaymentType valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (PaymentType item : values()) {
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
