/*
 * Gathers what a return list page shows about one return order: customer and salesperson details,
 * money totals, status codes, audit state and contact data. It also holds nested sets of products,
 * files, status logs and audit logs, and a single audit setting. It is a passive holder filled by
 * other code: no method computes, validates or copies, so each getter hands back exactly what its
 * setter received. ReturnAuditLogVo and ReturnAuditSettingVo each hold a ReturnInfoVo field of
 * their own, so references can run both ways.
 */
package com.torvevio.empower.business.order.vo;

import com.torvevio.platform.common.vo.UuidOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 目前这个VO专门用于描述经销商平台上，退货单信息分页列表页面上的退货单查询结果的显示
 */
@ApiModel(value = "ReturnInfoVo", description = "目前这个VO专门用于描述经销商平台上，退货单信息分页列表页面上的退货单查询结果的显示")
public class ReturnInfoVo extends UuidOpVo {
	private static final long serialVersionUID = -170181313300540793L;

	@ApiModelProperty("租户编号")
	private String tenantCode;
	@ApiModelProperty("退货单业务编号")
	private String returnCode;
	@ApiModelProperty("客户编号")
	private String customerCode;
	@ApiModelProperty("客户名称")
	private String customerName;
	@ApiModelProperty("客户联系电话")
	private String customerPhone;
	@ApiModelProperty("客户关联业务员")
	private String relevanceUserAccount;
	@ApiModelProperty("业务员技术编号（用户编号）")
	private String saleMan;
	@ApiModelProperty("可能的业务员账号")
	private String saleAccount;
	@ApiModelProperty("退货单来源")
	private String returnSource;
	/**
	 * This is a boxed Boolean, so it has three states: true, false, and null when nothing was set.
	 * Jackson names the property relationOrder from getRelationOrder.
	 */
	@ApiModelProperty("是否进行了退货单关联")
	private Boolean relationOrder;
	@ApiModelProperty("可能关联的订单编号信息")
	private String orderCode;
	@ApiModelProperty("可能关联的订单技术编号信息 ")
	private String orderId;
	/**
	 * Amounts are BigDecimal, so they keep an exact decimal scale. This class does not derive
	 * returnTotalPrice from productTotalPrice, fare and returnSpecialPrice; the getter returns
	 * whatever was set.
	 */
	@ApiModelProperty("商品总额")
	private BigDecimal productTotalPrice;
	@ApiModelProperty("运费金额")
	private BigDecimal fare;
	@ApiModelProperty("退货单特批价")
	private BigDecimal returnSpecialPrice;
	@ApiModelProperty("退货单应付总额")
	private BigDecimal returnTotalPrice;
	/**
	 * The API docs map codes 1 (pending audit) through 5 (voided). The field is a boxed Integer,
	 * so it can be null, and unboxing a null into an int throws NullPointerException.
	 */
	@ApiModelProperty("退货单状态：待审核1、待收货2、待付款3、已完成4、已作废5")
	private Integer returnStatus;
	/**
	 * Payment codes run 1 unpaid, 2 partly paid and 3 paid. The same null rule applies, and
	 * nothing here stops a value outside 1 to 3.
	 */
	@ApiModelProperty("收款状态：未付款1、部分付款2、已付款3")
	private Integer paymentStatus;
	/**
	 * Delivery codes are 1 not received and 2 received, kept as a boxed Integer like the other
	 * status fields.
	 */
	@ApiModelProperty("收货状态：未收货1、已收货2")
	private Integer deliveryStatus;
	@ApiModelProperty("备注信息")
	private String remark;
	@ApiModelProperty("联系人")
	private String contactPerson;
	@ApiModelProperty("联系电话")
	private String phone;
	@ApiModelProperty("地址")
	private String address;
	@ApiModelProperty("货品的实际退货时间 ")
	private Date returnTime;
	/**
	 * These audit fields repeat the ones on ReturnAuditLogVo but are set independently. Nothing
	 * keeps them equal to the latest entry in returnAuditLogs.
	 */
	@ApiModelProperty("审核状态")
	private String auditStatus;
	@ApiModelProperty("审核版本:1.0.0")
	private String auditVersion;
	@ApiModelProperty("审核实例")
	private String auditInstance;
	@ApiModelProperty("审核意见")
	private String auditComments;

	/**
	 * Holds a single OrderInfoVo for the order this return may be linked to. It stays null until a
	 * setter runs.
	 */
	@ApiModelProperty("可能关联的退货单信息")
	private OrderInfoVo orderInfo;

