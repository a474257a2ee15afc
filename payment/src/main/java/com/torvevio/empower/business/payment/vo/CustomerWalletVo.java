/*
 * Customer wallet view, extending TenantOpVo, that holds a customer's code, name, balance and an
 * enabled/disabled state. No arithmetic or checks happen here; balance and state are taken as set.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 客户钱包Vo
 */
@ApiModel(value = "CustomerWalletVo", description = "客户钱包Vo")
public class CustomerWalletVo extends TenantOpVo {

	/**
	 * Serialization version; altering it stops older serialized wallets from deserializing.
	 */
	private static final long serialVersionUID = 179261907034564999L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * The balance is stored as given and may be null or negative; nothing here checks it.
	 */
	@ApiModelProperty("余额")
	private BigDecimal balance;

	/**
	 * The 0/1 meaning is not enforced; the setter accepts any Integer, including null.
	 */
	@ApiModelProperty("状态：0：已禁用，1：已启用")
	private Integer state;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
