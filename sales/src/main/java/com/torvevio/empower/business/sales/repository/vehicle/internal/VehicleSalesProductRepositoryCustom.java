package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车配商品*/
public interface VehicleSalesProductRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车配商品信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehicleSalesProduct> queryPage(Pageable page, InvokeParams conditions);
}
