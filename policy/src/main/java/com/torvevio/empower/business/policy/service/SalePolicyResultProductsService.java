package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.vo.SalePolicyResultProductsVo;

import java.util.Set;

/**
 * @see：促销结果赠品服务接口
 */
public interface SalePolicyResultProductsService {

	/**
	 * @see：根据决策执行器code查询全部赠品信息
	 * @param relevanceCode		：决策执行器code
	 * @return
	 */
	public Set<SalePolicyResultProductsVo> findByRelevanceCode(String relevanceCode);
	
	
	/**
	 * 根据租户编码和促销代码获取历史的所有购买的次数
	 * @param tenantCode			：租户编码
	 * @param salePolicyCode		：促销代码
	 * @return
	 */
	public Set<SalePolicyResultProductsVo> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCode(String tenantCode, String salePolicyCode);
	
	
	/**
	 * 根据租户编码和促销代码获取历史的所有购买的次数
	 * @param tenantCode			：租户编码
	 * @param salePolicyCode		：促销代码
	 * @param customerCode			：客户编码
	 * @return
	 */
	public Set<SalePolicyResultProductsVo> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCodeAndCustomerCode(String tenantCode, String salePolicyCode, String customerCode);
}
