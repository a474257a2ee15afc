package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.DistributionTaskDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTaskExpenseMapping;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车配任务配送费用计算单据对应关系*/
public interface VehicleTaskExpenseMappingRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车配任务配送费用计算单据对应关系信息
	 * 
	 * @param page
	 * @param dto
	 * @return
	 */
	Page<VehicleTaskExpenseMapping> findByConditions(Pageable page, DistributionTaskDto dto);
}
