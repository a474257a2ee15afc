/*
 * Holds one day's total income and expense for a single ElectronicAccount, or for the whole
 * application when no account is set. The two totals are NOT NULL DECIMAL(20,4) values filled in
 * by callers; this class does no summing of its own.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 电子账户流水日统计
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`electronic_account_bill_day_statistics`")
@ApiModel(value = "ElectronicAccountBillDayStatistics", description = "电子账户流水日统计")
@org.hibernate.annotations.Table(appliesTo = "`electronic_account_bill_day_statistics`", comment = "电子账户流水日统计")
public class ElectronicAccountBillDayStatistics extends TenantOpEntity {

	private static final long serialVersionUID = 3581852849169657467L;

	/**
	 * 电子账户（为空时为全应用统计）
	 */
	@ApiModelProperty("电子账户（为空时为全应用统计）")
	@SaturnColumn(description = "电子账户（为空时为全应用统计）")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "electronic_account_id", nullable = true, columnDefinition = "VARCHAR(255) COMMENT '电子账户（为空时为全应用统计）'")
	private ElectronicAccount electronicAccount;

	/**
	 * 统计日期
	 */
	@ApiModelProperty("统计日期")
	@SaturnColumn(description = "统计日期")
	@Column(name = "day", nullable = false, columnDefinition = "datetime COMMENT '统计日期'")
	private Date day;

	/**
	 * 收入金额
	 */
	@ApiModelProperty("收入金额")
	@SaturnColumn(description = "收入金额")
	@Column(name = "receipt_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '收入金额'")
	private BigDecimal receiptAmount;

	/**
	 * 支出金额
	 */
	@ApiModelProperty("支出金额")
	@SaturnColumn(description = "支出金额")
	@Column(name = "payment_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '支出金额'")
	private BigDecimal paymentAmount;

	// Lazy and nullable. A null here is meaningful rather than missing data, so code must not
	// treat it as an error.
	public ElectronicAccount getElectronicAccount() {
		return electronicAccount;
	}

	public void setElectronicAccount(ElectronicAccount electronicAccount) {
		this.electronicAccount = electronicAccount;
	}

	// The column is a datetime and nothing here truncates the value to midnight. Rows for the same
	// calendar day match in a query only if callers store times the same way.
	public Date getDay() {
		return day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	// NOT NULL, so a day with no income still needs an explicit zero.
	public BigDecimal getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(BigDecimal receiptAmount) {
		this.receiptAmount = receiptAmount;
	}

	public BigDecimal getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(BigDecimal paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
}
