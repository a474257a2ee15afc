package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.service.salepolicy.PolicyExecuteContext;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;

import java.util.List;
import java.util.Set;

/**
 * @see：政策执行器的接口
 */
public interface PolicyExecuteService {

	/**
	 * 
	 * @see：预执行方法
	 * @param products		：购买的商品信息数据
	 * @param customerCode
	 * @param businessRelation
	 */
	public PolicyExecuteContext preExecutePolicy(Set<PolicyConProduct> products, String customerCode, String businessRelation);
	/**
	 * 
	 * @see：执行方法
	 * @param policyExecutorCode
	 * @param products		：购买的商品信息数据
	 * @param giftApplyInfo
	 * @param businessRelation
	 * @param customerCode
	 */
	public PolicyExecuteContext executePolicy(String policyExecutorCode, Set<PolicyConProduct> products, List<GiftInfo> giftApplyInfo, String businessRelation, String customerCode);
}
