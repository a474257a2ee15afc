/*
 * Creates, updates and reads vehicles through the VehicleVo view type, each call taking or
 * returning a VehicleVo.
 */
package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.vo.VehicleVo;

public abstract interface VehicleVoService {

	/**
	 * 创建车辆
	 * 
	 * @param vehicleVo
	 * @return
	 */
	public VehicleVo create(VehicleVo vehicleVo);
	
	public VehicleVo update(VehicleVo vehicleVo);
	
	public VehicleVo findDetailsById(String uuid);
}
