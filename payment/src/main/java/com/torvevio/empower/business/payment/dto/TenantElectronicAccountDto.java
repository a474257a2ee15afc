/*
 * Declares no fields of its own; everything it carries comes from TenantVo, which gives the API a
 * distinct named parameter type.
 */
package com.torvevio.empower.business.payment.dto;

import com.torvevio.platform.common.vo.TenantVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 租户电子账户传参
 */
@ApiModel(value = "TenantElectronicAccountDto", description = "租户电子账户传参")
public class TenantElectronicAccountDto extends TenantVo {

	private static final long serialVersionUID = 1861421157595464114L;
}
