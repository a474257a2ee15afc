/*
 * Flat read model for a receivable tied to an associated document, mirroring the payable variant
 * with receivable-side names. Values are only held: no sums, checks or defaults, and unset fields
 * stay null. It can be built in one call through the twelve-argument constructor, or empty and
 * then filled through setters.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 关联单据应收账款Vo
 */
@ApiModel(value = "AssociatedReceivableVo", description = "关联单据应收账款Vo")
public class AssociatedReceivableVo implements Serializable {

	/**
	 * Serialization version of this class. Altering it breaks deserialization of instances written
	 * under the previous value.
	 */
	private static final long serialVersionUID = 3212326067383144058L;

	@ApiModelProperty("主键")
	private String id;

	/**
	 * The receivable code and the associated document code are separate strings with no link
	 * enforced between them here.
	 */
	@ApiModelProperty("应收账款编号")
	private String receivableCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Receivable, received, pending and to-confirm amounts are each set on their own. For example,
	 * a receivable of 100 with 40 received is not turned into 60 pending here; the caller must
	 * supply 60 itself.
	 */
	@ApiModelProperty("应收金额")
	private BigDecimal receivableAmount;

	@ApiModelProperty("已收金额")
	private BigDecimal receivedAmount;

	@ApiModelProperty("待收金额")
	private BigDecimal waitReceiveAmount;

	@ApiModelProperty("待确认金额")
	private BigDecimal waitConfirmAmount;

	/**
	 * Status and type are plain Integer codes; no enum conversion or validation happens in this
	 * class.
	 */
	@ApiModelProperty("收款状态")
	private Integer receivableStatus;

	@ApiModelProperty("应收类型")
	private Integer receivableType;

	@ApiModelProperty("创建时间")
	private Date createTime;

	public AssociatedReceivableVo() {
	}

	/**
	 * Arguments map to fields strictly by position. A caller that swaps receivedAmount and
	 * waitReceiveAmount gets no compile error, only wrong figures.
	 */
	public AssociatedReceivableVo(String id, String receivableCode, String associatedCode, String customerCode, String customerName, BigDecimal receivableAmount, BigDecimal receivedAmount, BigDecimal waitReceiveAmount, BigDecimal waitConfirmAmount, Integer receivableStatus, Integer receivableType, Date createTime) {
		this.id = id;
		this.receivableCode = receivableCode;
		this.associatedCode = associatedCode;
		this.customerCode = customerCode;
		this.customerName = customerName;
		this.receivableAmount = receivableAmount;
		this.receivedAmount = receivedAmount;
		this.waitReceiveAmount = waitReceiveAmount;
		this.waitConfirmAmount = waitConfirmAmount;
		this.receivableStatus = receivableStatus;
		this.receivableType = receivableType;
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

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}

	public Integer getReceivableStatus() {
		return receivableStatus;
	}

	public void setReceivableStatus(Integer receivableStatus) {
		this.receivableStatus = receivableStatus;
	}

	public Integer getReceivableType() {
		return receivableType;
	}

	public void setReceivableType(Integer receivableType) {
		this.receivableType = receivableType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
