/*
 * Response model for a delivery note. It flattens the header fields (codes, status and delivery
 * method, vehicle, warehouse, customer, receiver, route and salesperson, timestamps, logistics
 * details, and planning and approval flags) together with the product lines as DeliverProductVo,
 * the attachments and two totals. Tenant and operator fields come from TenantOpVo, and every
 * accessor here only reads or replaces a field, with no conversion or defaulting.
 */
package com.torvevio.empower.business.distribution.vo;

import com.torvevio.empower.business.distribution.entity.DeliverAttachment;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 发货单vo
 */
@ApiModel(value = "DeliverGoodVo", description = "发货单vo")
public class DeliverGoodVo extends TenantOpVo {

	private static final long serialVersionUID = -6209547127382216103L;

	/**
	 * Delivery-note code, distinct from relevanceCode (the related business document) and
	 * orderCode (the related order).
	 */
	@ApiModelProperty("发货单编号")
	private String deliverGoodCode;

	@ApiModelProperty("关联单据,业务编号")
	private String relevanceCode;

	@ApiModelProperty("关联订单编号")
	private String orderCode;

	/**
	 * Integer code from 1 to 4, with the same meanings as the getType() values of DeliverStatus;
	 * null means no status was set.
	 */
	@ApiModelProperty("发货单状态 1待发货 2待收货 3已收货 4已取消")
	private Integer deliverStatus;

	/**
	 * Integer code from 1 to 3, matching the getType() values of DeliverWay.
	 */
	@ApiModelProperty("发货方式 1装车 2自提 3物流")
	private Integer deliverWay;

	/**
	 * The plan flag further down records whether the note has been added to a vehicle task, which
	 * is the task this code names.
	 */
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	@ApiModelProperty("车牌号")
	private String carNumber;

	/**
	 * Warehouse code and name are independent fields; nothing here keeps them consistent.
	 */
	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	@ApiModelProperty("仓库名称")
	private String warehouseName;

	@ApiModelProperty("客户编码")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	/**
	 * Customer contact phone, distinct from receiverPhone, which belongs to the person receiving
	 * the goods.
	 */
	@ApiModelProperty("联系电话")
	private String phone;

	@ApiModelProperty("收货人")
	private String receiver;

	@ApiModelProperty("收货人电话")
	private String receiverPhone;

	@ApiModelProperty("收货地址")
	private String receivingAddress;

	/**
	 * Route code and name are stored separately; setting one does not update the other.
	 */
	@ApiModelProperty("配送路线编码")
	private String routeCode;

	@ApiModelProperty("配送路线名称")
	private String routeName;

	/**
	 * The salesperson is identified by account, with the display name held separately.
	 */
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	@ApiModelProperty("业务员名称")
	private String saleManName;

	/**
	 * Four separate times are kept: outbound, planned delivery, dispatch and handover; deliverTime
	 * and deliveryTime differ by only one letter and are not interchangeable.
	 */
	@ApiModelProperty("出库时间")
	private Date expenseTime;

	@ApiModelProperty("计划交货时间")
	private Date planDeliverTime;

	@ApiModelProperty("发货时间")
	private Date deliverTime;

	@ApiModelProperty("交货时间")
	private Date deliveryTime;

	@ApiModelProperty("备注")
	private String remark;

	/**
	 * Logistics date, order code, company and remark form one group, separate from the general
	 * remark above.
	 */
	@ApiModelProperty("物流日期")
	private Date logisticsDate;

	@ApiModelProperty("物流单号")
	private String logisticsOrderCode;

	@ApiModelProperty("物流公司编号")
	private String logisticsCompanyCode;

	@ApiModelProperty("物流公司")
	private String logisticsCompanyName;

	@ApiModelProperty("物流备注")
	private String logisticsRemark;

	/**
	 * Boxed Boolean, so null is possible and distinct from false; unboxing a null into a boolean
	 * throws NullPointerException.
	 */
	@ApiModelProperty("是否已规划(该发货单是否添加到出车任务中)")
	private Boolean plan;

	/**
	 * Approval is independent of deliverStatus in this class; setting one does not change the
	 * other.
	 */
	@ApiModelProperty("是否已核准")
	private Boolean approval;

