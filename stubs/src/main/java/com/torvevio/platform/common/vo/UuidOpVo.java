package com.torvevio.platform.common.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the platform's base view object: id and audit fields.
 */
public abstract class UuidOpVo extends UuidVo {
    private static final long serialVersionUID = 1L;

    private String createAccount;
    private Date createTime;
    private String modifyAccount;
    private Date modifyTime;

    public String getCreateAccount() { return createAccount; }
    public void setCreateAccount(String createAccount) { this.createAccount = createAccount; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getModifyAccount() { return modifyAccount; }
    public void setModifyAccount(String modifyAccount) { this.modifyAccount = modifyAccount; }
    public Date getModifyTime() { return modifyTime; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }
}
