/*
 * Holds the receivable kinds, with codes 1 and 3, which sit apart from PaymentType's 2 and 4, so a
 * code alone tells which of the two enums it belongs to. valueOfType returns null for null or
 * unknown codes, as valueOfType(2) does here.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 应收账款类型（与客户资金流水的业务类型一致）
 */
public enum ReceivableType {

	ORDER(1, "订单收款"),
	OTHER(3, "其他收款");

	private Integer value;

	private String desc;

	ReceivableType(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ReceivableType valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (ReceivableType item : values()) {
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
