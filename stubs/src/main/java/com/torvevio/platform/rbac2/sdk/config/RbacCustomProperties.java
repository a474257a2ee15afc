package com.torvevio.platform.rbac2.sdk.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's role settings: the roles that skip method checks (rbac.ignoreMethodCheckRoles).
 */
@Component
@ConfigurationProperties(prefix = "rbac")
public class RbacCustomProperties {
    private String[] ignoreMethodCheckRoles = new String[]{"ADMIN"};

    public String[] getIgnoreMethodCheckRoles() { return ignoreMethodCheckRoles; }
    public void setIgnoreMethodCheckRoles(String[] ignoreMethodCheckRoles) { this.ignoreMethodCheckRoles = ignoreMethodCheckRoles; }
}
