package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.dto.OrderProductDto;
import com.torvevio.empower.business.order.vo.OrderProductVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 订单明细统计分析 服务API
 * 
 */
public interface OrderProductVoService {

	/**
	 * 按条件分页查询
	 * @param orderProductDto
	 * @param pageable
	 * @return Page<OrderProductVo>
	 */
	Page<OrderProductVo> findByConditions(OrderProductDto orderProductDto, Pageable pageable);
}
