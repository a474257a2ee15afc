/*
 * JPA entity for the `payment_info` table, recording one payable amount owed to a customer for a
 * tenant. It tracks the payable, paid, waiting-to-pay and waiting-to-confirm amounts, along with
 * integer status, type and validity codes. Two non-unique indexes pair tenant_code with
 * payment_code and with associated_code for lookups within a tenant. DefrayInfo rows point back
 * here through their paymentInfo field; this class only exposes that inverse collection. The
 * setters do no validation or recalculation, so keeping the amounts consistent is left to callers.
 */
package com.torvevio.empower.business.payment.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * 应付账款
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`payment_info`", indexes = {
	@Index(columnList = "tenant_code, payment_code"),
	@Index(columnList = "tenant_code, associated_code")
})
@ApiModel(value = "PaymentInfo", description = "应付账款")
@org.hibernate.annotations.Table(appliesTo = "`payment_info`", comment = "应付账款")
public class PaymentInfo extends TenantOpEntity {

	// Fixed serialization id; changing it breaks deserialization of previously serialized copies.
	private static final long serialVersionUID = 4905152412458321819L;

	/**
	 * 应付账款编号
	 */
	@ApiModelProperty("应付账款编号")
	@SaturnColumn(description = "应付账款编号")
	@Column(name = "payment_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '应付账款编号'")
	private String paymentCode;

	/**
	 * 关联单据编号
	 */
	@ApiModelProperty("关联单据编号")
	@SaturnColumn(description = "关联单据编号")
	@Column(name = "associated_code", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '关联单据编号'")
	private String associatedCode;

	/**
	 * 客户编号
	 */
	@ApiModelProperty("客户编号")
	@SaturnColumn(description = "客户编号")
	@Column(name = "customer_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户编号'")
	private String customerCode;

	/**
	 * 客户名称
	 */
	@ApiModelProperty("客户名称")
	@SaturnColumn(description = "客户名称")
	@Column(name = "customer_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '客户名称'")
	private String customerName;

	/**
	 * 应付金额
	 */
	@ApiModelProperty("应付金额")
	@SaturnColumn(description = "应付金额")
	@Column(name = "pay_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '应付金额'")
	private BigDecimal payAmount;

	/**
	 * 已付金额
	 */
	@ApiModelProperty("已付金额")
	@SaturnColumn(description = "已付金额")
	@Column(name = "payed_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '已付金额'")
	private BigDecimal payedAmount;

	/**
	 * 待付金额
	 */
	@ApiModelProperty("待付金额")
	@SaturnColumn(description = "待付金额")
	@Column(name = "wait_pay_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '待付金额'")
	private BigDecimal waitPayAmount;

	/**
	 * 待确认金额
	 */
	@ApiModelProperty("待确认金额")
	@SaturnColumn(description = "待确认金额")
	@Column(name = "wait_confirm_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '待确认金额'")
	private BigDecimal waitConfirmAmount;

	/**
	 * 付款状态：未付款1、部分付款2、已付款3
	 */
	@ApiModelProperty("付款状态：未付款1、部分付款2、已付款3")
	@SaturnColumn(description = "付款状态：未付款1、部分付款2、已付款3")
	@Column(name = "payment_status", nullable = false, columnDefinition = "INT(11) COMMENT '付款状态：未付款1、部分付款2、已付款3'")
	private Integer paymentStatus;

	/**
	 * 应付类型：订单退款2、其他付款4
	 */
	@ApiModelProperty("应付类型：订单退款2、其他付款4")
	@SaturnColumn(description = "应付类型：订单退款2、其他付款4")
	@Column(name = "pay_type", nullable = false, columnDefinition = "INT(11) COMMENT '应付类型：订单退款2、其他付款4'")
	private Integer payType;

	/**
	 * 状态：作废0、正常1
	 */
	@ApiModelProperty("状态：作废0、正常1")
	@SaturnColumn(description = "状态：作废0、正常1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：作废0、正常1'")
	private Integer tstatus;

	/**
	 * 付款单信息
	 */
	@ApiModelProperty("付款单信息")
	@SaturnColumn(description = "付款单信息")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "paymentInfo")
	private Set<DefrayInfo> defrayInfos;

	// Required code of up to 64 characters. The (tenant_code, payment_code) index is not unique,
	// so duplicate codes within a tenant are not rejected by it.
	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	// Nullable, up to 255 characters. The second index lets records be found by their associated
	// document within a tenant.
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

	// DECIMAL(20,4) keeps 16 integer and 4 fractional digits, so 12.34567 cannot be stored with
	// five decimals. The column is non-nullable, so a null amount fails on write.
	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getPayedAmount() {
		return payedAmount;
	}

	// Set independently of the other amounts. Changing the paid amount here does not adjust the
	// waiting amount or the payment status.
	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

	public BigDecimal getWaitPayAmount() {
		return waitPayAmount;
	}

	// Stored as given, never derived from the payable and paid amounts inside this class; callers
	// keep the figures in step.
	public void setWaitPayAmount(BigDecimal waitPayAmount) {
		this.waitPayAmount = waitPayAmount;
	}

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	// Non-nullable like the other amounts, so new records need an explicit zero rather than null.
	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	// Boxed Integer, so Java allows null, but the INT column is non-nullable and null fails at
	// write time. Codes outside the documented ones are not checked.
	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Integer getPayType() {
		return payType;
	}

	// Any integer is accepted; only the values listed on the field carry meaning.
	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	// Marks the record void or normal without deleting the row. The same scheme appears on
	// ReceivableInfo.
	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}

	// Lazy inverse collection. It is null on a new instance and loaded on first access inside a
	// session.
	public Set<DefrayInfo> getDefrayInfos() {
		return defrayInfos;
	}

	// Replacing this set does not change any database link. The link lives in each DefrayInfo's
	// paymentInfo field.
	public void setDefrayInfos(Set<DefrayInfo> defrayInfos) {
		this.defrayInfos = defrayInfos;
	}
}
