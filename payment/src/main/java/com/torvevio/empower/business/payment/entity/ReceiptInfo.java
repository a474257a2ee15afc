/*
 * JPA entity for the `receipt_info` table, recording one receipt against a receivable for a
 * tenant. Each receipt must reference a ReceivableInfo through receivable_id. It may also point to
 * a funds account and an electronic account, and it owns zero or more ReceiptAttachment rows that
 * map back by receiptInfo. A non-unique index on (tenant_code, receipt_code) supports code lookups
 * within a tenant. Status and channel are plain integers whose meanings are listed on the fields,
 * and none of the setters check them.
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
 * 收款单
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`receipt_info`", indexes = {
	@Index(columnList = "tenant_code, receipt_code")
})
@ApiModel(value = "ReceiptInfo", description = "收款单")
@org.hibernate.annotations.Table(appliesTo = "`receipt_info`", comment = "收款单")
public class ReceiptInfo extends TenantOpEntity {

	// Fixed serialization id, so serialized receipts stay compatible.
	private static final long serialVersionUID = 4720060336581136718L;

	/**
	 * 收款单流水编号
	 */
	@ApiModelProperty("收款单流水编号")
	@SaturnColumn(description = "收款单流水编号")
	@Column(name = "receipt_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '收款单流水编号'")
	private String receiptCode;

	/**
	 * 客户编号
	 */
	@ApiModelProperty("客户编号")
	@SaturnColumn(description = "客户编号")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编号'")
	private String customerCode;

	/**
	 * 收款金额
	 */
	@ApiModelProperty("收款金额")
	@SaturnColumn(description = "收款金额")
	@Column(name = "receipt_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '收款金额'")
	private BigDecimal receiptAmount;

	/**
	 * 收款单状态：已取消0、待确认1、已确认2、失败3
	 */
	@ApiModelProperty("收款单状态：已取消0、待确认1、已确认2、失败3")
	@SaturnColumn(description = "收款单状态：已取消0、待确认1、已确认2、失败3")
	@Column(name = "receipt_status", nullable = false, columnDefinition = "INT(11) COMMENT '收款单状态：已取消0、待确认1、已确认2、失败3'")
	private Integer receiptStatus;

	/**
	 * 收款时间
	 */
	@ApiModelProperty("收款时间")
	@SaturnColumn(description = "收款时间")
	@Column(name = "receipt_time", nullable = true, columnDefinition = "datetime COMMENT '收款时间'")
	private Date receiptTime;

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
	 * 支付平台流水号
	 */
	@ApiModelProperty("支付平台流水号")
	@SaturnColumn(description = "支付平台流水号")
	@Column(name = "tx_sn", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT '支付平台流水号'")
	private String txSN;

	/**
	 * 应收账款
	 */
	@ApiModelProperty("应收账款")
	@SaturnColumn(description = "应收账款")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "receivable_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '应收账款'")
	private ReceivableInfo receivableInfo;

	/**
	 * 资金账户
	 */
	@ApiModelProperty("资金账户")
	@SaturnColumn(description = "资金账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "funds_account_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '资金账户'")
	private FundsAccount fundsAccount;

	/**
	 * 收款电子账户
	 */
	@ApiModelProperty("收款电子账户")
	@SaturnColumn(description = "收款电子账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "electronic_account_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '收款电子账户'")
	private ElectronicAccount electronicAccount;

	/**
	 * 收款单附件
	 */
	@ApiModelProperty("收款单附件")
	@SaturnColumn(description = "收款单附件")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "receiptInfo")
	private Set<ReceiptAttachment> receiptAttachments;

	public String getReceiptCode() {
		return receiptCode;
	}

	// Required, up to 64 characters. The index is not unique, so repeated codes are not prevented
	// by the mapping.
	public void setReceiptCode(String receiptCode) {
		this.receiptCode = receiptCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public BigDecimal getReceiptAmount() {
		return receiptAmount;
	}

	// DECIMAL(20,4): at most 4 decimals and 16 integer digits. Nothing here checks the amount
	// against the receivable's outstanding balance.
	public void setReceiptAmount(BigDecimal receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public Integer getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(Integer receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public Date getReceiptTime() {
		return receiptTime;
	}

	// Nullable, so a receipt can exist before a collection time is known. The setter keeps the
	// caller's Date object itself, so later mutation of that object changes this field too.
	public void setReceiptTime(Date receiptTime) {
		this.receiptTime = receiptTime;
	}

	public Integer getFundsChannel() {
		return fundsChannel;
	}

	// Required integer. Values outside the listed channels are accepted here.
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

	// Nullable, since the field comments list cash and bank transfer among the channels, and those
	// would have no platform serial number.
	public void setTxSN(String txSN) {
		this.txSN = txSN;
	}

	public ReceivableInfo getReceivableInfo() {
		return receivableInfo;
	}

	// Owning side of the required many-to-one. It must be non-null before saving, because
	// receivable_id is declared non-nullable.
	public void setReceivableInfo(ReceivableInfo receivableInfo) {
		this.receivableInfo = receivableInfo;
	}

	public FundsAccount getFundsAccount() {
		return fundsAccount;
	}

	// Optional lazy link; the join column is nullable, so null clears the reference.
	public void setFundsAccount(FundsAccount fundsAccount) {
		this.fundsAccount = fundsAccount;
	}

	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	// Nullable, independent of fundsAccount. Both, either or neither may be set.
	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// Lazy inverse collection; null on new instances until it is set or loaded.
	public Set<ReceiptAttachment> getReceiptAttachments() {
		return receiptAttachments;
	}

	// Replacing the set does not attach files in the database. Each ReceiptAttachment must have
	// its receiptInfo set.
	public void setReceiptAttachments(Set<ReceiptAttachment> receiptAttachments) {
		this.receiptAttachments = receiptAttachments;
	}
}
