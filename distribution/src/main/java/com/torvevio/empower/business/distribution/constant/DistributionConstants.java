/*
 * Holds the fixed prefix used when building delivery bill numbers.
 */
package com.torvevio.empower.business.distribution.constant;

public class DistributionConstants {
	/**
	 * 发货单单号前缀
	 */
	public static final String DELIVER_GOOD_CODE_PREFIX = "FH";
	
	private DistributionConstants() {
	}
}
