/*
 * Pairs a message with the rebate policy it concerns, to report a policy that did not match. The
 * policy is held by reference, and serializing this object also serializes that RebatePolicyVo,
 * which must therefore be serializable too.
 */
package com.torvevio.empower.business.policy.vo;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(value = "RebatePolicyNotMatchedVo", description = "返利政策为匹配上的信息Vo")
public class RebatePolicyNotMatchedVo implements Serializable {

    private static final long serialVersionUID = 2210103173342821243L;

    /**
     * 返回的提示信息
     */
    private String message;

    /**
     * 当前问题返利政策基本数据
     */
    private RebatePolicyVo rebatePolicy;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RebatePolicyVo getRebatePolicy() {
        return rebatePolicy;
    }

    public void setRebatePolicy(RebatePolicyVo rebatePolicy) {
        this.rebatePolicy = rebatePolicy;
    }
}
