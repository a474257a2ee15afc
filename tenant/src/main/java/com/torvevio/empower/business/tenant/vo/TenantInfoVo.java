/*
 * View of a tenant's basic record: name, status, type, expiry, description, app code, and the
 * paths and file names of its logo, icon and login-page logo. These are plain fields with getters
 * and setters on top of TenantOpVo. TenantEventSubscriber builds one by copying a TenantInfo and
 * hands the same instance to each initialization listener.
 */
package com.torvevio.empower.business.tenant.vo;

import com.torvevio.platform.common.vo.TenantOpVo;
import com.torvevio.platform.saturn.engine.annotation.SaturnColumn;
import com.torvevio.platform.saturn.engine.annotation.SaturnEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 品牌商信息(租户) TenantInfo 视图对象
 */
@SaturnEntity(name = "TenantInfoVo", description = "品牌商信息")
@ApiModel(value = "TenantInfoVo", description = "品牌商信息")
public class TenantInfoVo extends TenantOpVo {

    /**
     * A fixed serial id keeps serialized copies readable as long as the value is unchanged.
     */
    private static final long serialVersionUID = -3386172905716325840L;

    @ApiModelProperty("租户名称")
    @SaturnColumn(description = "租户名称")
    private String tenantName;

    /**
     * Held as a Boolean although its description uses 0/1. It can be null when the source carried
     * no status, so callers should not unbox it without a check.
     */
    @ApiModelProperty("租户状态(0:禁用,1:启用)")
    @SaturnColumn(description = "租户状态(0:禁用,1:启用)")
    private Boolean tenantStatus;

    @ApiModelProperty("租户类型")
    @SaturnColumn(description = "租户类型")
    private String tenantType;

    /**
     * The expiry can be null; no check here compares it with the current time.
     */
    @ApiModelProperty("租户有效期")
    @SaturnColumn(description = "租户有效期")
    private Date tenantExpired;

    @ApiModelProperty("租户介绍")
    @SaturnColumn(description = "租户介绍")
    private String tenantDescription;

    @ApiModelProperty("厂商编码")
    @SaturnColumn(description = "厂商编码")
    private String appCode;

    /**
     * The logo's location is split into a relative path and a separate file name, and both are
     * needed to locate the file. The icon and the login-page logo use the same split.
     */
    @ApiModelProperty("logo相对路径")
    @SaturnColumn(description = "logo相对路径")
    private String logoRelativePath;

    @ApiModelProperty("logo文件名")
    @SaturnColumn(description = "logo文件名")
    private String logoFileName;

    @ApiModelProperty("图标相对路径")
    @SaturnColumn(description = "图标相对路径")
    private String iconRelativePath;

    @ApiModelProperty("图标文件名")
    @SaturnColumn(description = "图标文件名")
    private String iconFileName;

    @ApiModelProperty("登录页logo相对路径")
    @SaturnColumn(description = "登录页logo相对路径")
    private String loginLogoRelativePath;

    @ApiModelProperty("登录页logo文件名")
    @SaturnColumn(description = "登录页logo文件名")
    private String loginLogoFileName;

    /**
     * The accessors only read and write their fields, with no checks or conversions.
     */
    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    /**
     * Returns the wrapper, so it can be null; compare with Boolean.TRUE.equals rather than
     * unboxing.
     */
    public Boolean getTenantStatus() {
        return tenantStatus;
    }

    public void setTenantStatus(Boolean tenantStatus) {
        this.tenantStatus = tenantStatus;
    }

    public String getTenantType() {
        return tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    /**
     * Returns the stored Date reference itself, so changing it changes this view.
     */
    public Date getTenantExpired() {
        return tenantExpired;
    }

    /**
     * Stores the given Date reference as passed.
     */
    public void setTenantExpired(Date tenantExpired) {
        this.tenantExpired = tenantExpired;
    }

    public String getTenantDescription() {
        return tenantDescription;
    }

    public void setTenantDescription(String tenantDescription) {
        this.tenantDescription = tenantDescription;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLogoRelativePath() {
        return logoRelativePath;
    }

    public void setLogoRelativePath(String logoRelativePath) {
        this.logoRelativePath = logoRelativePath;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public String getIconRelativePath() {
        return iconRelativePath;
    }

    public void setIconRelativePath(String iconRelativePath) {
        this.iconRelativePath = iconRelativePath;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getLoginLogoRelativePath() {
        return loginLogoRelativePath;
    }

    public void setLoginLogoRelativePath(String loginLogoRelativePath) {
        this.loginLogoRelativePath = loginLogoRelativePath;
    }

    public String getLoginLogoFileName() {
        return loginLogoFileName;
    }

    public void setLoginLogoFileName(String loginLogoFileName) {
        this.loginLogoFileName = loginLogoFileName;
    }
}
