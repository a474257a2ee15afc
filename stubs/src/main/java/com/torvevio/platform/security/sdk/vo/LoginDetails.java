package com.torvevio.platform.security.sdk.vo;

import java.io.Serializable;

/**
 * Stand-in for the platform's sign-in details kept on the Authentication: the account and the
 * tenant it works in.
 */
public class LoginDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;
    private String tenantCode;
    private String appCode;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
    public String getAppCode() { return appCode; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
}
