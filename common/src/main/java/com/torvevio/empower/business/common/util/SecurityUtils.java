/*
 * Reads the current user from Spring Security's context and fails fast with a Validate exception
 * when no user is logged in.
 */
package com.torvevio.empower.business.common.util;

import java.security.Principal;

import org.apache.commons.lang3.Validate;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 安全处理工具类
 */
public final class SecurityUtils {

    public static final String ANONYMOUS_USER = "anonymousUser";

    private SecurityUtils() {
        throw new IllegalStateException("静态工具类不允许实例化");
    }

    /**
     * 当前登录的Principal对象
     * @return 当前Request请求对应的Principal对象，该对象中获取得到中登录用户的信息
     */
    public static Principal getPrincipal() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        Validate.notNull(authentication, "当前系统未登录用户！");
        return authentication;
    }

    public static String getUserAccount() {
        String account = getPrincipal().getName();
        Validate.notBlank(account, "当前系统未登录用户！");
        // An anonymous login still has a non-null Authentication, so the name is also compared
        // with anonymousUser to reject it.
        Validate.isTrue(!ANONYMOUS_USER.equals(account), "当前系统未登录用户！");
        return account;
    }
}
