/*
 * Maps one customer bank card to the customer_bank table: customer code, card number, bank name
 * and an enable flag, on top of what TenantOpEntity maps, including the tenant_code that the index
 * names. Rows are found through a non-unique index on tenant code and card number, so the same
 * card number may appear more than once in a tenant, for example under two customers.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 客户银行卡
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_bank`", indexes = {
	@Index(columnList = "tenant_code, card_number")
})
@ApiModel(value = "CustomerBank", description = "客户银行卡")
@org.hibernate.annotations.Table(appliesTo = "`customer_bank`", comment = "客户银行卡")
public class CustomerBank extends TenantOpEntity {

	private static final long serialVersionUID = 1194382567846309892L;

	/**
	 * 客户编码
	 */
	@ApiModelProperty("客户编码")
	@SaturnColumn(description = "客户编码")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编码'")
	private String customerCode;

	/**
	 * 银行卡号
	 */
	@ApiModelProperty("银行卡号")
	@SaturnColumn(description = "银行卡号")
	@Column(name = "card_number", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '银行卡号'")
	private String cardNumber;

	/**
	 * 开户银行
	 */
	@ApiModelProperty("开户银行")
	@SaturnColumn(description = "开户银行")
	@Column(name = "bank_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '开户银行'")
	private String bankName;

	/**
	 * 状态：禁用0、启用1
	 */
	@ApiModelProperty("状态：禁用0、启用1")
	@SaturnColumn(description = "状态：禁用0、启用1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：禁用0、启用1'")
	private Integer tstatus;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	// The card number column is limited to 64 characters, and the getter returns the number
	// exactly as stored.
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

	// tstatus holds 0 for disabled and 1 for enabled per its column label; it is mapped nullable =
	// false, as are the customer code and card number, while the bank name may be null.
	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}
}
