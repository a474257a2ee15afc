/*
 * Maps wallet-bill business codes 1 to 5 (withdraw, recharge, transfer balance, refund, order
 * payment) to constants, matching the code list on CustomerWalletBill's type column. valueOfType
 * returns null for null or any code outside 1 to 5.
 */
package com.torvevio.empower.business.payment.common.enums;

/**
 * 钱包账单业务类型
 */
public enum WalletBillBusinessType {

	WITHDRAW(1, "提现"),
	RECHARGE(2, "充值"),
	TRANSFER_BALANCE(3, "转账结余"),
	REFUND(4, "退货退款"),
	PAYMENT(5, "订单付款");

	private Integer type;

	private String desc;

	WalletBillBusinessType(Integer type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * 根据编码获取枚举，未找到时返回null
	 */
	public static WalletBillBusinessType valueOfType(Integer type) {
		if (type == null) {
			return null;
		}
		for (WalletBillBusinessType item : values()) {
			if (item.type.equals(type)) {
				return item;
			}
		}
		return null;
	}

	public Integer getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
