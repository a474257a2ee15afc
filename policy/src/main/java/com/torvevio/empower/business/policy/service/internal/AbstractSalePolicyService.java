package com.torvevio.empower.business.policy.service.internal;

import java.util.Date;

/**
 * 定义关于销售政策模块的 Service 组件的抽象定义，主要为公共方法的提取
 */
public abstract class AbstractSalePolicyService {

	/**
	 * 根据传入的参数，计算当前政策对象的信息有效类型
	 * @param enabled 政策信息是否正常生效
	 * @param validEndTime 政策信息的结束时间点
	 * @param validStartTime 政策信息的开始时间点
	 * @return 当前政策对象的信息有效类型：1执行结束，2已注销，3正常，4尚未开始，0未知
	 */
	protected Integer fetchValidTypeForSalePolicy(boolean enabled,Date validEndTime,Date validStartTime) {
		Date now = new Date();
		// The enabled flag wins over the dates, so an expired disabled policy gives 2, not 1. The
		// dates are not read when the policy is disabled.
		if(!enabled) {
			return 2;
		}
		if(validEndTime.getTime() < now.getTime()) {
			return 1;
		}
		// Start and end are both inclusive.
		if(validEndTime.getTime() >= now.getTime() && validStartTime.getTime() <= now.getTime()) {
			return 3;
		}
		if(validStartTime.getTime() > now.getTime() ) {
			return 4;
		}
		return 0;
	}
}
