package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.dto.ReturnInfoDto;
import com.torvevio.empower.business.order.vo.ReturnInfoVo;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 退货单信息 服务API
 * 
 */
public interface ReturnInfoVoService {

	/**
	 * 通过条件查询退货单信息
	 * @param pageable
	 * @param returnInfoDto
	 * @return
	 */
	Page<ReturnInfoVo> findByConditions(Pageable pageable, ReturnInfoDto returnInfoDto);

	/**
	 * 通过id查询
	 * @param id
	 * @return
	 */
	ReturnInfoVo findDetailsById(String id);

	/**
	 * 通过退单编码查询
	 * @param returnCode
	 * @return
	 */
	ReturnInfoVo findDetailsByReturnCode(String returnCode);

	/**
	 * 通过订单编码查询
	 * @param orderCode
	 * @return
	 */
	Set<ReturnInfoVo> findDetailsByOrderCode(String orderCode);
}
