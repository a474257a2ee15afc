/*
 * Maps one vehicle trip per row of vehicle_task as a tenant-scoped JPA entity, holding its code,
 * route, vehicle, warehouse, dates, amounts and integer-coded states. Other tables refer to a task
 * by the plain string vehicleTaskCode, which is indexed together with tenant_code for lookups. The
 * riding salesmen are the one link mapped as objects: a lazy, inverse one-to-many whose foreign
 * key belongs to VehicleSaleMan.vehicleTask. Every other member is a field with a bare getter and
 * setter, and the class checks no value or status change.
 */
package com.torvevio.empower.business.sales.entity.vehicle;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 *	出车任务
 */
@ApiModel(value = "VehicleTask", description = "出车任务")
@Entity
@Table(
	name = "`vehicle_task`",
	indexes = {
		@Index(columnList = " tenant_code,vehicle_task_code ")
	}
)
@org.hibernate.annotations.Table(appliesTo = "`vehicle_task`", comment = "出车任务")
@BuildCustomRepository
@SaturnDomain("vehicle")
public class VehicleTask extends TenantOpEntity {


	// Generation mode code, 1 manual and 2 automatic. The column is NOT NULL and the field has no
	// default, so it must be set before insert. The same text appears in the column, engine and
	// Swagger descriptions, so a new code belongs in all three.
	@Column(name = "vehicle_task_way", nullable = false, columnDefinition = "INT COMMENT ' 出车任务生成方式 1手动 2自动 '")
	@SaturnColumn(description = "出车任务生成方式 1手动 2自动")
	@ApiModelProperty("出车任务生成方式 1手动 2自动")
	private Integer vehicleTaskWay;

	/**
	 * 出车任务编号
	 */
	@Column(
		name = "vehicle_task_code",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 出车任务编号 '"
	)
	@SaturnColumn(description = "出车任务编号")
	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;


	// Trip lifecycle code: 1 awaiting confirmation, 2 awaiting picking, 3 awaiting dispatch, 4 on
	// the road, 5 return requested, 6 returned, 7 cancelled. Only the integer is stored, and
	// nothing here limits it to 1 through 7 or orders the moves between codes.
	@Column(
		name = "vehicle_task_status",
		nullable = false,
		columnDefinition = "INT COMMENT ' 出车任务状态 1待确认 2待拣货 3待发货 4出车中 5申请收车 6已收车 7已取消'"
	)
	@SaturnColumn(description = "出车任务状态 1待确认 2待拣货 3待发货 4出车中 5申请收车 6已收车 7已取消")
	@ApiModelProperty("出车任务状态 1待确认 2待拣货 3待发货 4出车中 5申请收车 6已收车 7已取消")
	private Integer vehicleTaskStatus;

	/**
	 * 路线编码
	 */
	@Column(
		name = "route_code",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 配送路线编号 '"
	)
	@SaturnColumn(description = "配送路线编号")
	@ApiModelProperty("配送路线编号")
	private String routeCode;

	/**
	 * 车辆编码
	 */
	@Column(
		name = "vehicle_code",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 车辆编码 '"
	)
	@SaturnColumn(description = "车辆编码")
	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	/**
	 * 车辆名称
	 */
	@Column(
		name = "vehicle_name",
		nullable = true,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 车辆名称 '"
	)
	@SaturnColumn(description = "车辆名称")
	@ApiModelProperty("车辆名称")
	private String vehicleName;

	/**
	 * 车牌号
	 */
	@Column(
		name = "car_number",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 车牌号 '"
	)
	@SaturnColumn(description = "车牌号")
	@ApiModelProperty("车牌号")
	private String carNumber;

	/**
	 * 仓库编码
	 */
	@Column(
		name = "warehouse_code",
		nullable = false,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 发货仓库 '"
	)
	@SaturnColumn(description = "仓库编码")
	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	/***
	 * 仓库名称
	 */
	@Column(
		name = "warehouse_name",
		nullable = false,
		length = 255,
		columnDefinition = "VARCHAR(128) COMMENT ' 仓库名称 '"
	)
	@SaturnColumn(description = "仓库名称")
	@ApiModelProperty("仓库名称")
	private String warehouseName;

