package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehiclePickUpLoadDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehiclePickUpLoad;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*提货装车*/
public interface VehiclePickUpLoadRepositoryCustom {
	/**
	 * 描述：分页查询提货装车订单信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehiclePickUpLoad> queryPage(Pageable page, InvokeParams conditions);

	/**
	 * 根据条件查询 VehiclePickUpLoad
	 * 
	 * @param page
	 * @param dto
	 * @return
	 */
	Page<VehiclePickUpLoad> findByConditions(Pageable page, VehiclePickUpLoadDto dto);
}
