/*
 * Records a change to a customer's credit limit in customer_credit_record, linked to its
 * CustomerCredit through a required, lazily loaded customer_credit_id. It extends UuidOpEntity
 * rather than TenantOpEntity, which CustomerCredit and CustomerCreditBill use.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 客户信用额度记录
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_credit_record`")
@ApiModel(value = "CustomerCreditRecord", description = "客户信用额度记录")
@org.hibernate.annotations.Table(appliesTo = "`customer_credit_record`", comment = "客户信用额度记录")
public class CustomerCreditRecord extends UuidOpEntity {

	private static final long serialVersionUID = 6099939625286440751L;

	/**
	 * 客户信用
	 */
	@ApiModelProperty("客户信用")
	@SaturnColumn(description = "客户信用")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "customer_credit_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '客户信用'")
	private CustomerCredit customerCredit;

	/**
	 * 变动额度
	 */
	@ApiModelProperty("变动额度")
	@SaturnColumn(description = "变动额度")
	@Column(name = "amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '变动额度'")
	private BigDecimal amount;

	/**
	 * 变动前总额度
	 */
	@ApiModelProperty("变动前总额度")
	@SaturnColumn(description = "变动前总额度")
	@Column(name = "balance", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '变动前总额度'")
	private BigDecimal balance;

	/**
	 * 变动后总额度
	 */
	@ApiModelProperty("变动后总额度")
	@SaturnColumn(description = "变动后总额度")
	@Column(name = "frozen_amount", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '变动后总额度'")
	private BigDecimal frozenAmount;

	/**
	 * 业务单号或备注
	 */
	@ApiModelProperty("业务单号或备注")
	@SaturnColumn(description = "业务单号或备注")
	@Column(name = "business_no", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务单号或备注'")
	private String businessNo;

	public CustomerCredit getCustomerCredit() {
		return customerCredit;
	}

	public void setCustomerCredit(CustomerCredit customerCredit) {
		this.customerCredit = customerCredit;
	}

	// amount is the size of the change and is the only required numeric column here.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// The field names differ from the column labels: balance holds the total limit before the
	// change, and frozenAmount holds the total after it; both may be null. If the labels hold,
	// raising a limit from 1000 to 1500 gives amount 500, balance 1000 and frozenAmount 1500.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public BigDecimal getFrozenAmount() {
		return frozenAmount;
	}

	public void setFrozenAmount(BigDecimal frozenAmount) {
		this.frozenAmount = frozenAmount;
	}

	// businessNo carries either a business document number or a free remark in one nullable
	// 255-character column.
	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}
}
