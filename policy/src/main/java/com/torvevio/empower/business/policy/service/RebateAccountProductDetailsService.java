package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;

/**
 * @see：返利账户商品明细的服务接口
 */
public interface RebateAccountProductDetailsService {

	/**
	 * @see: 添加方法
	 * @param rebateAccount		：返利账户
	 * @param productCodes
	 * @param specificationCodes
	 * @param customerCodes
	 */
	public void init(RebateAccount rebateAccount, String[] productCodes, String[] specificationCodes, String[] customerCodes);
	
	/**
	 * @see: 添加方法
	 * @param RebateAccountProductDetails		：返利账户商品
	 * @return
	 */
	public RebateAccountProductDetails create(RebateAccountProductDetails RebateAccountProductDetails);
	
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
