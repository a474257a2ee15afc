package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehicleTaskDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车配任务*/
public interface VehicleTaskRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车配任务信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehicleTask> queryPage(Pageable page, InvokeParams conditions);

	/**
	 * 描述：根据查询条件查询车配任务
	 * 
	 * @param pageable
	 * @param dto
	 * 
	 * @return
	 */
	Page<VehicleTask> findByConditions(Pageable pageable, VehicleTaskDto dto);
}
