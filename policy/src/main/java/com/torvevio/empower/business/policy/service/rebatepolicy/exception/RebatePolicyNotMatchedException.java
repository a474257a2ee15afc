/*
 * An unchecked exception that carries a RebatePolicyNotMatchedVo describing why a rebate policy
 * did not apply. Its message is taken from that object, so the object must not be null.
 */
package com.torvevio.empower.business.policy.service.rebatepolicy.exception;

import com.torvevio.empower.business.policy.vo.RebatePolicyNotMatchedVo;

/**
 * 当返利政策，无法命中时抛出的异常内容
 */
public class RebatePolicyNotMatchedException extends RuntimeException {
	private static final long serialVersionUID = -4537944956522187669L;

	/**
	 * 异常描述对象
	 */
	private RebatePolicyNotMatchedVo notMatchedVo;

	public RebatePolicyNotMatchedException(RebatePolicyNotMatchedVo notMatchedVo) {
		super(notMatchedVo.getMessage());
		this.notMatchedVo = notMatchedVo;
	}

	public RebatePolicyNotMatchedVo getNotMatchedVo() {
		return notMatchedVo;
	}
}
