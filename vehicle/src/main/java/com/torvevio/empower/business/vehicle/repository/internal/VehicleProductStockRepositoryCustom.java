/*
 * Declares hand-built paging queries over vehicle stock, implemented in
 * VehicleProductStockRepositoryImpl. Both methods take the same optional vehicle and DTO filters.
 */
package com.torvevio.empower.business.vehicle.repository.internal;

import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Either argument may be null. In the implementation, a null argument simply adds no condition.
 */
public interface VehicleProductStockRepositoryCustom {

	/**
	 * 分页查询车辆上的库存
	 */
	Page<VehicleProductStock> findByConditions(Pageable pageable, VehicleProductStockDto dto, Vehicle vehicle);

	/**
	 * 分页查询车辆上库存的规格编号（去重）
	 */
	Page<String> findProductSpecificationCodeByConditions(Pageable pageable, VehicleProductStockDto dto, Vehicle vehicle);
}
