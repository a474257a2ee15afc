package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.vo.OrderInfoForCopyVo;
import com.torvevio.empower.business.order.vo.OrderInfoVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 订单信息 服务API
 * 
 */
public interface OrderInfoVoService {

	/**
	 * 通过条件查询订单信息
	 * @param pageable
	 * @param conditionDto
	 * @return
	 */
	Page<OrderInfoVo> findByConditions(Pageable pageable, OrderInfoConditionDto conditionDto);

	/**
	 * 通过订单编码查询订单信息
	 * @param orderCode
	 * @return
	 */
	OrderInfoVo findDetailsByOrderCode(String orderCode);

	/**
	 * 通过订单编码查询审批用的订单信息
	 * @param orderCode
	 * @return
	 */
	OrderInfoVo findApprovalByOrderCode(String orderCode);

	/**
	 * 通过订单编码查询可退货的订单信息
	 * @param orderCode
	 * @return
	 */
	OrderInfoVo findReturnableByOrderCode(String orderCode);

	/**
	 * 复制订单
	 * 
	 * @param orderCode
	 * @return
	 */
	OrderInfoForCopyVo copy(String orderCode);
}
