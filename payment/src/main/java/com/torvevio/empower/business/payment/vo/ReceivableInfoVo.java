/*
 * Holds one customer receivable, the amount owed against an associated document, for transfer
 * across the API. It keeps four separate amounts: due, received, awaiting receipt and awaiting
 * confirmation, along with two status codes and a type code. Nothing in the class derives one
 * amount from the others or checks that they agree, so whoever fills it must keep them consistent.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 应收账款Vo
 */
@ApiModel(value = "ReceivableInfoVo", description = "应收账款Vo")
public class ReceivableInfoVo extends TenantOpVo {

	/**
	 * Fixed version id for Java serialization; keep it unchanged unless old serialized data may be
	 * rejected.
	 */
	private static final long serialVersionUID = 6649655673221034632L;

	@ApiModelProperty("应收账款编号")
	private String receivableCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Every amount field is an independent BigDecimal; setting the received amount does not update
	 * the amount still awaiting receipt.
	 */
	@ApiModelProperty("应收金额")
	private BigDecimal receivableAmount;

	@ApiModelProperty("已收金额")
	private BigDecimal receivedAmount;

	@ApiModelProperty("待收金额")
	private BigDecimal waitReceiveAmount;

	@ApiModelProperty("待确认金额")
	private BigDecimal waitConfirmAmount;

	/**
	 * A raw Integer code with no range check; its values are defined outside this class.
	 */
	@ApiModelProperty("收款状态")
	private Integer receivableStatus;

	@ApiModelProperty("应收类型")
	private Integer receivableType;

	/**
	 * A second status field, separate from receivableStatus; the two are stored and returned
	 * without any link between them.
	 */
	@ApiModelProperty("状态")
	private Integer tstatus;

	public String getReceivableCode() {
		return receivableCode;
	}

	public void setReceivableCode(String receivableCode) {
		this.receivableCode = receivableCode;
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

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	public void setReceivableStatus(Integer receivableStatus) {
		this.receivableStatus = receivableStatus;
	}

	public Integer getReceivableType() {
		return receivableType;
	}

	public void setReceivableType(Integer receivableType) {
		this.receivableType = receivableType;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}
}
