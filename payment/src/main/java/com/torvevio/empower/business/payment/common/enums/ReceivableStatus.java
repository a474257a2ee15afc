/*
 * Maps receivable collection states 1 (none), 2 (partial) and 3 (full) to constants. valueOfType
 * walks values() and returns the first match, or null for null or any other code, so
 * valueOfType(3) is ALREADY_RECEIVE and valueOfType(0) is null.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 应收账款收款状态
 */
public enum ReceivableStatus {

	NO_RECEIVE(1, "未收款"),
	PART_RECEIVE(2, "部分收款"),
	ALREADY_RECEIVE(3, "已收款");

	private Integer value;

	private String desc;

	ReceivableStatus(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ReceivableStatus valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (ReceivableStatus item : values()) {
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
