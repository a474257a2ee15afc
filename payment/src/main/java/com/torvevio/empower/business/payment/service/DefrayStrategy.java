package com.torvevio.empower.business.payment.service;

import com.torvevio.empower.business.payment.entity.DefrayInfo;

/**
 * 出款执行策略
 *
 */
public interface DefrayStrategy {

	/**
	 * 获取类型
	 *
	 * @return 返回
	 */
	Integer getFundsChannel();

	/**
	 * 处理
	 *
	 * @param defrayInfo 出款
	 */
	void handler(DefrayInfo defrayInfo);
}
