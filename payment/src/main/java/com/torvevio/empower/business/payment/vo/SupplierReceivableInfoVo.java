/*
 * Describes one receivable owed by a supplier, tied to an associated document, for transfer across
 * the API. It mirrors the supplier payable class field for field on the receiving side: its own
 * string id, the codes, three amounts, a status code and two timestamps. It implements
 * Serializable directly and adds no logic. The amount receivable, the amount received and the
 * amount still to receive are all stored as given, and nothing checks that they agree.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 供应商应收账款Vo
 */
@ApiModel(value = "SupplierReceivableInfoVo", description = "供应商应收账款Vo")
public class SupplierReceivableInfoVo implements Serializable {

	/**
	 * Fixed serialization version id; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 3535811920959476793L;

	@ApiModelProperty("主键")
	private String id;

	@ApiModelProperty("应收账款编号")
	private String receivableCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("供应商编号")
	private String supplierCode;

	@ApiModelProperty("供应商名称")
	private String supplierName;

	/**
	 * receivableAmount, receivedAmount and waitReceiveAmount are independent; for example, setting
	 * 100 due and 30 received does not produce 70 waiting unless the caller sets it.
	 */
	@ApiModelProperty("应收金额")
	private BigDecimal receivableAmount;

	@ApiModelProperty("已收金额")
	private BigDecimal receivedAmount;

	@ApiModelProperty("待收金额")
	private BigDecimal waitReceiveAmount;

	/**
	 * A raw Integer status code; no range or meaning is enforced here.
	 */
	@ApiModelProperty("收款状态")
	private Integer receivableStatus;

	@ApiModelProperty("收款时间")
	private Date receivableTime;

	@ApiModelProperty("创建时间")
	private Date createTime;

	/**
	 * Creates an empty instance with all fields null, to be filled by setters.
	 */
	public SupplierReceivableInfoVo() {
	}

	/**
	 * Copies the eleven arguments into fields in declaration order. The three BigDecimal amounts
	 * and the two Date values are easy to transpose, because the compiler cannot tell them apart.
	 */
	public SupplierReceivableInfoVo(String id, String receivableCode, String associatedCode, String supplierCode, String supplierName, BigDecimal receivableAmount, BigDecimal receivedAmount, BigDecimal waitReceiveAmount, Integer receivableStatus, Date receivableTime, Date createTime) {
		this.id = id;
		this.receivableCode = receivableCode;
		this.associatedCode = associatedCode;
		this.supplierCode = supplierCode;
		this.supplierName = supplierName;
		this.receivableAmount = receivableAmount;
		this.receivedAmount = receivedAmount;
		this.waitReceiveAmount = waitReceiveAmount;
		this.receivableStatus = receivableStatus;
		this.receivableTime = receivableTime;
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
		this.receivableAmount = receivableAmount;
	}

	public BigDecimal getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(BigDecimal receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public BigDecimal getWaitReceiveAmount() {
		return waitReceiveAmount;
	}

	public void setWaitReceiveAmount(BigDecimal waitReceiveAmount) {
		this.waitReceiveAmount = waitReceiveAmount;
	}

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	public void setReceivableStatus(Integer receivableStatus) {
		this.receivableStatus = receivableStatus;
	}

	/**
	 * Hands back the same mutable Date that was stored, not a copy.
	 */
	public Date getReceivableTime() {
		return receivableTime;
	}

	public void setReceivableTime(Date receivableTime) {
		this.receivableTime = receivableTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
