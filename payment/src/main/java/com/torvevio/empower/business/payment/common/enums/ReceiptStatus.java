/*
 * Lists receipt states by code, 0 through 3, and turns a stored code back into a constant with
 * valueOfType. That method loops over values() and gives null when the code is null or outside 0
 * to 3, so valueOfType(3) is FAILED.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 收款单状态
 */
public enum ReceiptStatus {

	CANNEL(0, "已取消"),
	WAITFOR(1, "待确认"),
	CONFIRMED(2, "已确认"),
	FAILED(3, "失败");

	private Integer value;

	private String desc;

	ReceiptStatus(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ReceiptStatus valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (ReceiptStatus item : values()) {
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
