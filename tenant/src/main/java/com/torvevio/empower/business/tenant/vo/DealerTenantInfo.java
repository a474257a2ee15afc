/*
 * Adds no fields to TenantSettingVo; it only gives the provider's result its own type and serial
 * id.
 */
package com.torvevio.empower.business.tenant.vo;

import io.swagger.annotations.ApiModel;

/**
 * 经销商租户信息：当前租户的业务设置（TenantUtils.getTenantInfo()返回的对象，由租户设置信息填充）
 */
@ApiModel(value = "DealerTenantInfo", description = "经销商租户信息")
public class DealerTenantInfo extends TenantSettingVo {

    private static final long serialVersionUID = -7443113930781652541L;
}
