/*
 * Describes one payable owed to a supplier, tied to an associated document, for transfer across
 * the API. Unlike the tenant-scoped classes it implements Serializable directly and declares its
 * own string id. It holds the amount due, already paid and still to pay, a status code and two
 * timestamps, all filled either by setters or by the all-fields constructor. No amount is computed
 * or checked against another.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 供应商应付账款Vo
 */
@ApiModel(value = "SupplierPaymentInfoVo", description = "供应商应付账款Vo")
public class SupplierPaymentInfoVo implements Serializable {

	/**
	 * Explicit version id so that Java serialization stays compatible across builds that keep the
	 * same fields.
	 */
	private static final long serialVersionUID = 7316294109743221035L;

	@ApiModelProperty("主键")
	private String id;

	@ApiModelProperty("应付账款编号")
	private String paymentCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("供应商编号")
	private String supplierCode;

	@ApiModelProperty("供应商名称")
	private String supplierName;

	/**
	 * The three amounts are separate BigDecimals; waitPayAmount is stored as given and is never
	 * computed from payAmount minus payedAmount here.
	 */
	@ApiModelProperty("应付金额")
	private BigDecimal payAmount;

	@ApiModelProperty("已付金额")
	private BigDecimal payedAmount;

	@ApiModelProperty("待付金额")
	private BigDecimal waitPayAmount;

	@ApiModelProperty("付款状态")
	private Integer paymentStatus;

	@ApiModelProperty("付款时间")
	private Date payTime;

	@ApiModelProperty("创建时间")
	private Date createTime;

	/**
	 * Leaves every field null, so the object can be built first and filled through setters.
	 */
	public SupplierPaymentInfoVo() {
	}

	/**
	 * Assigns all eleven fields by position. Since payAmount, payedAmount and waitPayAmount share
	 * a type, passing them in the wrong order still compiles and silently swaps the values.
	 */
	public SupplierPaymentInfoVo(String id, String paymentCode, String associatedCode, String supplierCode, String supplierName, BigDecimal payAmount, BigDecimal payedAmount, BigDecimal waitPayAmount, Integer paymentStatus, Date payTime, Date createTime) {
		this.id = id;
		this.paymentCode = paymentCode;
		this.associatedCode = associatedCode;
		this.supplierCode = supplierCode;
		this.supplierName = supplierName;
		this.payAmount = payAmount;
		this.payedAmount = payedAmount;
		this.waitPayAmount = waitPayAmount;
		this.paymentStatus = paymentStatus;
		this.payTime = payTime;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getAssociatedCode() {
		return associatedCode;
	}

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

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getPayedAmount() {
		return payedAmount;
	}

	public void setPayedAmount(BigDecimal payedAmount) {
		this.payedAmount = payedAmount;
	}

	public BigDecimal getWaitPayAmount() {
		return waitPayAmount;
	}

	public void setWaitPayAmount(BigDecimal waitPayAmount) {
		this.waitPayAmount = waitPayAmount;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * Returns the stored Date itself, so mutating it changes this object's payment time.
	 */
	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
