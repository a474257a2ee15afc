/*
 * Bundles a tenant's stored record with its administrator user, so the two travel as one
 * serializable value; the Swagger annotations describe the pair in the API docs.
 */
package com.torvevio.empower.business.tenant.dto;

import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 租户信息DTO：租户信息及其管理员用户信息
 */
@ApiModel(value = "TenantInfoDto", description = "租户信息及其管理员用户信息")
public class TenantInfoDto implements Serializable {

    /**
     * A serialized form stays readable across builds only while this number stays unchanged.
     */
    private static final long serialVersionUID = 7815304786120367283L;

    @ApiModelProperty("租户信息")
    private TenantInfo tenantInfo;

    @ApiModelProperty("管理员用户信息")
    private UserVo userVo;

    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }
}
