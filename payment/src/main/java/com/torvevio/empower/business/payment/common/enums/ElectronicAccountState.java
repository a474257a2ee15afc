/*
 * Gives an electronic account's state as applying (code 1) or enabled (code 2), with a lookup from
 * stored code to constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户状态
 */
public enum ElectronicAccountState {

	APPLYING(1, "申请中"),
	ENABLE(2, "已启用");

	private Integer state;

	private String desc;

	ElectronicAccountState(Integer state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElectronicAccountState valueOfState(Integer state) {
		if (state == null) {
			return null;
		}
		for (ElectronicAccountState item : values()) {
			// The codes start at 1 here, so valueOfState(0) returns null, just as null input does.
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
