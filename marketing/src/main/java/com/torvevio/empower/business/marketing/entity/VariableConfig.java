package com.torvevio.empower.business.marketing.entity;

import com.torvevio.platform.common.entity.TenantOpEntity;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;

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
 * 类名: VariableConfig <br/>
 * 功能描述: 变量配置 <br/>
 */
@ApiModel(value = "VariableConfig", description = "变量配置")
@Entity
@Table(name = "`variable_config`", indexes = {@Index(columnList = "tenant_code")})
@org.hibernate.annotations.Table(appliesTo = "`variable_config`", comment = "变量配置")
public class VariableConfig extends TenantOpEntity {

	// Each row belongs to exactly one marketing message through message_id. The index is on
	// tenant_code only and is not unique, so a message can hold several configs with the same
	// variable name.
	private static final long serialVersionUID = -1771873266563931140L;

	/**
	 * 变量名称
	 */
	@Column(name = "variable_name", nullable = false, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 变量名 '")
	@SaturnColumn(description = "变量名")
	@ApiModelProperty("变量名")
	private String variableName;
	
	/**
	 * 取值类型 1手动输入 2客户
	 */
	@Column(name = "value_type", nullable = false, columnDefinition = "INT(11) COMMENT ' 取值类型 1手动输入 2客户'")
	@SaturnColumn(description = "取值类型 1手动输入 2客户")
	@ApiModelProperty("取值类型 1手动输入 2客户")
	private Integer valueType;
	
	/**
	 * 变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人
	 */
	@Column(name = "variable_value", nullable = true, columnDefinition = "INT(11) COMMENT ' 变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人 '")
	@SaturnColumn(description = "变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人")
	@ApiModelProperty("变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人")
	private Integer variableValue;
	
	/**
	 * 手动输入变量值
	 */
	@Column(name = "manual_input", nullable = true, length = 64, columnDefinition = "VARCHAR(64) COMMENT ' 手动输入变量值 '")
	@SaturnColumn(description = "手动输入变量值")
	@ApiModelProperty("手动输入变量值")
	private String manualInput;
	
	/**
	 * 变量值长度限制
	 */
	@Column(name = "value_length", nullable = false, columnDefinition = "INT(11) COMMENT ' 变量值长度限制 '")
	@SaturnColumn(description = "变量值长度限制")
	@ApiModelProperty("变量值长度限制")
	private Integer valueLength;
	
    /**
     * 营销短信id
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "message_id", nullable =  false , columnDefinition = "VARCHAR(64) COMMENT '营销短信id'")
    @SaturnColumn(description = "营销短信id")
    private MarketingMessage marketingMessage;

	// The relation is lazy, so touching it outside an open session can throw
	// LazyInitializationException. The repository's findDetails queries fetch it eagerly.
	public MarketingMessage getMarketingMessage() {
		return marketingMessage;
	}

	// message_id is declared not null, so a config must be attached to a message before it is
	// saved.
	public void setMarketingMessage(MarketingMessage marketingMessage) {
		this.marketingMessage = marketingMessage;
	}

	/**
	 * 获取 变量名称。
	 * 
	 * @return 变量名称。
	 */
	public String getVariableName() {
		return variableName;
	}

	/**
	 * 设置 变量名称。
	 * 
	 * @param variableName
	 *            变量名称。
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	/**
	 * 获取 取值类型 1手动输入 2客户。
	 * 
	 * @return 取值类型 1手动输入 2客户。
	 */
	public Integer getValueType() {
		return valueType;
	}

	/**
	 * 设置 取值类型 1手动输入 2客户。
	 * 
	 * @param valueType
	 *            取值类型 1手动输入 2客户。
	 */
	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	/**
	 * 获取 变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人。
	 * 
	 * @return 变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人。
	 */
	public Integer getVariableValue() {
		return variableValue;
	}

	/**
	 * 设置 变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人。
	 * 
	 * @param variableValue
	 *            变量值的取值类型 1客户名称 2客户分类 3客户级别 4销售区域 5客户联系人。
	 */
	public void setVariableValue(Integer variableValue) {
		// Nullable. Nothing in this class ties it to valueType, and manualInput is nullable too,
		// so both may be empty or both set.
		this.variableValue = variableValue;
	}

	/**
	 * 获取 手动输入变量值。
	 * 
	 * @return 手动输入变量值。
	 */
	public String getManualInput() {
		return manualInput;
	}

	/**
	 * 设置 手动输入变量值。
	 * 
	 * @param manualInput
	 *            手动输入变量值。
	 */
	public void setManualInput(String manualInput) {
		// The column holds at most 64 characters.
		this.manualInput = manualInput;
	}

	/**
	 * 获取 变量值长度限制。
	 * 
	 * @return 变量值长度限制。
	 */
	public Integer getValueLength() {
		return valueLength;
	}

	/**
	 * 设置 变量值长度限制。
	 * 
	 * @param valueLength
	 *            变量值长度限制。
	 */
	public void setValueLength(Integer valueLength) {
		// Required. It is only stored here and is not checked against manualInput's length.
		this.valueLength = valueLength;
	}


}
