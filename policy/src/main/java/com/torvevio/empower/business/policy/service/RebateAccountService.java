package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.entity.RebateAccount;

import java.util.List;

/**
 * @see：返利账户服务接口
 */
public interface RebateAccountService {

	/**
	 * @see：根据客户编码查询返利账户
	 * @param customerCode		：客户编码
	 * @return
	 */
	public RebateAccount findByTenantCodeAndCustomerCode(String customerCode);
	
	/**
	 * @see：批量创建返利账户
	 * @param rebateAccounts	：返利账户
	 */
	public void create(List<RebateAccount> rebateAccounts);
	
	/***
	 * 根据id失效返利账户
	 * @param id	：返利账户Id
	 */
	public void invalid(String id);
	
	/***
	 * 根据id生效返利账户
	 * @param id	：返利账户Id
	 */
	public void effective(String id);
}
