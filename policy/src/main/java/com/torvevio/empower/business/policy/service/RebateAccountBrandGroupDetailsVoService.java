package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.RebateAccountBrandGroupDetailsVo;

import java.util.Set;

/** 
 * @see：返利账户商品品牌组明细
 */
public interface RebateAccountBrandGroupDetailsVoService {

	/**
	 * @see：根据返利账户Id查询品牌明细
	 * @param rebateAccountId	：返利账户Id
	 * @return
	 */
	public Set<RebateAccountBrandGroupDetailsVo> findByRebateAccountId(String rebateAccountId);
}
