package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.dto.RebatePolicyDto;
import com.torvevio.empower.business.policy.entity.RebatePolicy;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利政策的服务接口
 */
public interface RebatePolicyService {

	/**
	 * 
	 * @see：预生成方法
	 * @return
	 */
	public String preCreate();
	
	/**
	 * 
	 * @see：创建方法
	 * @param rebatePolicy
	 * @return
	 */
	public RebatePolicy create(RebatePolicy rebatePolicy);
	
	/**
	 * 
	 * @see：更新方法
	 * @param rebatePolicy
	 * @return
	 */
	public RebatePolicy update(RebatePolicy rebatePolicy);
	
	/**
	 * @see：根据id失效
	 * @param id
	 */
	public void invalid(String id);
	
	/**
	 * @see：根据id生效
	 * @param id
	 */
	public void effective(String id);
	
	/**
	 * 
	 * @see：根据条件分页显示数据
	 * @param pageable
	 * @param conditions		：查询条件
	 * @return
	 */
	public Page<RebatePolicy> findByConditions(Pageable pageable, RebatePolicyDto conditions);
	
}
