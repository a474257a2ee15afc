/*
 * Holds one distribution task as shown to API clients. It carries the task and document codes,
 * customer and receiver contact data, warehouse and route, three timestamps, two totals, and the
 * shipped products and attachments. Every field is private and reached only through a plain getter
 * and setter pair. Nothing here validates, defaults or derives a value, so the object holds
 * exactly what the code that fills it put in. Swagger reads the ApiModel and ApiModelProperty
 * annotations to describe the model in generated API docs.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import com.torvevio.empower.business.distribution.entity.DeliverAttachment;
import com.torvevio.empower.business.distribution.vo.DeliverProductVo;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

/**
 * 配送任务vo
 */
@ApiModel(value = "DistributionTaskVo", description = "配送任务vo")
public class DistributionTaskVo extends TenantOpVo {

	private static final long serialVersionUID = -3365017021385960283L;

	/**
	 * The same field name and type appear in VehicleDistributionProductVo, VehicleSalesProductVo
	 * and VehiclePickUpLoadVo, so this code is what a distribution task has in common with those
	 * objects.
	 */
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	@ApiModelProperty("配送任务编号")
	private String distributionTaskCode;

	@ApiModelProperty("出库单号")
	private String expenseCode;

	@ApiModelProperty("发货单号")
	private String deliverGoodCode;

	/**
	 * An Integer, so null means unset. Unboxing a null into an int, as in a switch or an ==
	 * against an int literal, throws NullPointerException. Nothing here limits the value to the
	 * three codes in its description.
	 */
	@ApiModelProperty("配送状态 1待配送 2已配送 3延迟配送")
	private Integer distributionStatus;

	@ApiModelProperty("客户编号")
	private String customerCode;

	@ApiModelProperty("客户名称")
	private String customerName;

	@ApiModelProperty("备注")
	private String remark;

	@ApiModelProperty("订单编号")
	private String orderCode;

	@ApiModelProperty("关联单号")
	private String relevanceCode;

	/**
	 * Neither this status nor the delivery-way code below has its values listed in this class; any
	 * Integer, including null, passes through the setter unchanged.
	 */
	@ApiModelProperty("发货状态")
	private Integer deliverStatus;

	@ApiModelProperty("配送方式")
	private Integer deliverWay;

	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	@ApiModelProperty("仓库名称")
	private String warehouseName;

	@ApiModelProperty("客户电话")
	private String phone;

	@ApiModelProperty("收货人")
	private String receiver;

	@ApiModelProperty("收货人电话")
	private String receiverPhone;

	@ApiModelProperty("收货地址")
	private String receivingAddress;

	@ApiModelProperty("配送路线编号")
	private String routeCode;

	@ApiModelProperty("配送路线名称")
	private String routeName;

	/**
	 * The three timestamps are mutable java.util.Date objects stored by reference. Nothing here
	 * enforces an order between the outbound, shipping and handover times.
	 */
	@ApiModelProperty("出库时间")
	private Date expenseTime;

	@ApiModelProperty("发货时间")
	private Date deliverTime;

	@ApiModelProperty("交货时间")
	private Date deliveryTime;

	/**
	 * Both totals are stored as given and are never summed from the products set here.
	 * BigDecimal.equals compares scale, so 2.0 and 2.00 are unequal; use compareTo, which returns
	 * 0 for them.
	 */
	@ApiModelProperty("商品总数量")
	private BigDecimal productTotalQuantity;

	@ApiModelProperty("商品总金额")
	private BigDecimal productTotalPrice;

	/**
	 * As a Set, the collection keeps only one of any elements that DeliverProductVo's equals
	 * treats as equal. Iteration order depends on the Set implementation the caller supplies.
	 */
	@ApiModelProperty("发货商品")
	private Set<DeliverProductVo> products;

	/**
	 * Holds distribution entity objects directly rather than VOs. The same Set rules apply:
	 * duplicates follow DeliverAttachment's equals and hashCode.
	 */
	@ApiModelProperty("发货附件")
	private Set<DeliverAttachment> deliverAttachments;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getDistributionTaskCode() {
		return distributionTaskCode;
	}

	public void setDistributionTaskCode(String distributionTaskCode) {
		this.distributionTaskCode = distributionTaskCode;
	}

	public String getExpenseCode() {
		return expenseCode;
	}

	public void setExpenseCode(String expenseCode) {
		this.expenseCode = expenseCode;
	}

	public String getDeliverGoodCode() {
		return deliverGoodCode;
	}

	public void setDeliverGoodCode(String deliverGoodCode) {
		this.deliverGoodCode = deliverGoodCode;
	}

	public Integer getDistributionStatus() {
		return distributionStatus;
	}

	public void setDistributionStatus(Integer distributionStatus) {
		this.distributionStatus = distributionStatus;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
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

	public Date getExpenseTime() {
		return expenseTime;
	}

	public void setExpenseTime(Date expenseTime) {
		this.expenseTime = expenseTime;
	}

	public Date getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(Date deliverTime) {
		this.deliverTime = deliverTime;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public BigDecimal getProductTotalQuantity() {
		return productTotalQuantity;
	}

	public void setProductTotalQuantity(BigDecimal productTotalQuantity) {
		this.productTotalQuantity = productTotalQuantity;
	}

	public BigDecimal getProductTotalPrice() {
		return productTotalPrice;
	}

	public void setProductTotalPrice(BigDecimal productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}

	/**
	 * Returns the stored set itself, or null if setProducts was never called. Changes a caller
	 * makes to it change this object.
	 */
	public Set<DeliverProductVo> getProducts() {
		return products;
	}

	/**
	 * Keeps the caller's set without copying it, so later edits to that set show up here.
	 */
	public void setProducts(Set<DeliverProductVo> products) {
		this.products = products;
	}

	public Set<DeliverAttachment> getDeliverAttachments() {
		return deliverAttachments;
	}

	/**
	 * Like setProducts, this stores the caller's reference as is, and null is accepted.
	 */
	public void setDeliverAttachments(Set<DeliverAttachment> deliverAttachments) {
		this.deliverAttachments = deliverAttachments;
	}
}
