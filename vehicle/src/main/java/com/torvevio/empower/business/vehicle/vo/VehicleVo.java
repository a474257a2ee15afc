/*
 * Carries a vehicle and its linked salesperson mappings between the API and VehicleVoServiceImpl,
 * which copies it to and from the Vehicle entity. The mapping list uses the entity type directly,
 * so the objects the caller sends are the ones the service modifies and batch-saves.
 */
package com.torvevio.empower.business.vehicle.vo;

import com.torvevio.empower.business.vehicle.entity.VehicleUserMapping;
import com.torvevio.platform.common.vo.TenantOpVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 车辆信息vo
 */
@ApiModel(value = "VehicleVo", description = "车辆信息vo")
public class VehicleVo extends TenantOpVo {

	private static final long serialVersionUID = 5231906641236745209L;

	@ApiModelProperty("车辆编码")
	private String vehicleCode;

	@ApiModelProperty("车辆名称")
	private String vehicleName;

	@ApiModelProperty("车牌号")
	private String carNumber;

	/**
	 * Enable flag: 1 enabled, 0 disabled.
	 */
	@ApiModelProperty("车辆状态 1启用 0禁用")
	private Integer vehicleStatus;

	/**
	 * Transport state: 1 idle, 2 out on a trip.
	 */
	@ApiModelProperty("车辆运输状态 1空置 2出车中")
	private Integer vehicleTransportStatus;

	/**
	 * On create or update this list replaces all stored mappings. The service clears each
	 * mapping's id and sets its vehicle code, so caller values for those are ignored; on read it
	 * is filled from storage.
	 */
	@ApiModelProperty("车辆关联的业务员")
	private List<VehicleUserMapping> vehicleUserMappings;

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

	public Integer getVehicleStatus() {
		return vehicleStatus;
	}

	public void setVehicleStatus(Integer vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	public Integer getVehicleTransportStatus() {
		return vehicleTransportStatus;
	}

	public void setVehicleTransportStatus(Integer vehicleTransportStatus) {
		this.vehicleTransportStatus = vehicleTransportStatus;
	}

	public List<VehicleUserMapping> getVehicleUserMappings() {
		return vehicleUserMappings;
	}

	public void setVehicleUserMappings(List<VehicleUserMapping> vehicleUserMappings) {
		this.vehicleUserMappings = vehicleUserMappings;
	}
}
