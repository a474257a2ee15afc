package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车配商货*/
public interface VehicleDistributionProductRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车配商货信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehicleDistributionProduct> queryPage(Pageable page, InvokeParams conditions);
}
