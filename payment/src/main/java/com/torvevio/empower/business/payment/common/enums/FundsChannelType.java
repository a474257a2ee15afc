/*
 * Lists the funds channels a payment can use, codes 1 to 7 from ALIPAY through BALANCE, each with
 * a description. valueOfType maps a stored code back to its constant.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 资金渠道
 */
public enum FundsChannelType {

	ALIPAY(1, "支付宝"),
	WECHAYPAY(2, "微信小程序支付"),
	SANPAY(3, "正扫码支付"),
	CASH(4, "现金支付"),
	TRANSFER(5, "银行转账"),
	CREDITPAY(6, "信用支付"),
	BALANCE(7, "余额支付");

	private Integer value;

	private String desc;

	FundsChannelType(Integer value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static FundsChannelType valueOfType(Integer value) {
		if (value == null) {
			return null;
		}
		for (FundsChannelType item : values()) {
			// valueOfType(6) returns CREDITPAY; 0, 8 or null return null.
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