	/**
	 * 出车日期
	 */
	@Column(
		name = "task_time",
		nullable = false,
		columnDefinition = "datetime COMMENT ' 出车日期(任务日期) '"
	)
	@SaturnColumn(description = "出车日期(任务日期)")
	@ApiModelProperty("出车日期(任务日期)")
	private Date taskTime;

	/** 跟车业务员 */
	@ApiModelProperty(value ="跟车业务员")
	@OneToMany(fetch = FetchType.LAZY,mappedBy = "vehicleTask")
	@SaturnColumn(description = "跟车业务员")
	private List<VehicleSaleMan> saleMans;

	// Loaded goods amount as DECIMAL(20,4), meaning up to 16 integer digits and 4 decimals, so
	// 1234.5 is stored as 1234.5000. It starts at BigDecimal.ZERO so a new task meets the NOT NULL
	// column, but the setter still accepts null, which would make the insert fail.
	@Column(
		name = "vehicle_load_amount",
		nullable = false,
		precision = 20,
		scale = 4,
		columnDefinition = "DECIMAL(20,4) COMMENT '提货装车金额'"
	)
	@SaturnColumn(description = "提货装车金额")
	@ApiModelProperty("提货装车金额")
	private BigDecimal vehicleLoadAmount = BigDecimal.ZERO;

	/**
	 * 收车退货金额
	 */
	@Column(
		name = "vehicle_return_amount",
		nullable = true,
		precision = 20,
		scale = 4,
		columnDefinition = "DECIMAL(20,4) COMMENT '收车退货金额'"
	)
	@SaturnColumn(description = "收车退货金额")
	@ApiModelProperty("收车退货金额")
	private BigDecimal vehicleReturnAmount;

	/**
	 * 销售订单数量
	 */
	@Column(
		name = "sale_order_quantity",
		nullable = true,
		columnDefinition = "DECIMAL(20,4) COMMENT ' 销售订单数量 '"
	)
	@SaturnColumn(description = "销售订单数量")
	@ApiModelProperty("销售订单数量")
	private BigDecimal saleOrderQuantity;

	/**
	 * 装车时间
	 */
	@Column(
		name = "load_time",
		nullable = true,
		columnDefinition = "datetime COMMENT ' 提货时间(装车时间) '"
	)
	@SaturnColumn(description = "提货时间(装车时间)")
	@ApiModelProperty("提货时间(装车时间)")
	private Date loadTime;

	/**
	 * 收车时间
	 */
	@Column(
		name = "return_time",
		nullable = true,
		columnDefinition = "datetime COMMENT ' 收车时间'"
	)
	@SaturnColumn(description = "收车时间")
	@ApiModelProperty("收车时间")
	private Date returnTime;




	/**
	 * 结算状态
	 */
	@Column(
		name = "settlement_status",
		nullable = false,
		columnDefinition = "INT COMMENT ' 结算状态 '"
	)
	@SaturnColumn(description = "结算状态")
	@ApiModelProperty("结算状态")
	private Integer settlementStatus;

	// Free-text note; this column and the two below are the nullable ones at the end of the row.
	@Column(
		name = "remark",
		nullable = true,
		columnDefinition = "VARCHAR(255) COMMENT ' 备注 '"
	)
	@SaturnColumn(description = "备注")
	@ApiModelProperty("备注")
	private String remark;

	// Trip kind: 1 delivery, 2 van sales, 3 van sales plus delivery. The column is nullable, so
	// readers must handle null as well as the three codes.
	@Column(
		name = "vehicle_task_type",
		nullable = true,
		columnDefinition = "INT COMMENT ' 出车任务类型 1配送 2车销 3车销+配送'"
	)
	@SaturnColumn(description = "出车任务类型 1配送 2车销 3车销+配送")
	@ApiModelProperty("出车任务类型 1配送 2车销 3车销+配送")
	private Integer vehicleTaskType;

