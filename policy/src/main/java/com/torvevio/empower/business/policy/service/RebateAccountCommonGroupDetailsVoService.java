package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.RebateAccountCommonGroupDetailsVo;

/** 
 * @see：返利账户商品通用组明细
 */
public interface RebateAccountCommonGroupDetailsVoService {

	
	/**
	 * @see：根据返利账户Id查询通用明细
	 * @param groupRebateAccountId	：返利账户Id
	 * @return
	 */
	public RebateAccountCommonGroupDetailsVo findByGroupRebateAccountId(String groupRebateAccountId);
}
