package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;

/**
 * @see：返利账户商品品牌明细的服务接口
 */
public interface RebateAccountBrandDetailsService {

	/**
	 * @see: 添加方法
	 * @param account		：返利账户
	 * @param brandCodes	：品牌编码
	 */
	public void init(RebateAccount account, String[] brandCodes);
	
	/**
	 * @see: 添加方法
	 * @param RebateAccountBrandDetails		：返利账户商品品牌
	 * @return
	 */
	public RebateAccountBrandDetails create(RebateAccountBrandDetails RebateAccountBrandDetails);
	
	/**
	 * @see: 关联编码更新
	 * @param oldRelevanceCode		：旧关联编码
	 * @param newRelevanceCode		：新关联编码
	 */
	public void updateRelevanceCode(String oldRelevanceCode, String newRelevanceCode);

	/***
	 * 根据关联编码相关返利账户明细(软删除)
	 * @param relevanceCode	：关联编码
	 */
	public void diffectiveByRelevanceCode(String relevanceCode);

}
