package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.SalePolicyDto;
import com.torvevio.empower.business.policy.entity.SalePolicy;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * @see：促销政策自定义仓库接口
 */
public interface SalePolicyRepositoryCustom {

	/**
	 * 
	 * @see：根据条件分页显示促销政策
	 * @param pageable
	 * @param conditions
	 * @return
	 */
	public Page<SalePolicy> findByCondition(Pageable pageable, SalePolicyDto conditions);
}