	// Code of the outward plan a task came from; per the column text it is filled only for
	// plan-generated tasks and stays null otherwise.
	@Column(
		name = "outward_plan_code",
		nullable = true,
		length = 64,
		columnDefinition = "VARCHAR(64) COMMENT ' 出车计划编号 如果是计划生成任务才有值 '"
	)
	@SaturnColumn(description = "出车计划编号 如果是计划生成任务才有值")
	@ApiModelProperty("出车计划编号 如果是计划生成任务才有值")
	private String outwardPlanCode;

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	// Other tables such as VehicleTaskExpenseMapping hold this code as a plain string, so changing
	// it on a saved task leaves their rows pointing at the old code.
	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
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

	public Date getLoadTime() {
		return loadTime;
	}

	// Nullable with no default, so it stays null until a caller records the load; nothing ties it
	// to taskTime or returnTime.
	public void setLoadTime(Date loadTime) {
		this.loadTime = loadTime;
	}

	// On a managed entity the first access runs a query, so reading it after the persistence
	// session closes can fail. On a newly built object it is null, because the field has no
	// initializer.
	public List<VehicleSaleMan> getSaleMans() {
		return saleMans;
	}

	// Stores the given list reference as it is. This side is mappedBy, so the link is saved from
	// each VehicleSaleMan's vehicleTask field, and changing only this list does not change the
	// database.
	public void setSaleMans(List<VehicleSaleMan> saleMans) {
		this.saleMans = saleMans;
	}

	public Date getTaskTime() {
		return taskTime;
	}

	// Task date column is NOT NULL and of type datetime, so the time of day is stored as well.
	public void setTaskTime(Date taskTime) {
		this.taskTime = taskTime;
	}

	public BigDecimal getVehicleLoadAmount() {
		return vehicleLoadAmount;
	}

	public void setVehicleLoadAmount(BigDecimal vehicleLoadAmount) {
		this.vehicleLoadAmount = vehicleLoadAmount;
	}

	public BigDecimal getVehicleReturnAmount() {
		return vehicleReturnAmount;
	}

	// Unlike the load amount this is nullable with no default, so null means nothing recorded and
	// sums over it must guard for null.
	public void setVehicleReturnAmount(BigDecimal vehicleReturnAmount) {
		this.vehicleReturnAmount = vehicleReturnAmount;
	}

	public BigDecimal getSaleOrderQuantity() {
		return saleOrderQuantity;
	}

	public void setSaleOrderQuantity(BigDecimal saleOrderQuantity) {
		this.saleOrderQuantity = saleOrderQuantity;
	}

	public Date getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(Date returnTime) {
		this.returnTime = returnTime;
	}

	public Integer getSettlementStatus() {
		return settlementStatus;
	}

	// The settlement status column is NOT NULL, has no default and lists no codes, so a value must
	// be set before insert.
	public void setSettlementStatus(Integer settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public Integer getVehicleTaskStatus() {
		return vehicleTaskStatus;
	}

	public void setVehicleTaskStatus(Integer vehicleTaskStatus) {
		this.vehicleTaskStatus = vehicleTaskStatus;
	}

	public Integer getVehicleTaskWay() {
		return vehicleTaskWay;
	}

	public void setVehicleTaskWay(Integer vehicleTaskWay) {
		this.vehicleTaskWay = vehicleTaskWay;
	}

	private static final long serialVersionUID = 5918875062174497843L;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOutwardPlanCode() {
		return outwardPlanCode;
	}

	public void setOutwardPlanCode(String outwardPlanCode) {
		this.outwardPlanCode = outwardPlanCode;
	}


	public Integer getVehicleTaskType() {
		return vehicleTaskType;
	}

	public void setVehicleTaskType(Integer vehicleTaskType) {
		this.vehicleTaskType = vehicleTaskType;
	}
}
