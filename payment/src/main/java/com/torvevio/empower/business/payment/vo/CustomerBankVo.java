/*
 * Carrier for one bank card of a customer within a tenant. Its four strings are held exactly as
 * given, with only the default constructor and no checks, so any field may be null or empty.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 银行卡信息Vo
 */
@ApiModel(value = "CustomerBankVo", description = "银行卡信息Vo")
public class CustomerBankVo implements Serializable {

	/**
	 * Serialization version; changing it invalidates previously serialized instances.
	 */
	private static final long serialVersionUID = 7731814430371591625L;

	@ApiModelProperty("银行卡号")
	private String cardNumber;

	@ApiModelProperty("开户银行")
	private String bankName;

	@ApiModelProperty("客户编码")
	private String customerCode;

	/**
	 * The tenant code is kept alongside the customer code so one card record carries both keys;
	 * nothing here checks that they belong together.
	 */
	@ApiModelProperty("租户编码")
	private String tenantCode;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
