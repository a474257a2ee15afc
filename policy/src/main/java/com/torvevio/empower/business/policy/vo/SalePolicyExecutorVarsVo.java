/*
 * Carries one variable value a designer filled in for an executor ladder step: name, type code,
 * value as text and its position. The executorLadder reference points back to the owning
 * SalePolicyExecutorLadderVo, whose set holds this object.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 本对象关联保存设计者所选填的明确的变量值，该变量值对应的是脚本内可变量的定义位置
 * 
 * 其设定的变量值，需要落到本条 executorLadder 下所设定的变量中
 */
@ApiModel("促销政策/销售策略 使用的促销类型中 所设定的 政策类型执行器 的各种变量值")
public class SalePolicyExecutorVarsVo extends UuidVo {

	private static final long serialVersionUID = -3941772683050842091L;

	@ApiModelProperty("促销政策/销售策略")
	private SalePolicyExecutorLadderVo executorLadder;

	@ApiModelProperty("变量名")
	private String variableName;

	@ApiModelProperty("变量类型")
	private Integer variableType;

	/**
	 * The value is always held as a String whatever variableType says, so converting it to the
	 * declared type falls to whoever reads it.
	 */
	@ApiModelProperty("变量值")
	private String variableValue;

	/**
	 * Positions are documented to start at 1 and run in order; the setter accepts any Integer,
	 * including null.
	 */
	@ApiModelProperty("设定值的顺序,按照1开始顺序排列")
	private Integer indexs;

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public SalePolicyExecutorLadderVo getExecutorLadder() {
		return executorLadder;
	}

	public void setExecutorLadder(SalePolicyExecutorLadderVo executorLadder) {
		this.executorLadder = executorLadder;
	}

	public Integer getVariableType() {
		return variableType;
	}

	public void setVariableType(Integer variableType) {
		this.variableType = variableType;
	}

	public Integer getIndexs() {
		return indexs;
	}

	public void setIndexs(Integer indexs) {
		this.indexs = indexs;
	}
}
