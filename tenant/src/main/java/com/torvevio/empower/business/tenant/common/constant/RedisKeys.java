/*
 * Gathers the Redis keys, hash field names and message topic names used by tenant code. Two keys
 * are String.format patterns: the SMS code key takes a string (%s) and then an integer (%d), and
 * the login logo key takes one string. Passing a non-integer for %d makes format throw
 * IllegalFormatConversionException.
 */
package com.torvevio.empower.business.tenant.common.constant;

/**
 * redis键工厂
 *
 */
public class RedisKeys {
    /**
     * The constructor is private, and the throw also stops instances being made through
     * reflection.
     */
    private RedisKeys() {
        throw new IllegalStateException("静态变量类不能进行实例化");
    }

    /**
     * 租户CODE序列标记
     */
    public static final String TENANT_CODE_REDIS_KEY = "tenant:code:index";
    /**
     * 商家短信code缓存拼接上用户手机号
     */
    public static final String TENANT_SMS_CODE_PREFIX = "tenant:sms:code:%s:%d";

    /**
     * 验证码map定义新增redis缓存存入验证码
     */
    public static final String TENANT_SMS_CODE_MAP_KEY = "code";

    /**
     * 验证码map定义新增redis缓存存入手机号
     */
    public static final String TENANT_SMS_MOBILE_MAP_KEY = "mobile";
    /**
     * 租户事件的消息主题
     */
    public static final String TOPIC_TENANT_EVENT = "topic:tenant:event";

    /**
     * 经销商创建初始化的消息主题
     */
    public static final String DEALER_CREATE_INIT_TOPIC = "topic:dealer:create:init";

    /**
     * 品牌登录页logo redis缓存
     */
    public static final String APP_CODE_LOGO_LOGIN_CACHE_PREFIX = "app:code:logo:login:%s";
}
