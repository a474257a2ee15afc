/*
 * Carries the filter values for a paged rebate-account query: tenant code, customer code and an
 * effective flag, each exposed through a plain getter and setter.
 */
package com.torvevio.empower.business.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 专门为返利账户分页查询准备的条件传入封装
 */
@ApiModel("专门为返利账户分页查询准备的条件传入封装")
public class RebateAccountDto {

	@ApiModelProperty("经销商编号")
	private String tenantCode;

	@ApiModelProperty("客户编号")
	private String customerCode;

	/**
	 * Boolean rather than boolean, so null stays distinct from false; the one-way rule in the
	 * description is not checked in this class.
	 */
	@ApiModelProperty("是否有效（ture有效，其他值无效）：如果返利账户设定为无效，则不允许再重新设定为有效")
	private Boolean effective;

	//Get&Set Method.
	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public Boolean getEffective() {
		return effective;
	}

	public void setEffective(Boolean effective) {
		this.effective = effective;
	}
}
