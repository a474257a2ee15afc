/*
 * Holds one ladder step of a sale policy's executor: a back reference to the policy, its step
 * number and the variable values set for that step. Each SalePolicyExecutorVarsVo in the set
 * points back through its executorLadder field, so callers must keep both sides of this two-way
 * link consistent.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * 营销明细阶梯，本对象主要用于保存系统设计者在界面上，已选定并需要立即执行的政策明细阶梯
 * 
 * 在该条阶梯级别下，落入阶梯级别的定义信息
 */
@ApiModel("促销政策/销售策略 政策明细阶梯映射")
public class SalePolicyExecutorLadderVo extends UuidVo {

	private static final long serialVersionUID = -3941772683050842091L;

	@ApiModelProperty("促销政策/销售策略")
	private SalePolicyVo salePolicy;

	@ApiModelProperty("阶梯编号，阶梯编号越小，执行优先级越高")
	private Integer indexs;

	@ApiModelProperty("对应设定的各个脚本值")
	private Set<SalePolicyExecutorVarsVo> salePolicyExecutorVars;

	public SalePolicyVo getSalePolicy() {
		return salePolicy;
	}

	public void setSalePolicy(SalePolicyVo salePolicy) {
		this.salePolicy = salePolicy;
	}

	public Integer getIndexs() {
		return indexs;
	}

	public void setIndexs(Integer indexs) {
		this.indexs = indexs;
	}

	public Set<SalePolicyExecutorVarsVo> getSalePolicyExecutorVars() {
		return salePolicyExecutorVars;
	}

	public void setSalePolicyExecutorVars(Set<SalePolicyExecutorVarsVo> salePolicyExecutorVars) {
		this.salePolicyExecutorVars = salePolicyExecutorVars;
	}
}
