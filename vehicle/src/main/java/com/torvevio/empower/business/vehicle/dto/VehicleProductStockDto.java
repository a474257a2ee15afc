/*
 * A plain bean carrying the three conditions for a vehicle stock query: vehicle code, vehicle task
 * code and tenant code. Nothing here validates or defaults them, so any of the three may be null.
 * The Swagger annotations only describe the fields in generated API docs.
 */
package com.torvevio.empower.business.vehicle.dto;


import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 车辆库存查询条件dto
 */
@ApiModel(value = "VehicleProductStockDto", description = "车辆库存查询条件dto")
public class VehicleProductStockDto {

	@ApiModelProperty("车辆编号")
	private String vehicleCode;

	@ApiModelProperty("出车任务编号")
	private String vehicleTaskCode;

	@ApiModelProperty("租户编号")
	private String tenantCode;

	public String getVehicleCode() {
		return vehicleCode;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public String getVehicleTaskCode() {
		return vehicleTaskCode;
	}

	public void setVehicleTaskCode(String vehicleTaskCode) {
		this.vehicleTaskCode = vehicleTaskCode;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
}
