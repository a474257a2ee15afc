/*
 * Maps one shipment ("发货单") record onto the deliver_good table for a tenant-scoped entity that
 * extends TenantOpEntity. It holds the shipment's own code, the codes of the linked document and
 * order, status and shipping-way codes, warehouse, customer, receiver, route, salesperson, timing
 * and carrier data, and planning and approval flags. DeliverAttachment and DeliverProduct rows
 * link back through their own deliverGood field, and this class reads them lazily. Every accessor
 * reads or writes its field directly, with no checks or conversion. Two accessor pairs share the
 * receivingAddress field, and one transient flag lives only in memory.
 */
package com.torvevio.empower.business.distribution.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 发货单
 */
@ApiModel(value = "deliver_good", description = "发货单")
@Entity
@Table(name = "deliver_good", indexes = @Index(columnList = "tenant_code,deliver_good_code ", unique = true))
@org.hibernate.annotations.Table(appliesTo = "deliver_good", comment = "发货单")
@BuildCustomRepository
public class DeliverGood extends TenantOpEntity {

	/**
	 * Fixed serialization id, so serialized instances stay readable across recompiles while this
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = -4100904133531535020L;

	/** 发货单编号 */
	@Column(name = "deliver_good_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 发货单编号 '")
	@SaturnColumn(description = "发货单编号")
	@ApiModelProperty("发货单编号")
	private String deliverGoodCode;

	/** 关联单据编号 */
	@Column(name = "relevance_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据,业务编号 '")
	@SaturnColumn(description = "关联单据,业务编号")
	@ApiModelProperty("关联单据,业务编号")
	private String relevanceCode;

	/** 关联订单编号 */
	@Column(name = "order_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联订单编号 '")
	@SaturnColumn(description = "关联订单编号")
	@ApiModelProperty("关联订单编号")
	private String orderCode;

	/**
	 * 发货单状态 1待发货 2待收货 3已收货 4已取消
	 */
	@Column(name = "deliver_status", nullable = false, columnDefinition = "INT COMMENT '发货单状态 1待发货 2待收货 3已收货 4已取消 '")
	@SaturnColumn(description = "发货单状态 1待发货 2待收货 3已收货 4已取消")
	@ApiModelProperty(value = "发货单状态 1待发货 2待收货 3已收货 4已取消")
	private Integer deliverStatus;

	/**
	 * 发货方式 1装车 2自提 3物流
	 */
	@Column(name = "deliver_way", nullable = false, columnDefinition = "INT COMMENT ' 发货方式 1装车 2自提 3物流 '")
	@SaturnColumn(description = "发货方式 1装车 2自提 3物流")
	@ApiModelProperty(value = "发货方式 1装车 2自提 3物流")
	private Integer deliverWay;

	/**
	 * 出车任务编号
	 */
	@Column(name = "vehicle_task_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '")
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty(value = "出车任务编号")
	private String vehicleTaskCode;

