/*
 * Summary of one customer's credit standing for display: identity and grouping strings, a status
 * code and three credit amounts. Values are only held. Nothing computes available credit from the
 * total and used amounts, and nothing keeps the three in step when one changes.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 客户信用Vo
 */
@ApiModel(value = "CustomerCreditVo", description = "客户信用Vo")
public class CustomerCreditVo implements Serializable {

	/**
	 * Serialization version of this class; altering it breaks reading of older serialized data.
	 */
	private static final long serialVersionUID = 6741662926227781704L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Level, category and sales area are descriptive strings, not codes, and are not validated
	 * here.
	 */
	@ApiModelProperty("客户等级")
	private String customerLevel;

	@ApiModelProperty("客户类别")
	private String customerCategory;

	@ApiModelProperty("销售区域")
	private String salesAreaName;

	/**
	 * Integer status code with no meaning fixed in this class; it stays null when unset.
	 */
	@ApiModelProperty("状态")
	private Integer tstatus;

	/**
	 * The three amounts are all BigDecimal and start as null rather than zero.
	 */
	@ApiModelProperty("信用总额度")
	private BigDecimal totalAmount;

	@ApiModelProperty("已用额度")
	private BigDecimal usedAmount;

	/**
	 * Set independently of totalAmount and usedAmount. A caller wanting total minus used must
	 * compute it first: a total of 1000 with 300 used gives 700 to pass here.
	 */
	@ApiModelProperty("可用额度")
	private BigDecimal balance;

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

	public String getSalesAreaName() {
		return salesAreaName;
	}

	public void setSalesAreaName(String salesAreaName) {
		this.salesAreaName = salesAreaName;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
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

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}
}
