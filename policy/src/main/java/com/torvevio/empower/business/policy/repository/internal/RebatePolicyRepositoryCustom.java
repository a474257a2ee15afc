package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebatePolicyDto;
import com.torvevio.empower.business.policy.entity.RebatePolicy;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：返利政策自定义仓库接口
 */
public interface RebatePolicyRepositoryCustom {

	/**
	 * 
	 * @see：根据条件分页显示返利政策
	 * @param pageable
	 * @param conditions
	 * @return
	 */
	public Page<RebatePolicy> findByCondition(Pageable pageable, RebatePolicyDto conditions);
}
