/*
 * Stores one receivable due from a supplier, mapped by JPA to the supplier_receivable_info table,
 * with the same Swagger and Saturn annotations as the payable entity. Tenant fields come from
 * TenantOpEntity. The index on tenant_code and associated_code backs the repository queries that
 * filter on both, including the batch lookup by several associated codes. Every field has a plain
 * getter and setter with no checks. The receivable, received and pending amounts, the collection
 * status and the void flag are therefore kept consistent only by callers.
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
 * 供应商应收账款
 */
@SuppressWarnings({"unused"})
@Entity
@Table(name = "`supplier_receivable_info`", indexes = {
	@Index(columnList = "tenant_code, associated_code")
})
@ApiModel(value = "SupplierReceivableInfo", description = "供应商应收账款")
@org.hibernate.annotations.Table(appliesTo = "`supplier_receivable_info`", comment = "供应商应收账款")
public class SupplierReceivableInfo extends TenantOpEntity {

	// Fixed serialization id, so serialized instances remain compatible across recompiles while
	// the field layout stays compatible.
	private static final long serialVersionUID = 4216992687018760402L;

	/**
	 * 应收账款编号
	 */
	@ApiModelProperty("应收账款编号")
	@SaturnColumn(description = "应收账款编号")
	@Column(name = "receivable_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '应收账款编号'")
	private String receivableCode;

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
	 * 应收金额
	 */
	@ApiModelProperty("应收金额")
	@SaturnColumn(description = "应收金额")
	@Column(name = "receivable_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '应收金额'")
	private BigDecimal receivableAmount;

	/**
	 * 已收金额
	 */
	@ApiModelProperty("已收金额")
	@SaturnColumn(description = "已收金额")
	@Column(name = "received_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '已收金额'")
	private BigDecimal receivedAmount;

	/**
	 * 待收金额
	 */
	@ApiModelProperty("待收金额")
	@SaturnColumn(description = "待收金额")
	@Column(name = "wait_receive_amount", nullable = false, precision = 20, scale = 4, columnDefinition = "DECIMAL(20,4) COMMENT '待收金额'")
	private BigDecimal waitReceiveAmount;

	/**
	 * 收款状态：未收款1、已收款2
	 */
	@ApiModelProperty("收款状态：未收款1、已收款2")
	@SaturnColumn(description = "收款状态：未收款1、已收款2")
	@Column(name = "receivable_status", nullable = false, columnDefinition = "INT(11) COMMENT '收款状态：未收款1、已收款2'")
	private Integer receivableStatus;

	/**
	 * 收款时间
	 */
	@ApiModelProperty("收款时间")
	@SaturnColumn(description = "收款时间")
	@Column(name = "receivable_time", nullable = true, columnDefinition = "datetime COMMENT '收款时间'")
	private Date receivableTime;

	/**
	 * 状态：作废0、正常1
	 */
	@ApiModelProperty("状态：作废0、正常1")
	@SaturnColumn(description = "状态：作废0、正常1")
	@Column(name = "tstatus", nullable = false, columnDefinition = "INT(11) COMMENT '状态：作废0、正常1'")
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
		// associatedCode may be null; such a row never matches the single or batch associated-code
		// queries, because SQL equality and IN skip nulls.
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

	public BigDecimal getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(BigDecimal receivableAmount) {
		// Stored as DECIMAL(20,4), so the database keeps four fraction digits; more precise values
		// lose their extra digits on write.
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(BigDecimal receivedAmount) {
		// Only assigns; the pending amount is not adjusted here, so a caller that records a
		// receipt must also set waitReceiveAmount.
		this.receivedAmount = receivedAmount;
	}

	public BigDecimal getWaitReceiveAmount() {
		return waitReceiveAmount;
	}

	public void setWaitReceiveAmount(BigDecimal waitReceiveAmount) {
		// Not computed from the other two amounts in this class. For example, 200 receivable with
		// 50 received needs the caller to store 150 here.
		this.waitReceiveAmount = waitReceiveAmount;
	}

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	public void setReceivableStatus(Integer receivableStatus) {
		// Takes any Integer, without checking the 1/2 codes. The column is NOT NULL, so null is
		// refused when the row is written.
		this.receivableStatus = receivableStatus;
	}

	public Date getReceivableTime() {
		return receivableTime;
	}

	public void setReceivableTime(Date receivableTime) {
		// Nullable column, so a receivable can be saved with no receive time recorded.
		this.receivableTime = receivableTime;
	}

	public Integer getTstatus() {
		return tstatus;
	}

	public void setTstatus(Integer tstatus) {
		// All three lookups except findDetailsById require tstatus 1, so writing 0 removes the row
		// from them while leaving it in the table.
		this.tstatus = tstatus;
	}
}
