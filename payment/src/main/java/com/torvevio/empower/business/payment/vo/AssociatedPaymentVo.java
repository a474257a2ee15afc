/*
 * Flat read model for a payable tied to an associated document. Amounts, status and type travel as
 * plain values, with no computation, validation or defaults. Every field is an object type, so
 * anything left unset stays null and consumers must allow for null amounts. The all-arguments
 * constructor fills every field in one call. The no-argument constructor leaves everything null
 * for filling through setters.
 */
package com.torvevio.empower.business.payment.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 关联单据应付账款Vo
 */
@ApiModel(value = "AssociatedPaymentVo", description = "关联单据应付账款Vo")
public class AssociatedPaymentVo implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1913157024660512069L;

	@ApiModelProperty("主键")
	private String id;

	/**
	 * The payable code and the associated document code are independent free strings; nothing here
	 * checks that they exist or match.
	 */
	@ApiModelProperty("应付账款编号")
	private String paymentCode;

	@ApiModelProperty("关联单据编号")
	private String associatedCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * The four amounts are stored independently. Nothing here derives the pending or to-confirm
	 * amounts from the payable and paid amounts, so they can disagree if callers set them
	 * inconsistently.
	 */
	@ApiModelProperty("应付金额")
	private BigDecimal payAmount;

	@ApiModelProperty("已付金额")
	private BigDecimal payedAmount;

	@ApiModelProperty("待付金额")
	private BigDecimal waitPayAmount;

	@ApiModelProperty("待确认金额")
	private BigDecimal waitConfirmAmount;

	/**
	 * Status and type are raw Integer codes with no range check; any value, null included, is
	 * kept.
	 */
	@ApiModelProperty("付款状态")
	private Integer paymentStatus;

	@ApiModelProperty("应付类型")
	private Integer payType;

	@ApiModelProperty("创建时间")
	private Date createTime;

	public AssociatedPaymentVo() {
	}

	/**
	 * The twelve arguments are assigned one-to-one by position, so callers must keep this exact
	 * order. Swapping two adjacent BigDecimal arguments, such as the paid and pending amounts,
	 * still compiles but misfiles the values.
	 */
	public AssociatedPaymentVo(String id, String paymentCode, String associatedCode, String customerCode, String customerName, BigDecimal payAmount, BigDecimal payedAmount, BigDecimal waitPayAmount, BigDecimal waitConfirmAmount, Integer paymentStatus, Integer payType, Date createTime) {
		this.id = id;
		this.paymentCode = paymentCode;
		this.associatedCode = associatedCode;
		this.customerCode = customerCode;
		this.customerName = customerName;
		this.payAmount = payAmount;
		this.payedAmount = payedAmount;
		this.waitPayAmount = waitPayAmount;
		this.waitConfirmAmount = waitConfirmAmount;
		this.paymentStatus = paymentStatus;
		this.payType = payType;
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

	public BigDecimal getWaitConfirmAmount() {
		return waitConfirmAmount;
	}

	public void setWaitConfirmAmount(BigDecimal waitConfirmAmount) {
		this.waitConfirmAmount = waitConfirmAmount;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
