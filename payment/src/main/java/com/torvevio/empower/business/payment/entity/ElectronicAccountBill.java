/*
 * Records one ledger entry against an ElectronicAccount: its direction, processing state, business
 * kind and reference number, gross amount, fee rule, fee, net amount and an optional balance
 * snapshot. Every amount column is DECIMAL(20,4), and every column except balance is NOT NULL, so
 * the fee fields must hold values, such as zero, even when no fee applies. This side owns the
 * electronic_account_id foreign key. ElectronicAccount has no collection of entries, so entries
 * are reached only from this side.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 电子账户流水
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_bill`")
@ApiModel(value = "ElectronicAccountBill", description = "电子账户流水")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_bill`", comment = "电子账户流水")
public class ElectronicAccountBill extends UuidOpEntity {

	// Java serialization uses this value as the class version.
	private static final long serialVersionUID = 6925150766591519251L;

	/**
	 * 电子账户
	 */
	@ApiModelProperty("电子账户")
	@SaturnColumn(description = "电子账户")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "electronic_account_id", nullable = false, columnDefinition = "VARCHAR(255) COMMENT '电子账户'")
	private ElectronicAccount electronicAccount;

	/**
	 * 流水单号
	 */
	@ApiModelProperty("流水单号")
	@SaturnColumn(description = "流水单号")
	@Column(name = "bill_no", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '流水单号'")
	private String billNo;

	/**
	 * 收支类型：收入1、支出2
	 */
	@ApiModelProperty("收支类型：收入1、支出2")
	@SaturnColumn(description = "收支类型：收入1、支出2")
	@Column(name = "type", nullable = false, columnDefinition = "INT(11) COMMENT '收支类型：收入1、支出2'")
	private Integer type;

	/**
	 * 状态：处理中0、成功1、失败2
	 */
	@ApiModelProperty("状态：处理中0、成功1、失败2")
	@SaturnColumn(description = "状态：处理中0、成功1、失败2")
	@Column(name = "state", nullable = false, columnDefinition = "INT(11) COMMENT '状态：处理中0、成功1、失败2'")
	private Integer state;

	/**
	 * 业务类型：收款1、提现2、退款3、手续费支出4、手续费退还5
	 */
	@ApiModelProperty("业务类型：收款1、提现2、退款3、手续费支出4、手续费退还5")
	@SaturnColumn(description = "业务类型：收款1、提现2、退款3、手续费支出4、手续费退还5")
	@Column(name = "business_type", nullable = false, columnDefinition = "INT(11) COMMENT '业务类型：收款1、提现2、退款3、手续费支出4、手续费退还5'")
	private Integer businessType;

	/**
	 * 业务单号
	 */
	@ApiModelProperty("业务单号")
	@SaturnColumn(description = "业务单号")
	@Column(name = "business_no", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '业务单号'")
	private String businessNo;

	/**
	 * 交易金额
	 */
	@ApiModelProperty("交易金额")
	@SaturnColumn(description = "交易金额")
	@Column(name = "amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '交易金额'")
	private BigDecimal amount;

	/**
	 * 手续费率类型：百分比1、固定金额2
	 */
	@ApiModelProperty("手续费率类型：百分比1、固定金额2")
	@SaturnColumn(description = "手续费率类型：百分比1、固定金额2")
	@Column(name = "charge_rate_type", nullable = false, columnDefinition = "INT(11) COMMENT '手续费率类型：百分比1、固定金额2'")
	private Integer chargeRateType;

	/**
	 * 手续费率
	 */
	@ApiModelProperty("手续费率")
	@SaturnColumn(description = "手续费率")
	@Column(name = "charge_rate", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '手续费率'")
	private BigDecimal chargeRate;

	/**
	 * 手续费
	 */
	@ApiModelProperty("手续费")
	@SaturnColumn(description = "手续费")
	@Column(name = "charge_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '手续费'")
	private BigDecimal chargeAmount;

	/**
	 * 实际收支金额
	 */
	@ApiModelProperty("实际收支金额")
	@SaturnColumn(description = "实际收支金额")
	@Column(name = "real_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '实际收支金额'")
	private BigDecimal realAmount;

	/**
	 * 交易时余额
	 */
	@ApiModelProperty("交易时余额")
	@SaturnColumn(description = "交易时余额")
	@Column(name = "balance", nullable = true, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '交易时余额'")
	private BigDecimal balance;

	/**
	 * 交易来源
	 */
	@ApiModelProperty("交易来源")
	@SaturnColumn(description = "交易来源")
	@Column(name = "deal_from", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '交易来源'")
	private String dealFrom;

	/**
	 * 备注
	 */
	@ApiModelProperty("备注")
	@SaturnColumn(description = "备注")
	@Column(name = "remark", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '备注'")
	private String remark;

	// The account is loaded lazily, so reading it after the session has closed fails.
	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// NOT NULL and up to 64 characters. No unique constraint is declared on it, so the mapping
	// does not stop two entries from sharing a number.
	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	// NOT NULL. The documented codes run from 1 to 5, but nothing here restricts the stored value.
	public Integer getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	// NOT NULL with scale 4, so at most four fractional digits are kept. A value like 10.00005
	// cannot be stored exactly.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getChargeRateType() {
		return chargeRateType;
	}

	public void setChargeRateType(Integer chargeRateType) {
		this.chargeRateType = chargeRateType;
	}

	// The meaning of this number depends on chargeRateType, and nothing here converts between the
	// two kinds or computes chargeAmount from them. Callers have to keep the rate, its type and
	// the fee consistent.
	public BigDecimal getChargeRate() {
		return chargeRate;
	}

	public void setChargeRate(BigDecimal chargeRate) {
		this.chargeRate = chargeRate;
	}

	public BigDecimal getChargeAmount() {
		return chargeAmount;
	}

	public void setChargeAmount(BigDecimal chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	// This is stored as given. No method in this entity derives it from amount and chargeAmount.
	public BigDecimal getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(BigDecimal realAmount) {
		this.realAmount = realAmount;
	}

	// This is the only nullable amount, so an entry may be saved without a balance snapshot.
	// Callers must allow for null.
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getDealFrom() {
		return dealFrom;
	}

	public void setDealFrom(String dealFrom) {
		this.dealFrom = dealFrom;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
