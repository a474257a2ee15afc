/*
 * Stores one named variable value for a sale policy's chosen global limit, as a child row of
 * SalePolicyGlobalLimitMapping. Each row holds a name, a numeric type code and the value as text,
 * so readers must convert variableValue according to variableType. The unique index on the parent
 * id and variable_name lets each name appear only once under a parent, so one parent can carry
 * several distinct variables but never two rows with the same name.
 */
package com.torvevio.empower.business.policy.entity;

import com.torvevio.platform.common.entity.UuidEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 促销政策-全局限制的映射关系的若干变量赋值信息
 */
@Entity
@ApiModel(value = "SalePolicyGlobalLimitMappingVars", description = "促销政策-全局限制的映射关系的若干变量赋值信息")
@Table(name = "sale_policy_global_limit_mapping_var", indexes = {
        @Index(columnList = "sale_policy_global_limit_mapping_id , variable_name", unique = true) })
@org.hibernate.annotations.Table(appliesTo = "sale_policy_global_limit_mapping_var", comment = "促销政策-全局限制的映射关系的若干变量赋值信息")
@SaturnDomain("policy")
public class SalePolicyGlobalLimitMappingVars extends UuidEntity {

	private static final long serialVersionUID = 8059610722972606880L;

	/**
	 * 促销政策-全局限制的映射关系
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sale_policy_global_limit_mapping_id", nullable = false, columnDefinition="VARCHAR(255) COMMENT '促销政策-全局限制的映射关系'")
	@SaturnColumn(description = "促销政策-全局限制的映射关系")
	@ApiModelProperty("促销政策-全局限制的映射关系")
	private SalePolicyGlobalLimitMapping salePolicyGlobalLimitMapping;

	// Names are required and capped at 32 characters. A second row with the same name under the
	// same parent breaks the unique index.
	@Column(name = "variable_name", nullable = false, length = 32, columnDefinition = "VARCHAR(32) COMMENT '变量名'")
	@SaturnColumn(description = "变量名")
	@ApiModelProperty("变量名")
	private String variableName;

	// Codes follow the column comment: 1 for boolean, 2 for decimal, 3 for integer and 4 for
	// string. For example, type 3 with value "5" stands for the integer five.
	@Column(name = "variable_type", nullable = false, columnDefinition = "INT(11) COMMENT '1：boolean、2：小数；3：整数；4：字符串；'")
	@SaturnColumn(description = "1：boolean、2：小数；3：整数；4：字符串；")
	@ApiModelProperty("变量类型")
	private Integer variableType;

	// The value is always stored as text of at most 64 characters, whatever the type code, and it
	// is required.
	@Column(name = "variable_value", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT '变量值'")
	@SaturnColumn(description = "变量值")
	@ApiModelProperty("变量值")
	private String variableValue;

	public SalePolicyGlobalLimitMapping getSalePolicyGlobalLimitMapping() {
		return salePolicyGlobalLimitMapping;
	}

	// This field owns the foreign key, so setting it is what links the row to its parent. After a
	// reload the row then appears in the parent's variable set.
	public void setSalePolicyGlobalLimitMapping(SalePolicyGlobalLimitMapping salePolicyGlobalLimitMapping) {
		this.salePolicyGlobalLimitMapping = salePolicyGlobalLimitMapping;
	}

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
