package com.torvevio.empower.business.policy.service;

import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;

/**
 * @see：返利政策执行器的接口
 */
public interface RebatePolicyExecuteService {

	/**
	 * 
	 * @see：预执行方法
	 * @param bill			：单据信息
	 * @param tenantCode	：租户编码
	 */
	public RebatePolicyExecuteContext preExecutePolicy(BillCon bill, String tenantCode);
	
	/**
	 * 
	 * @see：执行器执行方法
	 * @param bill			：单据信息
	 * @param tenantCode	：租户编码
	 */
	public RebatePolicyExecuteContext executePolicy(BillCon bill, String tenantCode);
}
