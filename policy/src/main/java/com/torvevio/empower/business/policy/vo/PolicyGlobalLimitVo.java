/*
 * Carries one global limit setting for a policy type: a readable description, an expression and
 * the name of a Spring bean. It adds no logic to what UuidVo provides, and nothing here validates
 * the expression or checks that the bean exists.
 */
package com.torvevio.empower.business.policy.vo;

import com.torvevio.platform.common.vo.UuidVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "PolicyGlobalLimitVo", description = "政策类型全局限量设定")
public class PolicyGlobalLimitVo extends UuidVo {

	private static final long serialVersionUID = 4290573851647716742L;

	@ApiModelProperty("全局限量的中文描述信息")
	private String description;

	@ApiModelProperty("表达式")
	private String expression;

	/**
	 * Only a name string; any lookup in the application context happens elsewhere, and an unknown
	 * name is not detected here.
	 */
	@ApiModelProperty("后端应用程序spring ioc容器中的bean name")
	private String beanName;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
}
