/*
 * Maps one pick-up-and-load record, tied to a vehicle task and a transfer order, onto the
 * vehicle_pick_up_load table as a tenant-scoped JPA entity. Its accessors only read and write
 * fields. The nullable=false flags and length limits in the column mappings are not checked here;
 * they apply when the row is written. The table index pairs tenant_code, which this class does not
 * declare and so takes from the TenantOpEntity mapping, with transfer_order_code, so a tenant's
 * load records can be looked up by transfer order.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * 提货装车
 */
@ApiModel(value = "VehiclePickUpLoad", description = "提货装车")
@Entity
@Table(name = "`vehicle_pick_up_load`", indexes = @Index(columnList = "tenant_code,transfer_order_code"))
@org.hibernate.annotations.Table(appliesTo = "`vehicle_pick_up_load`", comment = "提货装车")
@BuildCustomRepository
@SaturnDomain(value = "vehicle")
public class VehiclePickUpLoad extends TenantOpEntity {
	/**
	 * Fixed serialization version; changing it makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6209733917126374870L;

	/**
	 * 出车任务编号
	 */
	@Column(name = "vehicle_task_code", columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '", nullable = false, length = 64)
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty(value = "出车任务编号")
	private String vehicleTaskCode;

	/**
	 * 调拨单编码（单据编码）
	 */
	@Column(name = "transfer_order_code", columnDefinition = "VARCHAR(64) COMMENT ' 调拨单编码（单据编码） '", nullable = false, length = 64)
	@SaturnColumn(description = "调拨单编码（单据编码）")
	@ApiModelProperty(value = "调拨单编码（单据编码）")
	private String transferOrderCode;

	/**
	 * 提货装车状态 1待装车 2待确认 3已完成
	 */
	@Column(name = "vehicle_pick_up_load_status", columnDefinition = "INT COMMENT ' 提货装车状态 1待装车 2待确认 3已完成 '", nullable = false)
	@SaturnColumn(description = "提货装车状态 1待装车 2待确认 3已完成")
	@ApiModelProperty(value = "提货装车状态 1待装车 2待确认 3已完成")
	private Integer vehiclePickUpLoadStatus;

	/**
	 * 车辆编码
	 */
	@Column(name = "vehicle_code", columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "车辆编码")
	@ApiModelProperty(value = "车辆编码")
	private String vehicleCode;

	/**
	 * 车辆名称
	 */
	@Column(name = "vehicle_name", columnDefinition = "VARCHAR(64) COMMENT ' 车辆名称 '", nullable = false, length = 64)
	@SaturnColumn(description = "车辆名称")
	@ApiModelProperty(value = "车辆名称")
	private String vehicleName;

	/**
	 * 仓库编码
	 */
	@Column(name = "warehouse_code", columnDefinition = "VARCHAR(64) COMMENT ' 仓库编码 '", nullable = false, length = 64)
	@SaturnColumn(description = "仓库编码")
	@ApiModelProperty(value = "仓库编码")
	private String warehouseCode;

	/**
	 * 仓库名称
	 */
	@Column(name = "warehouse_name", columnDefinition = "VARCHAR(255) COMMENT ' 仓库名称 '", nullable = false, length = 255)
	@SaturnColumn(description = "仓库名称")
	@ApiModelProperty(value = "仓库名称")
	private String warehouseName;

	/**
	 * 业务员编号(账号)
	 */
	@Column(name = "sale_man_account", columnDefinition = "VARCHAR(255) COMMENT ' 业务员编号(账号) '", nullable = false, length = 255)
	@SaturnColumn(description = "业务员编号(账号)")
	@ApiModelProperty(value = "业务员编号(账号)")
	private String saleManAccount;

	/**
	 * 业务员名称
	 */
	@Column(name = "sale_man_name", columnDefinition = "VARCHAR(255) COMMENT ' 业务员名称 '", nullable = false, length = 255)
	@SaturnColumn(description = "业务员名称")
	@ApiModelProperty(value = "业务员名称")
	private String saleManName;

	/**
	 * 提货时间(装车时间)
	 */
	@Column(name = "load_time", columnDefinition = "datetime COMMENT ' 提货时间(装车时间) '", nullable = true)
	@SaturnColumn(description = "提货时间(装车时间)")
	@ApiModelProperty(value = "提货时间(装车时间)")
	private Date loadTime;

	/**
	 * 备注
	 */
	@Column(name = "remark", columnDefinition = "VARCHAR(255) COMMENT ' 备注 '", nullable = true, length = 255)
	@SaturnColumn(description = "备注")
	@ApiModelProperty(value = "备注")
	private String remark;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	/**
	 * Stores the value unchecked; the column is non-null and holds at most 64 characters, so a
	 * null or over-long value is rejected only when the entity is written, not here.
	 */
	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getTransferOrderCode() {
		return transferOrderCode;
	}

	/**
	 * Also required, and part of the tenant index, which is how load records are found by this
	 * code; values over 64 characters do not fit the column.
	 */
	public void setTransferOrderCode(String transferOrderCode) {
		this.transferOrderCode = transferOrderCode;
	}

	public Integer getVehiclePickUpLoadStatus() {
		return vehiclePickUpLoadStatus;
	}

	/**
	 * Expects one of the codes 1, 2 or 3 named in the column comment, which match
	 * VehiclePickUpLoadStatusEnum's type values; for example WAIT_CONFIRM.getType() gives 2. Any
	 * other Integer is accepted here, and null fails the non-null column on write.
	 */
	public void setVehiclePickUpLoadStatus(Integer vehiclePickUpLoadStatus) {
		this.vehiclePickUpLoadStatus = vehiclePickUpLoadStatus;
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

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	/**
	 * The name allows up to 255 characters, while the warehouse code column allows 64.
	 */
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	/**
	 * The salesman account is required and may hold up to 255 characters.
	 */
	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getSaleManName() {
		return saleManName;
	}

	public void setSaleManName(String saleManName) {
		this.saleManName = saleManName;
	}

	public Date getLoadTime() {
		return loadTime;
	}

	/**
	 * Load time and remark are the only nullable columns, so this may stay null. The Date is kept
	 * by reference, so later changes to the passed object change this entity's value.
	 */
	public void setLoadTime(Date loadTime) {
		this.loadTime = loadTime;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Optional free text, limited to 255 characters by the column.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
