package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.RebateAccountProductGroupDetailsVo;

import java.util.Set;

/** 
 * @see：返利账户商品组明细
 */
public interface RebateAccountProductGroupDetailsVoService {

	/**
	 * @see：根据返利账户Id查询商品明细
	 * @param rebateAccountId	：返利账户Id
	 * @return
	 */
	public Set<RebateAccountProductGroupDetailsVo> findByRebateAccountId(String rebateAccountId);
}
