/*
 * Records a global limit strategy confirmed for a sale policy: the limit's technical id plus the
 * one or more variable values set for it in this policy. The id is a plain String rather than an
 * object, while the values sit in a Set that the getter returns by reference.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@ApiModel(value = "SalePolicyGlobalLimitVos", description = "促销政策/销售策略已被确认选定的全局限制策略")
public class SalePolicyGlobalLimitVo extends UuidVo {

	private static final long serialVersionUID = 8059610722972606880L;

	@ApiModelProperty("对应的全局限价策略技术编号")
	private String policyGlobalLimitId;

	@ApiModelProperty("在本次促销政策全局限制策略的设置中，设定的一个或者多个变量值")
	private Set<SalePolicyGlobalLimitVarsVo> salePolicyGlobalLimitVars;

	public String getPolicyGlobalLimitId() {
		return policyGlobalLimitId;
	}

	public void setPolicyGlobalLimitId(String policyGlobalLimitId) {
		this.policyGlobalLimitId = policyGlobalLimitId;
	}

	public Set<SalePolicyGlobalLimitVarsVo> getSalePolicyGlobalLimitVars() {
		return salePolicyGlobalLimitVars;
	}

	public void setSalePolicyGlobalLimitVars(Set<SalePolicyGlobalLimitVarsVo> salePolicyGlobalLimitVars) {
		this.salePolicyGlobalLimitVars = salePolicyGlobalLimitVars;
	}
}
