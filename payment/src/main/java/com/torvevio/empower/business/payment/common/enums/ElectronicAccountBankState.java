/*
 * Lists the states of a bank card bound to an electronic account (0 waiting for verification, 1
 * bound, 2 unbound), with a lookup from stored code to constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户银行卡状态
 */
public enum ElectronicAccountBankState {

	WAITING_VALID(0, "待验证"),
	ENABLE(1, "已绑定"),
	UNBOUND(2, "已解绑");

	private Integer state;

	private String desc;

	ElectronicAccountBankState(Integer state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElectronicAccountBankState valueOfState(Integer state) {
		if (state == null) {
			return null;
		}
		for (ElectronicAccountBankState item : values()) {
			// valueOfState(2) returns UNBOUND; null or an unlisted code returns null.
			if (item.state.equals(state)) {
				return item;
			}
		}
		return null;
	}

	public Integer getState() {
		return state;
	}

	public String getDesc() {
		return desc;
	}
}
