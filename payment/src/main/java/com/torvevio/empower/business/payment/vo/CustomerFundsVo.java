/*
 * Per-customer funds report for a time range: three totals plus the list of bill rows behind them.
 * Totals and list are set separately, so nothing guarantees that the totals equal sums over the
 * list. All fields start as null.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 客户资金统计Vo
 */
@ApiModel(value = "CustomerFundsVo", description = "客户资金统计Vo")
public class CustomerFundsVo implements Serializable {

	/**
	 * Serialization version; changing it makes older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1552850074758589462L;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * The time range itself is not stored here; whoever fills these totals decides which period
	 * they cover.
	 */
	@ApiModelProperty("时间区间内的应收金额")
	private BigDecimal receivableAmount;

	@ApiModelProperty("时间区间内的已确认收款金额")
	private BigDecimal receiptAmount;

	/**
	 * The confirmed receipt and defray totals are kept apart; no net figure is derived from them
	 * here.
	 */
	@ApiModelProperty("时间区间内的已确认付款金额")
	private BigDecimal defrayAmount;

	/**
	 * Null until set, not an empty list. The setter keeps the caller's list itself, so later
	 * changes to that list show through the getter.
	 */
	@ApiModelProperty("资金流水")
	private List<CustomerFundsBillVo> customerFundsBillVos;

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

	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(BigDecimal receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(BigDecimal receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public BigDecimal getDefrayAmount() {
		return defrayAmount;
	}

	public void setDefrayAmount(BigDecimal defrayAmount) {
		this.defrayAmount = defrayAmount;
	}

	public List<CustomerFundsBillVo> getCustomerFundsBillVos() {
		return customerFundsBillVos;
	}

	public void setCustomerFundsBillVos(List<CustomerFundsBillVo> customerFundsBillVos) {
		this.customerFundsBillVos = customerFundsBillVos;
	}
}
