/*
 * Stores one payable owed to a supplier, mapped by JPA to the supplier_payment_info table and
 * described to Swagger and the Saturn engine through the field annotations. Tenant fields come
 * from TenantOpEntity. The extra index on tenant_code and associated_code serves the repository
 * lookups that search by both. The class only stores values: the three amounts, the payment status
 * and the void flag each have their own plain setter. Any rule tying them together must be kept by
 * the code that fills them in.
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
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 供应商应付账款
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`supplier_payment_info`", indexes = {
	@Index(columnList = "tenant_code, associated_code")
})
@ApiModel(value = "SupplierPaymentInfo", description = "供应商应付账款")
@org.hibernate.annotations.Table(appliesTo = "`supplier_payment_info`", comment = "供应商应付账款")
public class SupplierPaymentInfo extends TenantOpEntity {

	// Fixed serialization id, so an instance serialized earlier stays readable after the class is
	// recompiled, as long as its fields stay compatible.
	private static final long serialVersionUID = 8600392843242211569L;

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
	 * 供应商编号
	 */
	@ApiModelProperty("供应商编号")
	@SaturnColumn(description = "供应商编号")
	@Column(name = "supplier_code", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '供应商编号'")
	private String supplierCode;

	/**
	 * 供应商名称
	 */
	@ApiModelProperty("供应商名称")
	@SaturnColumn(description = "供应商名称")
	@Column(name = "supplier_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '供应商名称'")
	private String supplierName;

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
	 * 付款状态：未付款1、已付款2
	 */
	@ApiModelProperty("付款状态：未付款1、已付款2")
	@SaturnColumn(description = "付款状态：未付款1、已付款2")
	@Column(name = "payment_status", nullable = false, columnDefinition = "INT(11) COMMENT '付款状态：未付款1、已付款2'")
	private Integer paymentStatus;

	/**
	 * 付款时间
	 */
	@ApiModelProperty("付款时间")
	@SaturnColumn(description = "付款时间")
	@Column(name = "pay_time", nullable = true, columnDefinition = "datetime COMMENT '付款时间'")
	private Date payTime;

	/**
	 * 状态：作废0、正常1
	 */
	@ApiModelProperty("状态：作废0、正常1")
	@SaturnColumn(description = "状态：作废0、正常1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：作废0、正常1'")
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

	// associatedCode may be null, but a row without it cannot be found by the associated-code
	// lookups, because an SQL equality test never matches null.
	public void setAssociatedCode(String associatedCode) {
		this.associatedCode = associatedCode;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	// The column is DECIMAL(20,4), so only four fraction digits survive in the database; a value
	// such as 10.12345 loses its fifth digit when stored.
	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getPayedAmount() {
		return payedAmount;
	}

	// Stored as given; nothing here recomputes the pending amount, so a caller that changes the
	// paid amount must also update waitPayAmount.
	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

	public BigDecimal getWaitPayAmount() {
		return waitPayAmount;
	}

	// Not derived from payAmount and payedAmount in this class, so the caller sets it itself; for
	// example, 100 owed with 30 paid needs 70 written here.
	public void setWaitPayAmount(BigDecimal waitPayAmount) {
		this.waitPayAmount = waitPayAmount;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	// Any Integer is accepted, with no check against the 1/2 codes. The column is NOT NULL, so a
	// null left here is refused when the row is written.
	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Date getPayTime() {
		return payTime;
	}

	// payTime and associatedCode are the only nullable columns declared in this class, so a null
	// pay time is a valid stored state.
	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	// The repository's code and associated-code lookups match only tstatus 1, so setting 0 hides
	// the row from them. findDetailsById still returns it.
	public void setTstatus(Integer tstatus) {
		this.tstatus = tstatus;
	}
}
