/*
 * Request parameter that adds a mobile number to everything inherited from
 * TenantElectronicAccountDto, so one object carries both the tenant electronic account data and
 * the phone number.
 */
package com.torvevio.empower.business.payment.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 安全手机号传参
 */
@SuppressWarnings({"unused"})
@ApiModel(value = "SecurePhoneDto", description = "安全手机号传参")
public class SecurePhoneDto extends TenantElectronicAccountDto{

	/** 序列化ID */
	private static final long serialVersionUID = 1984496649085935094L;

	/**
	 * 手机
	 */
	@ApiModelProperty(name = "mobile", value = "手机")
	private String mobile;

	/**
	 * 获取手机
	 * 
	 * @return 手机
	 */
	public String getMobile() {
		// Returned as given; nothing here checks the format of the number.
		return mobile;
	}

	/**
	 * 设置手机
	 * 
	 * @param mobile
	 *            手机
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
