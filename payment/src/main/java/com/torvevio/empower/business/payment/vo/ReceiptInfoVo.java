/*
 * Holds one receipt record, meaning a payment received from a customer, for transfer across the
 * API; it adds no behaviour of its own beyond getters and setters. Besides its scalar fields it
 * carries the receivable it settles, the funds account used and its attachments as nested objects.
 * It inherits whatever TenantOpVo declares.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 收款单信息Vo
 */
@ApiModel(value = "ReceiptInfoVo", description = "收款单信息Vo")
public class ReceiptInfoVo extends TenantOpVo {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class;
	 * change it only when the serialized form must break.
	 */
	private static final long serialVersionUID = 3217114771572059809L;

	@ApiModelProperty("收款单流水编号")
	private String receiptCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * BigDecimal keeps the exact decimal amount; the setter stores the value as given, with no
	 * scale or sign check.
	 */
	@ApiModelProperty("收款金额")
	private BigDecimal receiptAmount;

	/**
	 * Status and channel are stored as raw Integer codes; no mapping to meanings is defined or
	 * checked here, and either may be null.
	 */
	@ApiModelProperty("收款单状态")
	private Integer receiptStatus;

	@ApiModelProperty("收款时间")
	private Date receiptTime;

	@ApiModelProperty("资金渠道")
	private Integer fundsChannel;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("支付平台流水号")
	private String txSN;

	@ApiModelProperty("支付返回信息")
	private String extend;

	/**
	 * Nested objects are held by reference, so changing the passed-in object later also changes
	 * what this receipt reports.
	 */
	@ApiModelProperty("应收账款")
	private ReceivableInfoVo receivableInfo;

	@ApiModelProperty("资金账户")
	private FundsAccountVo fundsAccount;

	/**
	 * Duplicate attachments are judged by ReceiptAttachmentVo's equals and hashCode; the field is
	 * null until a set is assigned.
	 */
	@ApiModelProperty("收款单附件")
	private Set<ReceiptAttachmentVo> receiptAttachments;

	public String getReceiptCode() {
		return receiptCode;
	}

	public void setReceiptCode(String receiptCode) {
		this.receiptCode = receiptCode;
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

	public BigDecimal getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(BigDecimal receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public Integer getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(Integer receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	/**
	 * Returns the stored Date instance itself, so a caller that mutates it also changes this
	 * object's receipt time.
	 */
	public Date getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(Date receiptTime) {
		this.receiptTime = receiptTime;
	}

	public Integer getFundsChannel() {
		return fundsChannel;
	}

	public void setFundsChannel(Integer fundsChannel) {
		this.fundsChannel = fundsChannel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTxSN() {
		return txSN;
	}

	public void setTxSN(String txSN) {
		this.txSN = txSN;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public ReceivableInfoVo getReceivableInfo() {
		return receivableInfo;
	}

	public void setReceivableInfo(ReceivableInfoVo receivableInfo) {
		this.receivableInfo = receivableInfo;
	}

	public FundsAccountVo getFundsAccount() {
		return fundsAccount;
	}

	public void setFundsAccount(FundsAccountVo fundsAccount) {
		this.fundsAccount = fundsAccount;
	}

	/**
	 * Returns the stored set itself, not a copy; adding or removing elements through it edits this
	 * receipt's attachments.
	 */
	public Set<ReceiptAttachmentVo> getReceiptAttachments() {
		return receiptAttachments;
	}

	public void setReceiptAttachments(Set<ReceiptAttachmentVo> receiptAttachments) {
		this.receiptAttachments = receiptAttachments;
	}
}
