/*
 * Maps one payment voucher against a payable to defray_info: its code, customer, amount, status,
 * time, funds channel and remark. It links to a required PaymentInfo, an optional FundsAccount and
 * a set of DefrayAttachment rows. The two many-to-one links are owned here and load lazily, while
 * the attachment set is the inverse side, owned by DefrayAttachment's defrayInfo. A non-unique
 * index on tenant code and defray code speeds lookups by code but does not stop two rows from
 * sharing one.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 付款单
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`defray_info`", indexes = {
	@Index(columnList = "tenant_code, defray_code")
})
@ApiModel(value = "DefrayInfo", description = "付款单")
@org.hibernate.annotations.Table(appliesTo = "`defray_info`", comment = "付款单")
public class DefrayInfo extends TenantOpEntity {

	private static final long serialVersionUID = 8222807933578029960L;

	/**
	 * 付款单流水编号
	 */
	@ApiModelProperty("付款单流水编号")
	@SaturnColumn(description = "付款单流水编号")
	@Column(name = "defray_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '付款单流水编号'")
	private String defrayCode;

	/**
	 * 客户编号
	 */
	@ApiModelProperty("客户编号")
	@SaturnColumn(description = "客户编号")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编号'")
	private String customerCode;

	/**
	 * 付款金额
	 */
	@ApiModelProperty("付款金额")
	@SaturnColumn(description = "付款金额")
	@Column(name = "defray_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '付款金额'")
	private BigDecimal defrayAmount;

	/**
	 * 付款单状态：已取消0、待确认1、已确认2
	 */
	@ApiModelProperty("付款单状态：已取消0、待确认1、已确认2")
	@SaturnColumn(description = "付款单状态：已取消0、待确认1、已确认2")
	@Column(name = "defray_status", nullable = false, columnDefinition = "INT(11) COMMENT '付款单状态：已取消0、待确认1、已确认2'")
	private Integer defrayStatus;

	/**
	 * 付款时间
	 */
	@ApiModelProperty("付款时间")
	@SaturnColumn(description = "付款时间")
	@Column(name = "defray_time", nullable = false, columnDefinition = "datetime COMMENT '付款时间'")
	private Date defrayTime;

	/**
	 * 资金渠道：支付宝1、微信小程序支付2、正扫码支付3、现金支付4、银行转账5、信用支付6、余额支付7
	 */
	@ApiModelProperty("资金渠道：支付宝1、微信小程序支付2、正扫码支付3、现金支付4、银行转账5、信用支付6、余额支付7")
	@SaturnColumn(description = "资金渠道：支付宝1、微信小程序支付2、正扫码支付3、现金支付4、银行转账5、信用支付6、余额支付7")
	@Column(name = "funds_channel", nullable = false, columnDefinition = "INT(11) COMMENT '资金渠道：支付宝1、微信小程序支付2、正扫码支付3、现金支付4、银行转账5、信用支付6、余额支付7'")
	private Integer fundsChannel;

	/**
	 * 备注
	 */
	@ApiModelProperty("备注")
	@SaturnColumn(description = "备注")
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '备注'")
	private String remark;

	/**
	 * 应付账款
	 */
	@ApiModelProperty("应付账款")
	@SaturnColumn(description = "应付账款")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "payment_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '应付账款'")
	private PaymentInfo paymentInfo;

	/**
	 * 资金账户
	 */
	@ApiModelProperty("资金账户")
	@SaturnColumn(description = "资金账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "funds_account_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '资金账户'")
	private FundsAccount fundsAccount;

	/**
	 * 付款单附件
	 */
	@ApiModelProperty("付款单附件")
	@SaturnColumn(description = "付款单附件")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "defrayInfo")
	private Set<DefrayAttachment> defrayAttachments;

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

	public BigDecimal getDefrayAmount() {
		return defrayAmount;
	}

	public void setDefrayAmount(BigDecimal defrayAmount) {
		this.defrayAmount = defrayAmount;
	}

	// The status codes 0 cancelled, 1 pending and 2 confirmed match the first three values of
	// ReceiptStatus, so ReceiptStatus.valueOfType can decode them; that enum also has 3 for
	// failed, which this column's label does not list.
	public Integer getDefrayStatus() {
		return defrayStatus;
	}

	public void setDefrayStatus(Integer defrayStatus) {
		this.defrayStatus = defrayStatus;
	}

	// defrayTime maps to a required datetime column, so it has to be set before saving; it is a
	// mutable Date returned by reference.
	public Date getDefrayTime() {
		return defrayTime;
	}

	public void setDefrayTime(Date defrayTime) {
		this.defrayTime = defrayTime;
	}

	// The funds channel is a bare Integer from 1 to 7 per its label (Alipay, WeChat mini-program,
	// forward scan, cash, bank transfer, credit, balance), and nothing here rejects other values.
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

	// paymentInfo is mandatory through payment_id, which ties each voucher to exactly one payable,
	// while fundsAccount may be null.
	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public FundsAccount getFundsAccount() {
		return fundsAccount;
	}

	public void setFundsAccount(FundsAccount fundsAccount) {
		this.fundsAccount = fundsAccount;
	}

	// Adding to this set alone writes nothing, because each attachment's defrayInfo must be set;
	// no @OrderBy is given, so the iteration order is unspecified.
	public Set<DefrayAttachment> getDefrayAttachments() {
		return defrayAttachments;
	}

	public void setDefrayAttachments(Set<DefrayAttachment> defrayAttachments) {
		this.defrayAttachments = defrayAttachments;
	}
}
