/*
 * Describes a tenant-scoped customer category by code and name, together with the customers filed
 * under it. CustomerVo holds the matching many-to-one customerCategory reference, so filling both
 * sides builds a cycle between a category and its customers. The getters and setters only pass
 * values through.
 */
package com.torvevio.empower.business.customer.vo;

import com.torvevio.platform.common.vo.TenantVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumnRelation;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

/**
 * 客户分类相关的VO对象定义
 */
@SaturnEntity(name = "CustomerCategoryVo", description = "客户分类VO")
@ApiModel(value = "CustomerCategoryVo", description = "客户分类VO")
public class CustomerCategoryVo extends TenantVo {
	private static final long serialVersionUID = -4700764492727528870L;

	@SaturnColumn(description = "分类编号")
	@ApiModelProperty(value = "分类编号")
	private String code;

	@SaturnColumn(description = "分类名称")
	@ApiModelProperty(value = "分类名称")
	private String name;

	@SaturnColumn(description = "分类下的客户")
	@ApiModelProperty(value = "分类下的客户")
	@SaturnColumnRelation(type = SaturnColumnRelation.RelationType.OneToMany)
	private Set<CustomerVo> customers;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Hands back the live set, so adding to it changes this object; it is null until set.
	 */
	public Set<CustomerVo> getCustomers() {
		return customers;
	}

	public void setCustomers(Set<CustomerVo> customers) {
		this.customers = customers;
	}

}
