package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.SalePolicyResult;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConMatched;

import java.math.BigDecimal;

/**
 * @see：促销结果服务接口
 */
public interface SalePolicyResultService {

	/**
	 * @see：创建方法
	 * @param policyConMatched
	 * @param tenantCode		：租户编码
	 * @param customerCode		：客户编码（可以是卖方或者经销商）
	 * @param effective			：是否有效
	 * @param matched			：是否被选中
	 * @return
	 */
	public SalePolicyResult create(PolicyConMatched policyConMatched, String tenantCode, String customerCode, boolean effective, boolean matched);
	
	/**
	 * 
	 * @see：根据单号失效实体信息
	 * @param relevanceCode		：决策执行器code
	 */
	public void disableByRelevanceCode(String relevanceCode);
	
	/**
	 * 根据促销编码统计促销结果数量
	 * @param salePolicyCode	
	 * @return
	 */
	public long countBySalePolicyCode(String salePolicyCode);

	/***
	 * 关联编码更新
	 * @param oldRelevanceCode
	 * @param newRelevanceCode
	 */
	public void updateRelevanceCode(String oldRelevanceCode, String newRelevanceCode);
	
	/**
	 * @see：根据促销代码查询历史的订单金额的数量之和
	 * @param salePolicyCode
	 * @return
	 */
	public BigDecimal sumProductAmountBySalePolicyCode(String salePolicyCode);
	
	/**
	 * @see：根据促销代码查询历史的优惠金额之和
	 * @param salePolicyCode
	 * @return
	 */
	public BigDecimal sumCostBySalePolicyCode(String salePolicyCode);
}
