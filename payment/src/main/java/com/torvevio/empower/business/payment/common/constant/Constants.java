/*
 * Holds shared constants for the payment module: short string prefixes for generated document
 * numbers, and fixed sets that sort wallet and electronic-account bill business types into groups.
 * The class itself cannot be instantiated.
 */
package com.torvevio.empower.business.payment.common.constant;

import com.torvevio.empower.business.payment.common.enums.ElAccountBillBusinessType;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.google.common.collect.Sets;

import java.util.Set;

public class Constants {

	public static final String RECEIVABLE_INFO_NO_PREFIX = "YS";
	public static final String SUPPLIER_RECEIVABLE_INFO_NO_PREFIX = "CGYS";

	public static final String RECEIPT_INFO_NO_PREFIX = "SK";

	public static final String PAYMENT_INFO_NO_PREFIX = "YF";
	public static final String SUPPLIER_PAYMENT_INFO_NO_PREFIX = "CGYF";
	public static final String DEFRAY_INFO_NO_PREFIX = "FK";
	public static final String RECONCILIATION_NO_PREFIX = "DZ";
	/**
	 * 账单号前缀
	 */
	public static final String WALLET_BILL_NO_PREFIX = "YE";
	/**
	 * 信用流水前缀
	 */
	public static final String CUSTOMER_CREDIT_BILL_NO_PREFIX = "XY";


	/**
	 * Throwing here, and not just keeping the constructor private, makes even a reflective call to
	 * the constructor fail, so the class only ever serves its static members.
	 */
	private Constants() {
		throw new IllegalStateException("静态变量类不能进行实例化");
	}

	/**
	 * 钱包账单流水 属于回款的变动类型
	 */
	public static final Set<WalletBillBusinessType> WALLET_BILL_BUSINESS_TYPE_RECEIPT = Sets.newHashSet(WalletBillBusinessType.PAYMENT,
			WalletBillBusinessType.WITHDRAW);

	/**
	 * 钱包账单流水 属于入账的原因类型
	 */
	public static final Set<WalletBillBusinessType> WALLET_BILL_BUSINESS_TYPE_RECOVER = Sets.newHashSet(WalletBillBusinessType.RECHARGE,
			WalletBillBusinessType.TRANSFER_BALANCE, WalletBillBusinessType.REFUND);
	/**
	 * 电子账户流水 属于回款的变动类型
	 */
	public static final Set<ElAccountBillBusinessType> EL_ACCOUNT_BILL_BUSINESS_TYPE_RECEIPT = Sets.newHashSet(ElAccountBillBusinessType.RECEIPT,
			ElAccountBillBusinessType.SERVICE_CHARGE_REFUND);

	/**
	 * 电子账户流水 属于出账的变动类型
	 */
	public static final Set<ElAccountBillBusinessType> EL_ACCOUNT_BILL_BUSINESS_TYPE_PAYMENT = Sets.newHashSet(ElAccountBillBusinessType.WITHDRAW,
			ElAccountBillBusinessType.REFUND, ElAccountBillBusinessType.SERVICE_CHARGE_PAYMENT);


}
