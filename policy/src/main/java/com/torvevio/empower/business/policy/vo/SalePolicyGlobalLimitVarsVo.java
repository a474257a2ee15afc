/*
 * Holds one variable assignment that feeds a sale policy's global limit: a name, a type code and a
 * value kept as text. It performs no parsing or checks.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "SalePolicyGlobalLimitVarsVo", description = "促销政策-全局限制的映射关系的若干变量赋值信息")
public class SalePolicyGlobalLimitVarsVo extends UuidVo {

	private static final long serialVersionUID = -6385109472951308847L;

	@ApiModelProperty("变量名")
	private String variableName;

	@ApiModelProperty("1：boolean、2：小数；3：整数；4：字符串；")
	private Integer variableType;

	/**
	 * Always a string, whatever variableType says; for type 3 the text must be parsed as an
	 * integer by whoever reads it, and a mismatch is not caught here.
	 */
	@ApiModelProperty("变量值")
	private String variableValue;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public Integer getVariableType() {
		return variableType;
	}

	public void setVariableType(Integer variableType) {
		this.variableType = variableType;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}
}
