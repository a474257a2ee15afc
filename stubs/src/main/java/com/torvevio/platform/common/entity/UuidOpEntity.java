package com.torvevio.platform.common.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Stand-in for the platform's base entity: UUID key, audit fields and the extension columns extend1..extend11.
 */
@MappedSuperclass
public abstract class UuidOpEntity extends UuidEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "create_account", length = 255)
    private String createAccount;
    @Column(name = "create_time")
    private Date createTime;
    @Column(name = "modify_account", length = 255)
    private String modifyAccount;
    @Column(name = "modify_time")
    private Date modifyTime;
    @Column(name = "extend1", length = 255)
    private String extend1;
    @Column(name = "extend2", length = 255)
    private String extend2;
    @Column(name = "extend3", length = 255)
    private String extend3;
    @Column(name = "extend4", length = 255)
    private String extend4;
    @Column(name = "extend5", length = 255)
    private String extend5;
    @Column(name = "extend6", length = 255)
    private String extend6;
    @Column(name = "extend7", length = 255)
    private String extend7;
    @Column(name = "extend8", length = 255)
    private String extend8;
    @Column(name = "extend9", length = 255)
    private String extend9;
    @Column(name = "extend10", length = 255)
    private String extend10;
    @Column(name = "extend11", length = 255)
    private String extend11;

    public String getCreateAccount() { return createAccount; }
    public void setCreateAccount(String createAccount) { this.createAccount = createAccount; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getModifyAccount() { return modifyAccount; }
    public void setModifyAccount(String modifyAccount) { this.modifyAccount = modifyAccount; }
    public Date getModifyTime() { return modifyTime; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }
    public String getExtend1() { return extend1; }
    public void setExtend1(String extend1) { this.extend1 = extend1; }
    public String getExtend2() { return extend2; }
    public void setExtend2(String extend2) { this.extend2 = extend2; }
    public String getExtend3() { return extend3; }
    public void setExtend3(String extend3) { this.extend3 = extend3; }
    public String getExtend4() { return extend4; }
    public void setExtend4(String extend4) { this.extend4 = extend4; }
    public String getExtend5() { return extend5; }
    public void setExtend5(String extend5) { this.extend5 = extend5; }
    public String getExtend6() { return extend6; }
    public void setExtend6(String extend6) { this.extend6 = extend6; }
    public String getExtend7() { return extend7; }
    public void setExtend7(String extend7) { this.extend7 = extend7; }
    public String getExtend8() { return extend8; }
    public void setExtend8(String extend8) { this.extend8 = extend8; }
    public String getExtend9() { return extend9; }
    public void setExtend9(String extend9) { this.extend9 = extend9; }
    public String getExtend10() { return extend10; }
    public void setExtend10(String extend10) { this.extend10 = extend10; }
    public String getExtend11() { return extend11; }
    public void setExtend11(String extend11) { this.extend11 = extend11; }
}
