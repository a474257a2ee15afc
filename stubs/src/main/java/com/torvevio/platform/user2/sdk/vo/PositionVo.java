package com.torvevio.platform.user2.sdk.vo;

import com.torvevio.platform.common.entity.TenantEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Stand-in for the platform's position (table engine_position).
 */
@Entity
@Table(name = "engine_position")
public class PositionVo extends TenantEntity {
    private static final long serialVersionUID = 1L;

    @Column(name = "code", length = 64)
    private String code;
    @Column(name = "name")
    private String name;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
