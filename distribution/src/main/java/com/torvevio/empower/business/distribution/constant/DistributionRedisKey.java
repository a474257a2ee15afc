/*
 * Holds a Redis key template whose %s placeholder must be filled, for example with String.format,
 * to get a concrete key.
 */
package com.torvevio.empower.business.distribution.constant;

public class DistributionRedisKey {
	/**
	 * 发货单单号自增长序列
	 */
	public static final String DELIVER_GOOD_CODE_AUTO_INC_KEY = "deliver:good:code:index:%s";

	private  DistributionRedisKey() {

	}
}