	/**
	 * 车牌号
	 */
	@Column(name = "car_number", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车牌号 '")
	@SaturnColumn(description = "车牌号")
	@ApiModelProperty(value = "车牌号")
	private String carNumber;

	/** 仓库编码 */
	@Column(name = "warehouse_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 仓库编码 '")
	@SaturnColumn(description = "仓库编码")
	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	/** 仓库名称 */
	@Column(name = "warehouse_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 仓库名称 '")
	@SaturnColumn(description = "仓库名称")
	@ApiModelProperty("仓库名称")
	private String warehouseName;

	/** 客户编码 */
	@Column(name = "customer_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
	@SaturnColumn(description = "客户编码")
	@ApiModelProperty("客户编码")
	private String customerCode;

	/** 客户名称 */
	@Column(name = "customer_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户名称 '")
	@SaturnColumn(description = "客户名称")
	@ApiModelProperty("客户名称")
	private String customerName;

	/** 联系电话 */
	@Column(name = "phone", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 联系电话 '")
	@SaturnColumn(description = "联系电话")
	@ApiModelProperty("联系电话")
	private String phone;

	/**
	 * 收货人
	 */
	@Column(name = "receiver", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货人 '")
	@SaturnColumn(description = "收货人")
	@ApiModelProperty("收货人")
	private String receiver;

	/**
	 * 收货人电话
	 */
	@Column(name = "receiver_phone", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 收货人 '")
	@SaturnColumn(description = "收货人电话")
	@ApiModelProperty("收货人电话")
	private String receiverPhone;

	/**
	 * 收货地址
	 */
	@Column(name = "receiving_address", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 地址 '")
	@SaturnColumn(description = "收货地址")
	@ApiModelProperty(value = "收货地址")
	private String receivingAddress;

	/** 配送路线编码 */
	@Column(name = "route_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 配送路线编码 '")
	@SaturnColumn(description = "配送路线编码")
	@ApiModelProperty("配送路线编码")
	private String routeCode;

	/** 配送路线名称 */
	@Column(name = "route_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 配送路线名称 '")
	@SaturnColumn(description = "配送路线名称")
	@ApiModelProperty("配送路线名称")
	private String routeName;

	/** 业务员编号(账号) */
	@Column(name = "sale_man_account", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	/** 业务员名称 */
	@Column(name = "sale_man_name", nullable = true, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员名称'")
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty("业务员名称")
	private String saleManName;

	/**
	 * 出库日期
	 */
	@Column(name = "expense_date", nullable = true, columnDefinition = "datetime COMMENT ' 出库日期 '")
	@SaturnColumn(description = "出库时间")
	@ApiModelProperty(value = "出库时间")
	private Date expenseTime;

	/**
	 * 计划交货时间
	 */
	@Column(name = "plan_deliver_time", nullable = false, columnDefinition = "datetime COMMENT ' 计划交货时间 '")
	@SaturnColumn(description = "计划交货时间")
	@ApiModelProperty(value = "计划交货时间")
	private Date planDeliverTime;

	/**
	 * 发货时间
	 */
	@Column(name = "deliver_time", nullable = true, columnDefinition = "datetime COMMENT ' 发货时间 '")
	@SaturnColumn(description = "发货时间")
	@ApiModelProperty(value = "发货时间")
	private Date deliverTime;

	/**
	 * 交货时间
	 */
	@Column(name = "delivery_time", nullable = true, columnDefinition = "datetime COMMENT ' 交货时间 '")
	@SaturnColumn(description = "交货时间")
	@ApiModelProperty(value = "交货时间")
	private Date deliveryTime;

	/** 备注 */
	@Column(name = "remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 备注 '")
	@SaturnColumn(description = "备注")
	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * 物流日期
	 */
	@Column(name = "logistics_date", nullable = true, columnDefinition = "datetime COMMENT ' 物流日期 '")
	@SaturnColumn(description = "物流日期")
	@ApiModelProperty(value = "物流日期")
	private Date logisticsDate;

	/** 物流单号 */
	@Column(name = "logistics_order_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 物流单号 '")
	@SaturnColumn(description = "物流单号")
	@ApiModelProperty(value = "物流单号")
	private String logisticsOrderCode;

	/** 物流公司编号 */
	@Column(name = "logistics_company_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 物流公司编号 '")
	@SaturnColumn(description = "物流公司编号")
	@ApiModelProperty(value = "物流公司编号")
	private String logisticsCompanyCode;

	/** 物流公司 */
	@Column(name = "logistics_company_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 物流公司 '")
	@SaturnColumn(description = "物流公司")
	@ApiModelProperty(value = "物流公司")
	private String logisticsCompanyName;


	/** 物流备注 */
	@Column(name = "logistics_remark", length = 255, columnDefinition = "VARCHAR(255) COMMENT ' 物流备注 '")
	@SaturnColumn(description = "物流备注")
	@ApiModelProperty(value = "物流备注")
	private String logisticsRemark;

	/**
	 * Inverse side of the link: the foreign key belongs to DeliverAttachment.deliverGood, so only
	 * that field decides which attachments belong here. The set is loaded on first access, which
	 * needs an open persistence context.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "deliverGood")
	@SaturnColumn(description = "发货单附件")
	@ApiModelProperty("发货单附件")
	private Set<DeliverAttachment> deliverAttachments;

	/**
	 * Inverse, lazily loaded set of shipped product lines, owned by DeliverProduct.deliverGood.
	 * Adding to this set without setting the child's deliverGood writes no link.
	 */
	@SaturnColumn(description = "发货商品集合")
	@ApiModelProperty("发货商品集合")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "deliverGood")
	private Set<DeliverProduct> products;

	/** 是否已规划 */
	@Column(name = "is_plan", nullable = true, columnDefinition = "bit(1) default 0 comment '是否已规划(该发货单是否添加到出车任务中)'")
	@SaturnColumn(description = "是否已规划(该发货单是否添加到出车任务中)")
	@ApiModelProperty(value = "是否已规划(该发货单是否添加到出车任务中)")
	private Boolean plan;

	/**
	 * 是否已核准
	 */
	@Column(name = "is_approval",nullable = true,columnDefinition = "bit(1) comment '是否已核准'")
	@SaturnColumn(description = "是否已核准")
	@ApiModelProperty(value = "是否已核准")
	private Boolean approval;

	@Transient
	@ApiModelProperty(value = "是否通知出车任务")
	private Boolean noticeVehicleTask = true;

	/**
	 * @return the deliverGoodCode
	 */
	public String getDeliverGoodCode() {
		// Together with tenant_code, this code forms a unique index, so the code must be unique
		// within a tenant rather than across the whole table.
		return deliverGoodCode;
	}

	/**
	 * @param deliverGoodCode the deliverGoodCode to set
	 */
	public void setDeliverGoodCode(String deliverGoodCode) {
		// Does no uniqueness check here. A second row with the same tenant_code and
		// deliver_good_code is rejected only by the database index when the row is flushed.
		this.deliverGoodCode = deliverGoodCode;
	}

	/**
	 * 关联单据编号
	 * 
	 * @return the relevanceCode
	 */
	public String getRelevanceCode() {
		return relevanceCode;
	}

	/**
	 * 关联单据编号
	 * 
	 * @param relevanceCode the relevanceCode to set
	 */
	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	/**
	 * 关联订单编号
	 * 
	 * @return the orderCode
	 */
	public String getOrderCode() {
		// Kept apart from relevanceCode, so a shipment can point at an order and at another
		// business document at the same time. Both columns are nullable.
		return orderCode;
	}

	/**
	 * 设置 关联订单编号
	 * 
	 * @param orderCode the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * @return the deliverStatus
	 */
	public Integer getDeliverStatus() {
		// Codes from the column comment: 1 awaiting shipment, 2 awaiting receipt, 3 received, 4
		// cancelled. The column is NOT NULL, but the getter can still return null on an instance
		// that has not been filled in yet.
		return deliverStatus;
	}

	/**
	 * @param deliverStatus the deliverStatus to set
	 */
	public void setDeliverStatus(Integer deliverStatus) {
		// Stores any Integer unchanged. A value such as 5 passes through, because nothing here
		// checks it against the 1–4 range.
		this.deliverStatus = deliverStatus;
	}

	/**
	 * @return the deliverWay
	 */
	public Integer getDeliverWay() {
		// Codes from the column comment: 1 vehicle loading, 2 customer pickup, 3 logistics
		// carrier. The carNumber, vehicleTaskCode and logistics fields describe the matching way.
		return deliverWay;
	}

	/**
	 * @param deliverWay the deliverWay to set
	 */
	public void setDeliverWay(Integer deliverWay) {
		// No range check is made, so the NOT NULL column constraint is the only rule the stored
		// value has to meet.
		this.deliverWay = deliverWay;
	}

	/**
	 * @return the warehouseCode
	 */
	public String getWarehouseCode() {
		return warehouseCode;
	}

	/**
	 * @param warehouseCode the warehouseCode to set
	 */
	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	/**
	 * @return the warehouseName
	 */
	public String getWarehouseName() {
		return warehouseName;
	}

	/**
	 * @param warehouseName the warehouseName to set
	 */
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	/**
	 * @return the customerCode
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * @param customerCode the customerCode to set
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @param customerName the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		// Returns receivingAddress, the same field that getReceivingAddress returns. There is no
		// separate address column.
		return receivingAddress;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		// Writes receivingAddress, so whichever of setAddress and setReceivingAddress runs last
		// wins. For example, setAddress("A") followed by setReceivingAddress("B") leaves "B".
		this.receivingAddress = address;
	}

	/**
	 * @return the routeCode
	 */
	public String getRouteCode() {
		return routeCode;
	}

	/**
	 * @param routeCode the routeCode to set
	 */
	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	/**
	 * @return the routeName
	 */
	public String getRouteName() {
		return routeName;
	}

	/**
	 * @param routeName the routeName to set
	 */
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	/**
	 * Backed by the expense_date column, a datetime column, even though the field is named as a
	 * time. It records the stock-out moment and may be null.
	 */
	public Date getExpenseTime() {
		return expenseTime;
	}

	public void setExpenseTime(Date expenseTime) {
		this.expenseTime = expenseTime;
	}

	/**
	 * @return the deliverTime
	 */
	public Date getDeliverTime() {
		// Shipping moment (deliver_time), kept apart from deliveryTime, the hand-over moment. Both
		// are nullable, so either may be absent until that step happens.
		return deliverTime;
	}

	/**
	 * @param deliverTime the deliverTime to set
	 */
	public void setDeliverTime(Date deliverTime) {
		this.deliverTime = deliverTime;
	}

	/**
	 * @return the deliveryTime
	 */
	public Date getDeliveryTime() {
		// Hand-over moment (delivery_time). Compare it with deliverTime for the shipping moment
		// and planDeliverTime for the planned hand-over.
		return deliveryTime;
	}

	/**
	 * @param deliveryTime the deliveryTime to set
	 */
	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the deliverAttachments
	 */
	public Set<DeliverAttachment> getDeliverAttachments() {
		// Returns the live set reference, which is a lazy proxy on loaded entities. Reading it
		// after the persistence context closes can fail, and changes to it do not change ownership
		// of attachments.
		return deliverAttachments;
	}

	/**
	 * @param deliverAttachments the deliverAttachments to set
	 */
	public void setDeliverAttachments(Set<DeliverAttachment> deliverAttachments) {
		// Replaces the reference only. Because this is the mappedBy side, the attachments' own
		// deliverGood field still decides which rows link here.
		this.deliverAttachments = deliverAttachments;
	}

	/**
	 * @return the products
	 */
	public Set<DeliverProduct> getProducts() {
		// Live lazy set of product lines. It is null on a new instance until a set is assigned,
		// because the field has no initializer.
		return products;
	}

	/**
	 * @param products the products to set
	 */
	public void setProducts(Set<DeliverProduct> products) {
		// Stores the given set as is. Each DeliverProduct must also reference this shipment
		// through deliverGood before the link is persisted.
		this.products = products;
	}

	/**
	 * 获取 收货地址
	 */
	public String getReceivingAddress() {
		// Same field as getAddress, so both getters always agree.
		return receivingAddress;
	}

	/**
	 * 设置 收货地址
	 */
	public void setReceivingAddress(String receivingAddress) {
		// Shares its field with setAddress, so the last call of either one decides the stored
		// value.
		this.receivingAddress = receivingAddress;
	}

	/**
	 * 获取 收货人
	 */
	public String getReceiver() {
		return receiver;
	}

	/**
	 * 设置 收货人
	 */
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * 获取 收货人电话
	 */
	public String getReceiverPhone() {
		return receiverPhone;
	}

	/**
	 * 设置 收货人电话
	 */
	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	/**
	 * 获取 车牌号
	 */
	public String getCarNumber() {
		return carNumber;
	}

	/**
	 * 设置 车牌号
	 */
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * 获取 业务员账号
	 */
	public String getSaleManAccount() {
		return saleManAccount;
	}

	/**
	 * 设置 业务员账号
	 */
	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	/**
	 * 获取 业务员名称
	 */
	public String getSaleManName() {
		return saleManName;
	}

	/**
	 * 设置 业务员名称
	 */
	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	/**
	 * 获取 出车任务编号
	 */
	public String getVehicleTaskCode() {
		// Set when the shipment is part of a vehicle task. The column comment on plan says that
		// flag means the shipment was added to such a task.
		return vehicleTaskCode;
	}

	/**
	 * 设置 出车任务编号
	 */
	public void setVehicleTaskCode(String vehicleTaskCode) {
		// Nullable column, so clearing the task code to null is allowed.
		this.vehicleTaskCode = vehicleTaskCode;
	}

	/**
	 * 获取 物流日期
	 */
	public Date getLogisticsDate() {
		return logisticsDate;
	}

	/**
	 * 设置 物流日期
	 */
	public void setLogisticsDate(Date logisticsDate) {
		this.logisticsDate = logisticsDate;
	}

	/**
	 * 获取 物流单号
	 */
	public String getLogisticsOrderCode() {
		return logisticsOrderCode;
	}

	/**
	 * 设置 物流单号
	 */
	public void setLogisticsOrderCode(String logisticsOrderCode) {
		this.logisticsOrderCode = logisticsOrderCode;
	}

	/**
	 * 获取 物流公司编号
	 */
	public String getLogisticsCompanyCode() {
		return logisticsCompanyCode;
	}

	/**
	 * 设置 物流公司编号
	 */
	public void setLogisticsCompanyCode(String logisticsCompanyCode) {
		this.logisticsCompanyCode = logisticsCompanyCode;
	}

	/**
	 * Carrier display name, paired with logisticsCompanyCode. The two are set independently, so
	 * nothing keeps them in step.
	 */
	public String getLogisticsCompanyName() {
		return logisticsCompanyName;
	}

	public void setLogisticsCompanyName(String logisticsCompanyName) {
		this.logisticsCompanyName = logisticsCompanyName;
	}

	/**
	 * 获取 物流备注
	 */
	public String getLogisticsRemark() {
		return logisticsRemark;
	}

	/**
	 * 设置 物流备注
	 */
	public void setLogisticsRemark(String logisticsRemark) {
		this.logisticsRemark = logisticsRemark;
	}

	/**
	 * Null on a new instance. The "default 0" exists only in the column definition used for schema
	 * generation, not on the Java field, so callers must treat null separately from false.
	 */
	public Boolean getPlan() {
		return plan;
	}

	/**
	 * Accepts null, true or false, and any of the three is stored as given.
	 */
	public void setPlan(Boolean plan) {
		this.plan = plan;
	}

	/**
	 * The column is NOT NULL, so this must be set before the row is flushed, even though the field
	 * starts null.
	 */
	public Date getPlanDeliverTime() {
		return planDeliverTime;
	}

	public void setPlanDeliverTime(Date planDeliverTime) {
		this.planDeliverTime = planDeliverTime;
	}

	/**
	 * Returns true unless a caller changed it, because the default comes from the field
	 * initializer. The value is lost whenever the entity is reloaded.
	 */
	public Boolean getNoticeVehicleTask() {
		return noticeVehicleTask;
	}

	/**
	 * Passing null replaces the default true, so callers reading the flag should handle null.
	 */
	public void setNoticeVehicleTask(Boolean noticeVehicleTask) {
		this.noticeVehicleTask = noticeVehicleTask;
	}

	/**
	 * 获取 是否已核准
	 */
	public Boolean getApproval() {
		// Three-state flag: null means never decided, because the column is nullable and has no
		// default, unlike plan.
		return approval;
	}

	/**
	 * 设置 是否已核准
	 */
	public void setApproval(Boolean approval) {
		// Stores the value directly, with no check against deliverStatus or any other field.
		this.approval = approval;
	}

}
