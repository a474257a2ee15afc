/*
 * Maps one vehicle row: a code, a name, a plate number, an enable flag and a transport state. The
 * unique index on tenant_code and vehicle_code means two vehicles of the same tenant cannot share
 * a code. The link to the vehicle's stock rows is owned by VehicleProductStock through its
 * vehicle_id column, and this class holds only the inverse set.
 */
package com.torvevio.empower.business.vehicle.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.BuildCustomRepository;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
  * <p>
  * 车辆信息 entity
  * </p>
 */
@ApiModel(value="Vehicle", description="车辆信息")
@Entity
@Table(name = "`vehicle`", indexes = { @Index(columnList = "tenant_code,vehicle_code", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "`vehicle`", comment = "车辆信息")
@BuildCustomRepository
public class Vehicle extends TenantOpEntity {

	// Fixed id for Java serialization; keep it unchanged unless older serialized copies should
	// stop matching.
	private static final long serialVersionUID = -3286427795419338529L;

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

	/** 车牌号 */
	@Column(name = "car_number", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 车牌号 '")
	@SaturnColumn(description = "车牌号")
	@ApiModelProperty("车牌号")
	private String carNumber;

	/** 车辆状态 */
	@Column(name = "vehicle_status", nullable = false, columnDefinition = "INT COMMENT '车辆状态 1启用 0禁用'")
	@SaturnColumn(description = "车辆状态")
	@ApiModelProperty("车辆状态")
	private Integer vehicleStatus;

	/** 车辆运输状态 */
	@Column(name = "vehicle_transport_status", nullable = false, columnDefinition = "INT COMMENT '车辆运输状态 1空置 2出车中'")
	@SaturnColumn(description = "车辆运输状态")
	@ApiModelProperty("车辆运输状态")
	private Integer vehicleTransportStatus;

	/** 车辆库存集合 */
	@SaturnColumn(description = "车辆库存集合")
	@ApiModelProperty("车辆库存集合")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "vehicle")
	private Set<VehicleProductStock> vehicleProductStocks;

	public String getVehicleCode() {
		return vehicleCode;
	}

	// vehicle_code is NOT NULL and at most 64 characters. Because of the unique index, saving a
	// second row with this code for the same tenant fails in the database.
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

	public Integer getVehicleStatus() {
		return vehicleStatus;
	}

	// The column comment gives 1 as enabled and 0 as disabled. The setter accepts any Integer, and
	// null fails on save because the column is NOT NULL.
	public void setVehicleStatus(Integer vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	public Integer getVehicleTransportStatus() {
		return vehicleTransportStatus;
	}

	// Per the column comment, 1 means idle and 2 means out on a trip. Nothing here keeps the value
	// to those two codes.
	public void setVehicleTransportStatus(Integer vehicleTransportStatus) {
		this.vehicleTransportStatus = vehicleTransportStatus;
	}

	// Lazily loaded, so the first access needs an open persistence session. On a new, unsaved
	// vehicle the field stays null until it is set.
	public Set<VehicleProductStock> getVehicleProductStocks() {
		return vehicleProductStocks;
	}

	// This is the inverse side (mappedBy vehicle), so filling or replacing this set writes
	// nothing. A stock row is linked only by setting its own vehicle.
	public void setVehicleProductStocks(Set<VehicleProductStock> vehicleProductStocks) {
		this.vehicleProductStocks = vehicleProductStocks;
	}
}
