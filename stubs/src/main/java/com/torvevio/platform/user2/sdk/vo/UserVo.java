package com.torvevio.platform.user2.sdk.vo;

import com.torvevio.platform.common.vo.TenantOpVo;

import java.util.Set;

/**
 * Stand-in for the platform's user view.
 */
public class UserVo extends TenantOpVo {
    private static final long serialVersionUID = 1L;

    private String account;
    private String userName;
    private String phone;
    private String password;
    private Integer useStatus;
    private String userHead;
    private String extend5;
    private Set<String> orgCodes;
    private Set<String> positionCodes;
    private Set<String> roleCodes;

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
    public String getExtend5() { return extend5; }
    public void setExtend5(String extend5) { this.extend5 = extend5; }
    public Set<String> getOrgCodes() { return orgCodes; }
    public void setOrgCodes(Set<String> orgCodes) { this.orgCodes = orgCodes; }
    public Set<String> getPositionCodes() { return positionCodes; }
    public void setPositionCodes(Set<String> positionCodes) { this.positionCodes = positionCodes; }
    public Set<String> getRoleCodes() { return roleCodes; }
    public void setRoleCodes(Set<String> roleCodes) { this.roleCodes = roleCodes; }
}
