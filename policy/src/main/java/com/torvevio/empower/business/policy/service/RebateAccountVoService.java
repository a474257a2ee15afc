package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.dto.RebateAccountDto;
import com.torvevio.empower.business.policy.vo.RebateAccountVo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利账户Vo服务接口
 */
public interface RebateAccountVoService {

	/**
	 * @see：根据条件分页查询数据
	 * @param page
	 * @param condition		：查询条件
	 * @return
	 */
	public Page<RebateAccountVo> findByConditions(Pageable page, RebateAccountDto condition);
	
	/**
	 * @see：系统内部获取详细信息
	 * @return
	 */
	public RebateAccountVo findById(String id);
	
	/**
	 * 
	 * @see：根据customerCode查询所有的data
	 * @param customerCode		：客户编码
	 * @return
	 */
	public RebateAccountVo findByCustomerCode(String customerCode);
}
