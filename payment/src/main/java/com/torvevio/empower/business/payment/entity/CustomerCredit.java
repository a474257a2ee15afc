/*
 * Maps one customer's credit line to customer_credit: the total limit, the amount used, the
 * available balance and an enable flag, plus a lazily loaded, newest-first set of
 * CustomerCreditBill movements. A unique index on tenant code and customer code lets each tenant
 * hold at most one credit row per customer, so the database rejects a second insert for the same
 * pair.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * 客户信用
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`customer_credit`", indexes = {
	@Index(columnList = "tenant_code, customer_code", unique = true)
})
@ApiModel(value = "CustomerCredit", description = "客户信用")
@org.hibernate.annotations.Table(appliesTo = "`customer_credit`", comment = "客户信用")
public class CustomerCredit extends TenantOpEntity {

	private static final long serialVersionUID = 6417016258287896632L;

	/**
	 * 客户编码
	 */
	@ApiModelProperty("客户编码")
	@SaturnColumn(description = "客户编码")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编码'")
	private String customerCode;

	/**
	 * 信用总额度
	 */
	@ApiModelProperty("信用总额度")
	@SaturnColumn(description = "信用总额度")
	@Column(name = "total_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '信用总额度'")
	private BigDecimal totalAmount;

	/**
	 * 已用额度
	 */
	@ApiModelProperty("已用额度")
	@SaturnColumn(description = "已用额度")
	@Column(name = "used_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '已用额度'")
	private BigDecimal usedAmount;

	/**
	 * 可用额度
	 */
	@ApiModelProperty("可用额度")
	@SaturnColumn(description = "可用额度")
	@Column(name = "balance", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '可用额度'")
	private BigDecimal balance;

	/**
	 * 状态：禁用0、启用1
	 */
	@ApiModelProperty("状态：禁用0、启用1")
	@SaturnColumn(description = "状态：禁用0、启用1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：禁用0、启用1'")
	private Integer tstatus;

	/**
	 * 信用流水
	 */
	@ApiModelProperty("信用流水")
	@SaturnColumn(description = "信用流水")
	@OrderBy("createTime desc")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "customerCredit")
	private Set<CustomerCreditBill> customerCreditBills;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	// Balance is stored, not computed, and setting totalAmount or usedAmount leaves it untouched.
	// With a total of 1000 and usage moving from 300 to 400, the caller must also move balance
	// from 700 to 600 to keep the available figure in line.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	// The bills set is the inverse side (mappedBy customerCredit), so adding a bill here alone
	// writes nothing, and the bill's own customerCredit must be set. The set loads lazily and is
	// sorted by createTime descending.
	public Set<CustomerCreditBill> getCustomerCreditBills() {
		return customerCreditBills;
	}

	public void setCustomerCreditBills(Set<CustomerCreditBill> customerCreditBills) {
		this.customerCreditBills = customerCreditBills;
	}
}
