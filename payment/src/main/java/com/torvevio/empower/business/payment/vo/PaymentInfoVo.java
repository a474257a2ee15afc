/*
 * Payable view extending TenantOpVo. It carries the same codes, customer fields and four amounts
 * as AssociatedPaymentVo, plus a separate tstatus code, but no id or creation time of its own and
 * only the default constructor. It is nested inside DefrayInfoVo.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 应付账款Vo
 */
@ApiModel(value = "PaymentInfoVo", description = "应付账款Vo")
public class PaymentInfoVo extends TenantOpVo {

	/**
	 * Serialization version; changing it stops earlier serialized payables from deserializing.
	 */
	private static final long serialVersionUID = 2859731168761526133L;

	@ApiModelProperty("应付账款编号")
	private String paymentCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Payable, paid, pending and to-confirm amounts are set independently. A payable of 800 with
	 * 300 paid shows 500 pending only if the caller sets 500.
	 */
	@ApiModelProperty("应付金额")
	private BigDecimal payAmount;

	@ApiModelProperty("已付金额")
	private BigDecimal payedAmount;

	@ApiModelProperty("待付金额")
	private BigDecimal waitPayAmount;

	@ApiModelProperty("待确认金额")
	private BigDecimal waitConfirmAmount;

	/**
	 * paymentStatus and payType are raw Integer codes with no validation here.
	 */
	@ApiModelProperty("付款状态")
	private Integer paymentStatus;

	@ApiModelProperty("应付类型")
	private Integer payType;

	/**
	 * tstatus is a further status code, kept apart from paymentStatus; nothing here relates the
	 * two.
	 */
	@ApiModelProperty("状态")
	private Integer tstatus;

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getAssociatedCode() {
		return associatedCode;
	}

	public void setAssociatedCode(String associatedCode) {
		this.associatedCode = associatedCode;
	}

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

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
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

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}
}
