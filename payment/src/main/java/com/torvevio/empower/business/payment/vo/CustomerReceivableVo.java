/*
 * Per-customer receivables summary that extends UuidVo, so it carries whatever that base holds
 * alongside these fields. It stores customer descriptors, a count of receivables and four
 * aggregate amounts, all filled from outside. The count is a primitive long that defaults to 0,
 * while the amounts stay null until set.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 客户应收汇总Vo
 */
@ApiModel(value = "CustomerReceivableVo", description = "客户应收汇总Vo")
public class CustomerReceivableVo extends UuidVo {

	/**
	 * Serialization version of this class; changing it breaks deserialization of older instances.
	 */
	private static final long serialVersionUID = 2654857783728295163L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("客户等级")
	private String customerLevel;

	@ApiModelProperty("客户类别")
	private String customerCategory;

	/**
	 * The salesperson is kept by name only.
	 */
	@ApiModelProperty("业务员")
	private String salesName;

	/**
	 * A primitive long, so it is never null and defaults to 0 when no receivables were counted.
	 */
	@ApiModelProperty("应收单数")
	private long receivableNum;

	/**
	 * The four amounts are separate fields. A receivable of 100 with 30 received does not produce
	 * 70 pending here; the filler must set each figure itself.
	 */
	@ApiModelProperty("应收金额")
	private BigDecimal receivableAmount;

	@ApiModelProperty("已收金额")
	private BigDecimal receivedAmount;

	@ApiModelProperty("待收金额")
	private BigDecimal waitReceiveAmount;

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

	public long getReceivableNum() {
		return receivableNum;
	}

	public void setReceivableNum(long receivableNum) {
		this.receivableNum = receivableNum;
	}

	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(BigDecimal receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(BigDecimal receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public BigDecimal getWaitReceiveAmount() {
		return waitReceiveAmount;
	}

	public void setWaitReceiveAmount(BigDecimal waitReceiveAmount) {
		this.waitReceiveAmount = waitReceiveAmount;
	}

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}
}
