/*
 * Persists a vehicle loading and stock-in document as a JPA entity in the vehicle_load table, one
 * row per document, with its load lines reached through the products collection. The class holds
 * only mapped fields and plain accessors. The tenant columns come from TenantOpEntity. Rows are
 * indexed by tenant code then vehicle code, so queries filtering on tenant, or on tenant plus
 * vehicle, can use that index.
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
  * 车辆装货入库单 entity
  * </p>
 */
@ApiModel(value="VehicleLoad", description="车辆装货入库单")
@Entity
@Table(name = "`vehicle_load`", indexes = { @Index(columnList = "tenant_code,vehicle_code ") })
@org.hibernate.annotations.Table(appliesTo = "`vehicle_load`", comment = "车辆装货入库单")
@BuildCustomRepository
public class VehicleLoad extends TenantOpEntity {

    // Fixed serial version; changing it makes instances serialized under the old value fail to
    // deserialize.
    private static final long serialVersionUID = -5788102395527824977L;

    // Document number; the mapping declares it non-null with a 64-character limit, so it must be
    // set before the row is persisted.
    @Column(name = "vehicle_load_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 装货单编号 '")
    @SaturnColumn(description = "装货单编号")
    @ApiModelProperty("装货单编号")
    private String vehicleLoadCode;
    
    // Number of the dispatch task this load belongs to; also declared non-null.
    @Column(name = "vehicle_task_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '")
    @SaturnColumn(description = "出车任务编号")
    @ApiModelProperty("出车任务编号")
    private String vehicleTaskCode;

    // Coded type per the column definition: 1 for a vehicle-sale transfer, 2 for a sales return.
    // The setter accepts any Integer, so nothing here rejects other values.
    @Column(name = "vehicle_load_type", nullable = false, columnDefinition = "INT COMMENT '车辆装货入库类型 1车销调拨 2销售退货'")
    @SaturnColumn(description = "车辆装货入库类型 1车销调拨 2销售退货")
    @ApiModelProperty("车辆装货入库类型 1车销调拨 2销售退货")
    private Integer vehicleLoadType;
    
    // Coded status: 1 awaiting confirmation, 2 confirmed. The column is a plain INT, so the table
    // definition does not restrict it to these two values either.
    @Column(name = "vehicle_load_status", nullable = false, columnDefinition = "INT COMMENT '车辆装货入库状态 1待确认 2已确认'")
    @SaturnColumn(description = "车辆装货入库状态 1待确认 2已确认")
    @ApiModelProperty("车辆装货入库状态 1待确认 2已确认")
    private Integer vehicleLoadStatus;
    
    // Coded product kind: 1 for delivery goods, 2 for vehicle-sale goods. Only the column
    // definition records these codes; the Saturn and Swagger descriptions do not.
    @Column(name = "vehicle_product_type", nullable = false, columnDefinition = "INT COMMENT ' 车载商品类型 1配送商品 2车销商品'")
    @SaturnColumn(description = "车载商品类型")
    @ApiModelProperty("车载商品类型")
    private Integer vehicleProductType;
    
    // Number of a related document; nullable, so a load may have no linked source document.
    @Column(name = "relevance_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 关联单据编号 '")
    @SaturnColumn(description = "关联单据编号")
    @ApiModelProperty("关联单据编号")
    private String relevanceCode;
    
    @Column(name = "vehicle_code", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '")
    @SaturnColumn(description = "车辆编码")
    @ApiModelProperty("车辆编码")
    private String vehicleCode;
    
    @Column(name = "vehicle_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车辆名称 '")
    @SaturnColumn(description = "车辆名称")
    @ApiModelProperty("车辆名称")
    private String vehicleName;
   
    // Salesperson account, allowed up to 255 characters, which is wider than the 128 allowed for
    // VehicleUserMapping.userAccount.
    @Column(name = "sale_man_account", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员编号(账号)'")
    @SaturnColumn(description = "业务员编号(账号)")
    @ApiModelProperty("业务员编号(账号)")
    private String saleManAccount;
    
    @Column(name = "sale_man_name", nullable = false, length = 255, columnDefinition = "VARCHAR(255) COMMENT '业务员名称'")
    @SaturnColumn(description = "业务员名称")
    @ApiModelProperty("业务员名称")
    private String saleManName;
    
    // Customer code and name are both nullable, so loads without a customer can be stored.
    @Column(name = "customer_code", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户code '")
    @SaturnColumn(description = "客户编码")
    @ApiModelProperty("客户编码")
    private String customerCode;
    
    @Column(name = "customer_name", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 客户名称 '")
    @SaturnColumn(description = "客户名称")
    @ApiModelProperty("客户名称")
    private String customerName;
    
    // Time the load was confirmed; nullable, so a row can be stored before any time is recorded.
    @Column(name = "vehicle_load_time", nullable = true, columnDefinition = "datetime COMMENT ' 确认装货时间 '")
    @SaturnColumn(description = "确认装货时间")
    @ApiModelProperty("确认装货时间")
    private Date vehicleLoadTime;
    
    // Inverse side of the association: VehicleLoadProduct.vehicleLoad owns the link, so adding a
    // product here without setting that field stores no relation. No cascade is declared, so
    // products must be saved separately. LAZY fetching loads the set on first access, which needs
    // an open persistence context.
    @SaturnColumn(description = "装货入库商品集合")
    @ApiModelProperty("装货入库商品集合")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "vehicleLoad")
    private Set<VehicleLoadProduct> products;
    
    public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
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

	public Set<VehicleLoadProduct> getProducts() {
		return products;
	}

	// Replaces the collection reference only. Because the mapping is inverse, each product's own
	// vehicleLoad must point back to this document for the link to be persisted.
	public void setProducts(Set<VehicleLoadProduct> products) {
		this.products = products;
	}

	public Integer getVehicleProductType() {
		return vehicleProductType;
	}

	public void setVehicleProductType(Integer vehicleProductType) {
		this.vehicleProductType = vehicleProductType;
	}

	public String getVehicleLoadCode() {
		return vehicleLoadCode;
	}

	public void setVehicleLoadCode(String vehicleLoadCode) {
		this.vehicleLoadCode = vehicleLoadCode;
	}

	public Integer getVehicleLoadStatus() {
		return vehicleLoadStatus;
	}

	public void setVehicleLoadStatus(Integer vehicleLoadStatus) {
		this.vehicleLoadStatus = vehicleLoadStatus;
	}

	public Integer getVehicleLoadType() {
		return vehicleLoadType;
	}

	public void setVehicleLoadType(Integer vehicleLoadType) {
		this.vehicleLoadType = vehicleLoadType;
	}

	public Date getVehicleLoadTime() {
		return vehicleLoadTime;
	}

	public void setVehicleLoadTime(Date vehicleLoadTime) {
		this.vehicleLoadTime = vehicleLoadTime;
	}

	public String getRelevanceCode() {
		return relevanceCode;
	}

	public void setRelevanceCode(String relevanceCode) {
		this.relevanceCode = relevanceCode;
	}

}
