package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车辆负责人*/
public interface VehicleSaleManRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车辆负责人信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehicleSaleMan> queryPage(Pageable page, InvokeParams conditions);
}
