package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;

/**
 * @see：返利账户商品通用明细的服务接口
 */
public interface RebateAccountCommonDetailsService {

	/**
	 * @see: 添加方法
	 * @param rebateAccount	：返利账户
	 * @param commonDetail
	 */
	public void init(RebateAccount rebateAccount, String commonDetail);
	
	/**
	 * @see: 添加方法
	 * @param RebateAccountCommonDetails		：返利账户商品通用
	 * @return
	 */
	public RebateAccountCommonDetails create(RebateAccountCommonDetails RebateAccountCommonDetails);
	

	/***
	 * 根据关联编码相关返利账户明细(软删除)
	 * @param relevanceCode	：关联编码
	 */
	public void diffectiveByRelevanceCode(String relevanceCode);
	
	/**
	 * @see：关联编码更新，软删除原数据、建立新数据
	 * @param oldRelevanceCode	:旧关联编码
	 * @param newRelevanceCode	：新关联编码
	 */
	public void updateRelevanceCode(String oldRelevanceCode, String newRelevanceCode);
	
}
