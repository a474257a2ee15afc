package com.torvevio.platform.user2.entity;

import com.torvevio.platform.common.entity.UuidOpEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Stand-in for the platform's user: one row of engine_user per tenant and account, with the
 * BCrypt password, status, organisations, positions and role codes (comma-separated).
 */
@Entity
@Table(name = "engine_user", uniqueConstraints = @UniqueConstraint(columnNames = {"tenant_code", "user_account"}))
public class UserEntity extends UuidOpEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "tenant_code", length = 64)
    private String tenantCode;
    @Column(name = "user_account", length = 64, nullable = false)
    private String account;
    @Column(name = "user_name")
    private String userName;
    @Column(name = "phone", length = 32)
    private String phone;
    @Column(name = "password")
    private String password;
    @Column(name = "use_status")
    private Integer useStatus;
    @Column(name = "user_head")
    private String userHead;
    @Column(name = "org_codes", length = 1024)
    private String orgCodes;
    @Column(name = "position_codes", length = 1024)
    private String positionCodes;
    @Column(name = "role_codes", length = 1024)
    private String roleCodes;

    public String getTenantCode() { return tenantCode; }
    public void setTenantCode(String tenantCode) { this.tenantCode = tenantCode; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Integer getUseStatus() { return useStatus; }
    public void setUseStatus(Integer useStatus) { this.useStatus = useStatus; }
    public String getUserHead() { return userHead; }
    public void setUserHead(String userHead) { this.userHead = userHead; }
    public String getOrgCodes() { return orgCodes; }
    public void setOrgCodes(String orgCodes) { this.orgCodes = orgCodes; }
    public String getPositionCodes() { return positionCodes; }
    public void setPositionCodes(String positionCodes) { this.positionCodes = positionCodes; }
    public String getRoleCodes() { return roleCodes; }
    public void setRoleCodes(String roleCodes) { this.roleCodes = roleCodes; }
}
