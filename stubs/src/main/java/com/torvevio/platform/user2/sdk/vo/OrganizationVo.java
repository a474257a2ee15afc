package com.torvevio.platform.user2.sdk.vo;

import com.torvevio.platform.common.entity.TenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Stand-in for the platform's organisation (table engine_organization).
 */
@Entity
@Table(name = "engine_organization")
public class OrganizationVo extends TenantEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "code", length = 64)
    private String code;
    @Column(name = "org_name")
    private String orgName;
    @Column(name = "type")
    private Integer type;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getOrgName() { return orgName; }
    public void setOrgName(String orgName) { this.orgName = orgName; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
}
