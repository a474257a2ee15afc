/*
 * Per-customer summary of payables: customer descriptors, a count of payables and four aggregate
 * amounts. The count is a primitive int, so an unfilled object reports 0 payables while its
 * amounts stay null. Nothing is summed here; the aggregating caller supplies every figure.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 客户应付汇总Vo
 */
@ApiModel(value = "CustomerPaymentVo", description = "客户应付汇总Vo")
public class CustomerPaymentVo implements Serializable {

	/**
	 * Serialization version for this class; changing it prevents reading instances written before.
	 */
	private static final long serialVersionUID = 8170245975355858422L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("客户等级")
	private String customerLevel;

	@ApiModelProperty("客户类别")
	private String customerCategory;

	/**
	 * Holds the salesperson's name as a string only; no identifier for that person is carried.
	 */
	@ApiModelProperty("业务员")
	private String salesName;

	/**
	 * A primitive int, so it cannot be null and defaults to 0. Its range ends at
	 * Integer.MAX_VALUE, unlike the long counter in CustomerReceivableVo.
	 */
	@ApiModelProperty("应付单数")
	private int paymentNum;

	/**
	 * Payable, paid, pending and to-confirm amounts are independent fields. For example, a payable
	 * of 500 with 200 paid does not yield 300 pending unless the caller sets 300.
	 */
	@ApiModelProperty("应付金额")
	private BigDecimal paymentAmount;

	@ApiModelProperty("已付金额")
	private BigDecimal payedAmount;

	@ApiModelProperty("待付金额")
	private BigDecimal waitPayAmount;

	@ApiModelProperty("待确认金额")
	private BigDecimal waitConfirmAmount;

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

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	public String getCustomerCategory() {
		return customerCategory;
	}

	public void setCustomerCategory(String customerCategory) {
		this.customerCategory = customerCategory;
	}

	public String getSalesName() {
		return salesName;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public int getPaymentNum() {
		return paymentNum;
	}

	public void setPaymentNum(int paymentNum) {
		this.paymentNum = paymentNum;
	}

	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public BigDecimal getPayedAmount() {
		return payedAmount;
	}

	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

	public BigDecimal getWaitPayAmount() {
		return waitPayAmount;
	}

	public void setWaitPayAmount(BigDecimal waitPayAmount) {
		this.waitPayAmount = waitPayAmount;
	}

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}
}
