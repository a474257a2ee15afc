/*
 * Lists the processing states of an electronic-account bill (0 handling, 1 success, 2 failure) and
 * resolves a stored code with valueOfState.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 电子账户流水状态
 */
public enum ElAccountBillState {

	HANDLING(0, "处理中"),
	SUCCESS(1, "成功"),
	FAILURE(2, "失败");

	private Integer state;

	private String desc;

	ElAccountBillState(Integer state, String desc) {
		this.state = state;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static ElAccountBillState valueOfState(Integer state) {
		if (state == null) {
			return null;
		}
		for (ElAccountBillState item : values()) {
			// The codes start at 0, so valueOfState(0) returns HANDLING; unknown codes return
			// null.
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
