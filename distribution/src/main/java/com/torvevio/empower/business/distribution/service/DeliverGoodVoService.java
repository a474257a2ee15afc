/*
 * Service contract that returns DeliverGoodVo views of delivery goods. It offers lookups by id,
 * code, code list, order code and customer schedule, and a paged search driven by DeliverGoodDto.
 * Two further operations act on a good by its code using a DeliverGoodLogisticsDto.
 */
package com.torvevio.empower.business.distribution.service;

import com.torvevio.empower.business.distribution.dto.DeliverGoodDto;
import com.torvevio.empower.business.distribution.dto.DeliverGoodLogisticsDto;
import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface DeliverGoodVoService {
	
	/**
	* 查询详细明细信息根据 id
	* @param id
	* @return 查询到的实例
	*/
	DeliverGoodVo findDetailsById(String id);

	Page<DeliverGoodVo> findByConditions(Pageable pageable,DeliverGoodDto deliverGoodDto);

	List<DeliverGoodVo> findByDeliverGoodCodes(List<String> deliverGoodCodes);

	DeliverGoodVo findByDeliverGoodCode(String deliverGoodCode);

	void deliverGoodByDeliverGoodCode(DeliverGoodLogisticsDto deliverGoodLogisticsDto);

	List<DeliverGoodVo> findByOrderCode(String orderCode);

	void updateLogisticsByDeliverGoodCode(DeliverGoodLogisticsDto deliverGoodLogisticsDto);

	/**
	 * Takes the same arguments as the DeliverGoodRepository query of the same name.
	 */
	List<DeliverGoodVo> findByCustomerCodesAndDeliverTimeAndTenantCode(List<String> customerCodes,Date taskTime,String tenantCode);

}
