package com.torvevio.platform.rbac2.sdk.vo;

import java.io.Serializable;

/**
 * Stand-in for the platform's role view.
 */
public class RoleVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roleCode;

    public RoleVo() {
    }

    public RoleVo(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleCode() { return roleCode; }
    public void setRoleCode(String roleCode) { this.roleCode = roleCode; }
}
