/*
 * Serves view objects for stock carried on vehicles: a summary for one vehicle code, plus paged
 * searches driven by a condition DTO and a Spring Data Pageable.
 */
package com.torvevio.empower.business.vehicle.service;

import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleStockQuantityVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Both paged finders take the same Pageable and VehicleProductStockDto, so a caller can switch
 * between the stock view and the grouped product view without changing its arguments.
 */
public abstract interface VehicleProductStockVoService {

	/**
	 * 查询车辆上的库存的汇总信息
	 * @param vehicleCode
	 * @return
	 */
	public VehicleStockQuantityVo findStockByVehicleCode(String vehicleCode);
	
	/**
	 * 依据条件查询车辆上的库存
	 * @param pageable
	 * @param vehicleProductStockDto
	 * @return
	 */
	public Page<VehicleProductStockVo> findByConditions(Pageable pageable, VehicleProductStockDto vehicleProductStockDto);

	/**
	 * 依据条件查询车辆上的库存（货品维度）
	 * @param pageable
	 * @param vehicleProductStockDto
	 * @return
	 */
	public Page<VehicleProductStockVo> findProductByConditions(Pageable pageable, VehicleProductStockDto vehicleProductStockDto);

}
