/*
 * Maps one movement on a customer's credit line to customer_credit_bill: the owning
 * CustomerCredit, a bill number, a business document number, the amount, the available credit
 * after the change, a type code and a remark. The customerCredit reference owns the link through
 * the non-null customer_credit_id column, so this side decides which credit a bill belongs to and
 * is what fills CustomerCredit's bill set.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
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
 * 客户信用流水
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_credit_bill`")
@ApiModel(value = "CustomerCreditBill", description = "客户信用流水")
@org.hibernate.annotations.Table(appliesTo = "`customer_credit_bill`", comment = "客户信用流水")
public class CustomerCreditBill extends TenantOpEntity {

	private static final long serialVersionUID = 8422271528215174581L;

	/**
	 * 客户信用
	 */
	@ApiModelProperty("客户信用")
	@SaturnColumn(description = "客户信用")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "customer_credit_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '客户信用'")
	private CustomerCredit customerCredit;

	/**
	 * 流水单号
	 */
	@ApiModelProperty("流水单号")
	@SaturnColumn(description = "流水单号")
	@Column(name = "bill_no", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '流水单号'")
	private String billNo;

	/**
	 * 业务单号
	 */
	@ApiModelProperty("业务单号")
	@SaturnColumn(description = "业务单号")
	@Column(name = "business_no", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务单号'")
	private String businessNo;

	/**
	 * 流水金额
	 */
	@ApiModelProperty("流水金额")
	@SaturnColumn(description = "流水金额")
	@Column(name = "amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '流水金额'")
	private BigDecimal amount;

	/**
	 * 变动后可用额度
	 */
	@ApiModelProperty("变动后可用额度")
	@SaturnColumn(description = "变动后可用额度")
	@Column(name = "balance", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '变动后可用额度'")
	private BigDecimal balance;

	/**
	 * 流水类型：收款1、恢复额度2
	 */
	@ApiModelProperty("流水类型：收款1、恢复额度2")
	@SaturnColumn(description = "流水类型：收款1、恢复额度2")
	@Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT '流水类型：收款1、恢复额度2'")
	private Integer type;

	/**
	 * 备注
	 */
	@ApiModelProperty("备注")
	@SaturnColumn(description = "备注")
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '备注'")
	private String remark;

	// Loaded lazily, so reading its fields outside an open Hibernate session can raise
	// LazyInitializationException.
	public CustomerCredit getCustomerCredit() {
		return customerCredit;
	}

	public void setCustomerCredit(CustomerCredit customerCredit) {
		this.customerCredit = customerCredit;
	}

	// billNo (64 characters) and businessNo (255 characters) are both required columns, but
	// neither is declared unique, so this mapping does not reject duplicate numbers.
	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	// Balance is a nullable snapshot of the available credit after this movement, stored as it is
	// set; nothing here derives it from the amount.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	// type is 1 for a collection and 2 for restoring credit per its label; it is a bare Integer
	// with no enum attached in this class.
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
