/*
 * Describes one marketing SMS template variable for a tenant: its name, how its value is sourced,
 * a manual value and a length, all stored as given.
 */
package com.torvevio.empower.business.marketing.vo;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "VariableConfigVo", description = "营销短信变量VO")
public class VariableConfigVo extends TenantVo {

	private static final long serialVersionUID = -2122369768106888723L;

	@ApiModelProperty(value = "变量名")
	private String variableName;

	/**
	 * The annotation documents 1 as manual input and 2 as customer; nothing here enforces that, so
	 * null or other integers pass through.
	 */
	@ApiModelProperty(value = "取值类型 1手动输入 2客户")
	private Integer valueType;

	/**
	 * Selects the customer attribute by the codes 1 to 5 in the annotation, and is likewise
	 * unvalidated.
	 */
	@ApiModelProperty(value = "取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人")
	private Integer variableValue;

	@ApiModelProperty(value = "手动输入变量值")
	private String manualInput;

	/**
	 * Stored only; nothing here truncates manualInput to this length.
	 */
	@ApiModelProperty(value = "变量长度值")
	private Integer valueLength;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public Integer getValueType() {
		return valueType;
	}

	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	public Integer getVariableValue() {
		return variableValue;
	}

	public void setVariableValue(Integer variableValue) {
		this.variableValue = variableValue;
	}

	public String getManualInput() {
		return manualInput;
	}

	public void setManualInput(String manualInput) {
		this.manualInput = manualInput;
	}

	public Integer getValueLength() {
		return valueLength;
	}

	public void setValueLength(Integer valueLength) {
		this.valueLength = valueLength;
	}

}
