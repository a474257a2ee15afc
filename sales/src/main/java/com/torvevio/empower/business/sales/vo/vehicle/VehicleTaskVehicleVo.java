/*
 * Extends VehicleVo with three display fields for an outgoing-vehicle view: a status, a route name
 * and a responsible person's name. Only names are held here, with no route or user codes.
 */
package com.torvevio.empower.business.sales.vo.vehicle;

import com.torvevio.empower.business.vehicle.vo.VehicleVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 出车任务车辆状态vo
 */
@ApiModel(value = "VehicleTaskVehicleVo", description = "出车任务车辆状态vo")
public class VehicleTaskVehicleVo extends VehicleVo {

	private static final long serialVersionUID = 2148309553146069952L;

	/**
	 * A String, not an Integer code like the status fields in the other VOs here, so comparisons
	 * must use string equality.
	 */
	@ApiModelProperty("车辆状态")
	private String status;

	@ApiModelProperty("配送路线名称")
	private String routeName;

	/**
	 * Holds only a display name, so it cannot identify a user on its own.
	 */
	@ApiModelProperty("负责人名称")
	private String userName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
