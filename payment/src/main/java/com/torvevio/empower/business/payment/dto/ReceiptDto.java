/*
 * Carries the input for one receipt: the linked document code, amount, funds channel, time, remark
 * and a set of attachment DTOs, with plain accessors and no checks.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 收款单参数dto
 */
@ApiModel(value = "ReceiptDto", description = "收款单参数dto")
public class ReceiptDto implements Serializable {

	private static final long serialVersionUID = 5271943280909558277L;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	/**
	 * No scale or sign rule is enforced here, so a zero or negative amount passes through
	 * unchanged.
	 */
	@ApiModelProperty("收款金额")
	private BigDecimal receiptAmount;

	/**
	 * The funds channel is a bare Integer code, and this class does not check it against any list.
	 */
	@ApiModelProperty("资金渠道")
	private Integer fundsChannel;

	@ApiModelProperty("收款时间")
	private Date receiptTime;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * Attachments form a Set of ReceiptAttachmentDto, so duplicate handling follows that class's
	 * equals and hashCode; the field is null until set.
	 */
	@ApiModelProperty("收款单附件")
	private Set<ReceiptAttachmentDto> receiptAttachments;

	public String getAssociatedCode() {
		return associatedCode;
	}

	public void setAssociatedCode(String associatedCode) {
		this.associatedCode = associatedCode;
	}

	public BigDecimal getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(BigDecimal receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public Integer getFundsChannel() {
		return fundsChannel;
	}

	public void setFundsChannel(Integer fundsChannel) {
		this.fundsChannel = fundsChannel;
	}

	public Date getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(Date receiptTime) {
		this.receiptTime = receiptTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Set<ReceiptAttachmentDto> getReceiptAttachments() {
		return receiptAttachments;
	}

	public void setReceiptAttachments(Set<ReceiptAttachmentDto> receiptAttachments) {
		this.receiptAttachments = receiptAttachments;
	}
}
