/*
 * Lists the card-binding states of an electronic account (0 not bound, 1 binding in progress, 2
 * awaiting verification, 3 bound), with a code-to-constant lookup.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户绑卡状态
 */
public enum ElectronicAccountTiedCardStatus {

	UNTIED_CARD(0, "未绑卡"),
	TIED_PROCESSING(1, "绑卡处理中"),
	WAIT_VERIFY(2, "待验证"),
	TIED_CARD(3, "已绑卡");

	private Integer status;

	private String desc;

	ElectronicAccountTiedCardStatus(Integer status, String desc) {
		this.status = status;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElectronicAccountTiedCardStatus valueOfStatus(Integer status) {
		if (status == null) {
			return null;
		}
		for (ElectronicAccountTiedCardStatus item : values()) {
			// valueOfStatus(2) returns WAIT_VERIFY; null or codes outside 0 to 3 give null.
			if (item.status.equals(status)) {
				return item;
			}
		}
		return null;
	}

	public Integer getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