	/**
	 * A set keeps only one of any entries its elements' equals and hashCode judge equal. Each set
	 * starts null, not empty, so callers must check for null before iterating.
	 */
	@ApiModelProperty("退货单商品清单")
	private Set<ReturnProductVo> returnProducts;

	@ApiModelProperty("退货单文件")
	private Set<ReturnFileVo> returnFiles;

	@ApiModelProperty("退货单流转日志")
	private Set<ReturnStatusLoggerVo> returnStatusLoggers;

	/**
	 * Each ReturnAuditLogVo here carries its own returnInfo field, which can point back at this
	 * object and so form a reference cycle.
	 */
	@ApiModelProperty("退货单审核信息")
	private Set<ReturnAuditLogVo> returnAuditLogs;

	/**
	 * ReturnAuditSettingVo also holds a returnInfo field, so it can point back to a ReturnInfoVo
	 * in the same way the audit logs do.
	 */
	@ApiModelProperty("退货单审核节点配置")
	private ReturnAuditSettingVo returnAuditSetting;

	public ReturnAuditSettingVo getReturnAuditSetting() {
		return returnAuditSetting;
	}

	public void setReturnAuditSetting(ReturnAuditSettingVo returnAuditSetting) {
		this.returnAuditSetting = returnAuditSetting;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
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

	public String getSaleMan() {
		return saleMan;
	}

	public void setSaleMan(String saleMan) {
		this.saleMan = saleMan;
	}

	public Integer getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(Integer returnStatus) {
		this.returnStatus = returnStatus;
	}

	public String getReturnSource() {
		return returnSource;
	}

	public void setReturnSource(String returnSource) {
		this.returnSource = returnSource;
	}

	public Date getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(Date returnTime) {
		this.returnTime = returnTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Boolean getRelationOrder() {
		return relationOrder;
	}

	public void setRelationOrder(Boolean relationOrder) {
		this.relationOrder = relationOrder;
	}

	public BigDecimal getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(BigDecimal productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	public BigDecimal getFare() {
		return fare;
	}

	public void setFare(BigDecimal fare) {
		this.fare = fare;
	}

	public BigDecimal getReturnSpecialPrice() {
		return returnSpecialPrice;
	}

	public void setReturnSpecialPrice(BigDecimal returnSpecialPrice) {
		this.returnSpecialPrice = returnSpecialPrice;
	}

	public BigDecimal getReturnTotalPrice() {
		return returnTotalPrice;
	}

	public void setReturnTotalPrice(BigDecimal returnTotalPrice) {
		this.returnTotalPrice = returnTotalPrice;
	}

	public Integer getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(Integer deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getAuditVersion() {
		return auditVersion;
	}

	public void setAuditVersion(String auditVersion) {
		this.auditVersion = auditVersion;
	}

	public String getAuditInstance() {
		return auditInstance;
	}

	public void setAuditInstance(String auditInstance) {
		this.auditInstance = auditInstance;
	}

	/**
	 * Returns the stored set itself, not a copy, so adding to or removing from it changes this
	 * object's contents.
	 */
	public Set<ReturnProductVo> getReturnProducts() {
		return returnProducts;
	}

	public void setReturnProducts(Set<ReturnProductVo> returnProducts) {
		this.returnProducts = returnProducts;
	}

	public Set<ReturnFileVo> getReturnFiles() {
		return returnFiles;
	}

	public void setReturnFiles(Set<ReturnFileVo> returnFiles) {
		this.returnFiles = returnFiles;
	}

	public String getSaleAccount() {
		return saleAccount;
	}

	public void setSaleAccount(String saleAccount) {
		this.saleAccount = saleAccount;
	}

	public String getRelevanceUserAccount() {
		return relevanceUserAccount;
	}

	public void setRelevanceUserAccount(String relevanceUserAccount) {
		this.relevanceUserAccount = relevanceUserAccount;
	}

	public Set<ReturnStatusLoggerVo> getReturnStatusLoggers() {
		return returnStatusLoggers;
	}

	public void setReturnStatusLoggers(Set<ReturnStatusLoggerVo> returnStatusLoggers) {
		this.returnStatusLoggers = returnStatusLoggers;
	}

	public OrderInfoVo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfoVo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getAuditComments() {
		return auditComments;
	}

	public void setAuditComments(String auditComments) {
		this.auditComments = auditComments;
	}

	public Set<ReturnAuditLogVo> getReturnAuditLogs() {
		return returnAuditLogs;
	}

	public void setReturnAuditLogs(Set<ReturnAuditLogVo> returnAuditLogs) {
		this.returnAuditLogs = returnAuditLogs;
	}

	/**
	 * customerPhone is separate from phone, which belongs to the return's contact person and is
	 * set on its own.
	 */
	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

}