	/**
	 * Product lines are held as DeliverProductVo, while the attachments below are held as
	 * DeliverAttachment entities rather than a VO type.
	 */
	@ApiModelProperty("发货商品集合")
	private Set<DeliverProductVo> products;

	@ApiModelProperty("发货单附件")
	private Set<DeliverAttachment> deliverAttachments;

	/**
	 * The totals are plain fields; nothing in this class sums the products set, so they hold
	 * whatever was set.
	 */
	@ApiModelProperty("商品合计金额")
	private BigDecimal productTotalPrice;

	@ApiModelProperty("商品合计数量")
	private BigDecimal productTotalQuantity;

	public String getDeliverGoodCode() {
		return deliverGoodCode;
	}

	public void setDeliverGoodCode(String deliverGoodCode) {
		this.deliverGoodCode = deliverGoodCode;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Integer getDeliverStatus() {
		return deliverStatus;
	}

	public void setDeliverStatus(Integer deliverStatus) {
		this.deliverStatus = deliverStatus;
	}

	public Integer getDeliverWay() {
		return deliverWay;
	}

	public void setDeliverWay(Integer deliverWay) {
		this.deliverWay = deliverWay;
	}

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceivingAddress() {
		return receivingAddress;
	}

	public void setReceivingAddress(String receivingAddress) {
		this.receivingAddress = receivingAddress;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public Date getExpenseTime() {
		return expenseTime;
	}

	public void setExpenseTime(Date expenseTime) {
		this.expenseTime = expenseTime;
	}

	public Date getPlanDeliverTime() {
		return planDeliverTime;
	}

	public void setPlanDeliverTime(Date planDeliverTime) {
		this.planDeliverTime = planDeliverTime;
	}

	/**
	 * Dispatch time, not the handover time returned by getDeliveryTime.
	 */
	public Date getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(Date deliverTime) {
		this.deliverTime = deliverTime;
	}

	/**
	 * Handover time, distinct from deliverTime.
	 */
	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getLogisticsDate() {
		return logisticsDate;
	}

	public void setLogisticsDate(Date logisticsDate) {
		this.logisticsDate = logisticsDate;
	}

	public String getLogisticsOrderCode() {
		return logisticsOrderCode;
	}

	public void setLogisticsOrderCode(String logisticsOrderCode) {
		this.logisticsOrderCode = logisticsOrderCode;
	}

	public String getLogisticsCompanyCode() {
		return logisticsCompanyCode;
	}

	public void setLogisticsCompanyCode(String logisticsCompanyCode) {
		this.logisticsCompanyCode = logisticsCompanyCode;
	}

	public String getLogisticsCompanyName() {
		return logisticsCompanyName;
	}

	public void setLogisticsCompanyName(String logisticsCompanyName) {
		this.logisticsCompanyName = logisticsCompanyName;
	}

	public String getLogisticsRemark() {
		return logisticsRemark;
	}

	public void setLogisticsRemark(String logisticsRemark) {
		this.logisticsRemark = logisticsRemark;
	}

	public Boolean getPlan() {
		return plan;
	}

	/**
	 * Accepts null, which leaves the planning state unknown rather than false.
	 */
	public void setPlan(Boolean plan) {
		this.plan = plan;
	}

	public Boolean getApproval() {
		return approval;
	}

	public void setApproval(Boolean approval) {
		this.approval = approval;
	}

	/**
	 * Returns the stored set itself, so changes made through it alter this object.
	 */
	public Set<DeliverProductVo> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's set rather than a copy, so later changes to that set show here; null is
	 * accepted.
	 */
	public void setProducts(Set<DeliverProductVo> products) {
		this.products = products;
	}

	public Set<DeliverAttachment> getDeliverAttachments() {
		return deliverAttachments;
	}

	/**
	 * Stores the given set as is, the same way setProducts does.
	 */
	public void setDeliverAttachments(Set<DeliverAttachment> deliverAttachments) {
		this.deliverAttachments = deliverAttachments;
	}

	public BigDecimal getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(BigDecimal productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	/**
	 * Returns the stored total as is, which may be null.
	 */
	public BigDecimal getProductTotalQuantity() {
		return productTotalQuantity;
	}

	public void setProductTotalQuantity(BigDecimal productTotalQuantity) {
		this.productTotalQuantity = productTotalQuantity;
	}
}
