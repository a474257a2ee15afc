/*
 * View of one defray record, extending TenantOpVo. Its parent payable, funds account and
 * attachments are nested as whole VO objects rather than codes, next to flat fields for amount,
 * status, time, channel and remark. Every field starts as null, and the setters keep the
 * references they are given.
 */
package com.torvevio.empower.business.payment.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 付款单信息Vo
 */
@ApiModel(value = "DefrayInfoVo", description = "付款单信息Vo")
public class DefrayInfoVo extends TenantOpVo {

	/**
	 * Serialization version; changing it invalidates defray records serialized before.
	 */
	private static final long serialVersionUID = 3503536930869455077L;

	@ApiModelProperty("付款单流水编号")
	private String defrayCode;

	/**
	 * The customer code and name are held here and also inside the nested payable; nothing keeps
	 * the two copies in sync.
	 */
	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("付款金额")
	private BigDecimal defrayAmount;

	/**
	 * Raw Integer status code; this class applies no DefrayStatus conversion or check.
	 */
	@ApiModelProperty("付款单状态")
	private Integer defrayStatus;

	@ApiModelProperty("付款时间")
	private Date defrayTime;

	/**
	 * Stored as a plain Integer; nothing here maps it to FundsChannelType.
	 */
	@ApiModelProperty("资金渠道")
	private Integer fundsChannel;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * The whole payable VO is nested, so a consumer reaches its amounts through this object; it
	 * may be null when not loaded.
	 */
	@ApiModelProperty("应付账款")
	private PaymentInfoVo paymentInfo;

	@ApiModelProperty("资金账户")
	private FundsAccountVo fundsAccount;

	/**
	 * Null until set rather than empty. The setter stores the caller's set itself, so later
	 * changes to it appear here.
	 */
	@ApiModelProperty("付款单附件")
	private Set<DefrayAttachmentVo> defrayAttachments;

	public String getDefrayCode() {
		return defrayCode;
	}

	public void setDefrayCode(String defrayCode) {
		this.defrayCode = defrayCode;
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

	public BigDecimal getDefrayAmount() {
		return defrayAmount;
	}

	public void setDefrayAmount(BigDecimal defrayAmount) {
		this.defrayAmount = defrayAmount;
	}

	public Integer getDefrayStatus() {
		return defrayStatus;
	}

	public void setDefrayStatus(Integer defrayStatus) {
		this.defrayStatus = defrayStatus;
	}

	public Date getDefrayTime() {
		return defrayTime;
	}

	public void setDefrayTime(Date defrayTime) {
		this.defrayTime = defrayTime;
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

	public PaymentInfoVo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfoVo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public FundsAccountVo getFundsAccount() {
		return fundsAccount;
	}

	public void setFundsAccount(FundsAccountVo fundsAccount) {
		this.fundsAccount = fundsAccount;
	}

	public Set<DefrayAttachmentVo> getDefrayAttachments() {
		return defrayAttachments;
	}

	public void setDefrayAttachments(Set<DefrayAttachmentVo> defrayAttachments) {
		this.defrayAttachments = defrayAttachments;
	}
}
