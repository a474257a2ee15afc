/*
 * Carries the filter values for a vehicle-task query as a plain bean: each field starts as null,
 * and the getters and setters only store and return values without checking or converting them, so
 * any defaulting, date parsing or validation happens wherever the object is read.
 */
package com.torvevio.empower.business.sales.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "VehicleTaskDto", description = "出车任务查询需要")
public class VehicleTaskDto {

	@ApiModelProperty("租户编码")
	private String tenantCode;

	@ApiModelProperty("状态")
	private Integer vehicleTaskStatus;

	/**
	 * Start and end of the time window are kept as raw strings; no format is enforced here, so
	 * whoever reads the query must parse them.
	 */
	@ApiModelProperty("开始时间")
	private String startTime;

	@ApiModelProperty("结束时间")
	private String endTime;

	@ApiModelProperty("仓库编码")
	private String warehouseCode;

	/**
	 * The setter stores the list by reference, so later changes a caller makes to that list are
	 * seen through the getter.
	 */
	@ApiModelProperty("路线编码集合")
	private List<String> routeCodes;

	@ApiModelProperty("车牌号")
	private String carNumber;

	@ApiModelProperty("跟车业务员")
	private String saleManAccount;

	/**
	 * Single route code kept alongside routeCodes; the two are independent fields and nothing here
	 * keeps them consistent.
	 */
	@ApiModelProperty("路线编码")
	private String routeCode;

	@ApiModelProperty("出车任务类型 1配送 2车销 3车销+配送")
	private Integer vehicleTaskType;

	public Integer getVehicleTaskStatus() {
		return vehicleTaskStatus;
	}

	public void setVehicleTaskStatus(Integer vehicleTaskStatus) {
		this.vehicleTaskStatus = vehicleTaskStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getWarehouseCode() {
		return warehouseCode;
	}

	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}

	public List<String> getRouteCodes() {
		return routeCodes;
	}

	public void setRouteCodes(List<String> routeCodes) {
		this.routeCodes = routeCodes;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getSaleManAccount() {
		return saleManAccount;
	}

	public void setSaleManAccount(String saleManAccount) {
		this.saleManAccount = saleManAccount;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public Integer getVehicleTaskType() {
		return vehicleTaskType;
	}

	public void setVehicleTaskType(Integer vehicleTaskType) {
		this.vehicleTaskType = vehicleTaskType;
	}
}
