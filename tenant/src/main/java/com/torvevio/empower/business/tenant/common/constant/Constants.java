/*
 * Holds fixed values used when setting up tenants: the prefix for tenant codes, the name and code
 * of the default admin role and of the platform base role, and the length and lifetime of SMS
 * verification codes.
 */
package com.torvevio.empower.business.tenant.common.constant;

/**
 * 系统常量类
 *
 */
public class Constants {
    /**
     * The constructor is private, so no instance can be built, and the throw also blocks creation
     * through reflection that makes it accessible.
     */
    private Constants() {
        throw new IllegalStateException("静态变量类不能进行实例化");
    }

    /**
     * 租户CODE前缀
     */
    public static final String TENANT_CODE_PREFIX = "TA";
    /**
     * 创建经销商时默认管理员角色名称常量
     */
    public static final String TENANT_ADMINROLE_NAME = "管理员";

    /**
     * 创建经销商时默认管理员角色编号常量
     */
    public static final String TENANT_ADMINROLE_CODE = "ADMIN";

    /**
     * 平台租户基础角色名称
     */
    public static final String TENANT_BASEROLE_NAME = "基础角色";

    /**
     * 平台租户基础角色编号
     */
    public static final String TENANT_BASEROLE_CODE = "BASEROLE";

    /**
     * 默认短信验证码长度
     */
    public static final int DEFAULT_SMS_CODE_LENGTH = 6;

    /**
     * 默认短信验证码有效期2分钟
     */
    public static final int DEFAULT_SMS_EXPIRE_TIME = 120 * 1000;

}
