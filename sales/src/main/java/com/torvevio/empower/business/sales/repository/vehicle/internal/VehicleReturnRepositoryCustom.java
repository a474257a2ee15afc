package com.torvevio.empower.business.sales.repository.vehicle.internal;

import com.torvevio.empower.business.sales.dto.VehicleReturnDto;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleReturn;
import com.torvevio.platform.script.context.InvokeParams;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/*车辆退货单*/
public interface VehicleReturnRepositoryCustom {
	/**
	 * 
	 * 描述：分页查询车辆退货单信息
	 * 
	 * @param page
	 * @param conditions
	 * @return
	 */
	Page<VehicleReturn> queryPage(Pageable page, InvokeParams conditions);

	/**
	 * 描述：根据查询条件查询车辆退货单
	 * 
	 * @param dto
	 * 
	 * @return
	 */
	Page<VehicleReturn> findByConditions(Pageable pageable, VehicleReturnDto dto);
}
