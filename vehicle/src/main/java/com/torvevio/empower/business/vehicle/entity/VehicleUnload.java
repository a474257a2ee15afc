/*
 * Maps one vehicle unloading (outbound) document. It holds the document's code, the vehicle task
 * code, an unloading type, a status, a product type and an optional linked document code. It also
 * holds copied codes and names for the vehicle, the salesman and, optionally, the customer. The
 * vehicle is referenced only by those strings, not by a foreign key. The index on tenant_code and
 * vehicle_code serves lookups by vehicle without making codes unique. Product lines live in
 * VehicleUnloadProduct, which owns that link.
 */
package com.torvevio.empower.business.vehicle.entity;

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

/**
  * <p>
  * 车辆卸货出库单 entity
  * </p>
 */
@ApiModel(value="VehicleUnload", description="车辆卸货出库单")
@Entity
@Table(name = "`vehicle_unload`", indexes = { @Index(columnList = "tenant_code,vehicle_code") })
@org.hibernate.annotations.Table(appliesTo = "`vehicle_unload`", comment = "车辆卸货出库单")
@BuildCustomRepository
public class VehicleUnload extends TenantOpEntity {

	// Fixed id for Java serialization of this entity.
	private static final long serialVersionUID = 2906310984373541102L;

	/** 卸货单编号 */
	@Column(name = "vehicle_unload_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 卸货单编号 '")
	@SaturnColumn(description = "卸货单编号")
	@ApiModelProperty("卸货单编号")
	private String vehicleUnloadCode;

	/** 出车任务编号 */
	@Column(name = "vehicle_task_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '")
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	/** 出货类型 */
	@Column(name = "vehicle_unload_type", nullable = false, columnDefinition = "INT COMMENT '出货类型 1运输途中出货 2收车入库出货'")
	@SaturnColumn(description = "出货类型")
	@ApiModelProperty("出货类型")
	private Integer vehicleUnloadType;

	/** 出货(出库)状态 */
	@Column(name = "vehicle_unload_status", nullable = false, columnDefinition = "INT COMMENT '出货(出库)状态 1待确认 2已取消 3已确认 4已作废'")
	@SaturnColumn(description = "出货(出库)状态")
	@ApiModelProperty("出货(出库)状态")
	private Integer vehicleUnloadStatus;

	/** 车载商品类型 */
	@Column(name = "vehicle_product_type", nullable = false, columnDefinition = "INT COMMENT ' 车载商品类型 1配送商品 2车销商品 3非销售商品'")
	@SaturnColumn(description = "车载商品类型")
	@ApiModelProperty("车载商品类型")
	private Integer vehicleProductType;

	/** 关联单据编号 */
	@Column(name = "relevance_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据编号 '")
	@SaturnColumn(description = "关联单据编号")
	@ApiModelProperty("关联单据编号")
	private String relevanceCode;

	/** 车辆编码 */
	@Column(name = "vehicle_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '")
	@SaturnColumn(description = "车辆编码")
	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	/** 车辆名称 */
	@Column(name = "vehicle_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆名称 '")
	@SaturnColumn(description = "车辆名称")
	@ApiModelProperty("车辆名称")
	private String vehicleName;

	/** 业务员编号(账号) */
	@Column(name = "sale_man_account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty("业务员编号(账号)")
	private String saleManAccount;

	/** 业务员名称 */
	@Column(name = "sale_man_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员名称'")
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty("业务员名称")
	private String saleManName;

	/** 客户编码 */
	@Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户编码 '")
	@SaturnColumn(description = "客户编码")
	@ApiModelProperty("客户编码")
	private String customerCode;

	/** 客户名称 */
	@Column(name = "customer_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户名称 '")
	@SaturnColumn(description = "客户名称")
	@ApiModelProperty("客户名称")
	private String customerName;

	/** 确认卸货时间 */
	@Column(name = "vehicle_unload_time", nullable = true, columnDefinition = "datetime COMMENT ' 确认卸货时间 '")
	@SaturnColumn(description = "确认卸货时间")
	@ApiModelProperty("确认卸货时间")
	private Date vehicleUnloadTime;

	/** 卸货出库商品集合 */
	@SaturnColumn(description = "卸货出库商品集合")
	@ApiModelProperty("卸货出库商品集合")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "vehicleUnload")
	private Set<VehicleUnloadProduct> products;

	public String getVehicleUnloadCode() {
		return vehicleUnloadCode;
	}

	// NOT NULL and at most 64 characters. No unique constraint covers it here, so uniqueness rests
	// on whoever assigns the code.
	public void setVehicleUnloadCode(String vehicleUnloadCode) {
		this.vehicleUnloadCode = vehicleUnloadCode;
	}

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	// Required, and stored as plain text rather than as a relation to any task entity.
	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public Integer getVehicleUnloadType() {
		return vehicleUnloadType;
	}

	// Column comment: 1 means unloading during transport and 2 means unloading when the vehicle
	// returns to stock. The setter does not check the value.
	public void setVehicleUnloadType(Integer vehicleUnloadType) {
		this.vehicleUnloadType = vehicleUnloadType;
	}

	public Integer getVehicleUnloadStatus() {
		return vehicleUnloadStatus;
	}

	// Column comment: 1 awaiting confirmation, 2 cancelled, 3 confirmed, 4 voided. The setter
	// allows any value and any move between them.
	public void setVehicleUnloadStatus(Integer vehicleUnloadStatus) {
		this.vehicleUnloadStatus = vehicleUnloadStatus;
	}

	public Integer getVehicleProductType() {
		return vehicleProductType;
	}

	// Uses the same 1, 2 and 3 codes that VehicleProductStock's column comment lists.
	public void setVehicleProductType(Integer vehicleProductType) {
		this.vehicleProductType = vehicleProductType;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	// Optional, up to 64 characters.
	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	// A copied code, not a join to Vehicle, so later changes to the vehicle's code do not reach
	// this row. It is indexed together with tenant_code.
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	// A copy of the name, taken when the document is filled; NOT NULL.
	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	// NOT NULL and up to 255 characters.
	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	// NOT NULL, up to 255 characters.
	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	// Optional, since unloads may have no customer; up to 64 characters.
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	// Optional, up to 64 characters.
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	// Returns the stored Date object itself, so changing it through the returned reference also
	// changes this entity.
	public Date getVehicleUnloadTime() {
		return vehicleUnloadTime;
	}

	// Nullable; per the column comment, it holds the time unloading was confirmed.
	public void setVehicleUnloadTime(Date vehicleUnloadTime) {
		this.vehicleUnloadTime = vehicleUnloadTime;
	}

	// Lazily loaded, so reading it needs an open session. On a new, unsaved document it is null
	// until set.
	public Set<VehicleUnloadProduct> getProducts() {
		return products;
	}

	// Inverse side (mappedBy vehicleUnload): each product's own vehicleUnload field stores the
	// link, so adding to this set alone saves nothing.
	public void setProducts(Set<VehicleUnloadProduct> products) {
		this.products = products;
	}
}
