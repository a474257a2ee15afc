/*
 * Holds Redis key templates meant for String.format, plus two fixed names for reading the SMS code
 * and the mobile number out of a map. Seven templates take a single %s, the two SMS templates take
 * two %s and one %d, and the invitation lock key takes none; for example
 * String.format(CUSTOMER_CODE_INDEX_KEY, "t1") yields "customer:code:index:t1".
 */
package com.torvevio.empower.business.customer.common.constant;

/**
 * The %d slot in the SMS templates needs an integral argument, or String.format throws
 * IllegalFormatConversionException; passing too few arguments throws
 * MissingFormatArgumentException.
 */
public class RedisKeys {

    private RedisKeys() {
        throw new IllegalStateException("静态变量类不能进行实例化");
    }

    /**
     * 客户编码索引
     */
    public static final String CUSTOMER_CODE_INDEX_KEY = "customer:code:index:%s";

    /**
     * 客户级别编码索引
     */
    public static final String CUSTOMER_LEVEL_CODE_INDEX_KEY_PREFIX = "customer:level:code:index:%s";

    /**
     * 客户分类编码索引
     */
    public static final String CUSTOMER_CATEGORY_CODE_INDEX_KEY_PREFIX = "customer:category:code:index:%s";

    /**
     * 销售区域编码索引
     */
    public static final String SALES_AREA_CODE_INDEX_PREFIX = "sales:area:code:index:%s";

    /**
     * 客户标签编码索引
     */
    public static final String CUSTOMER_TAG_CODE_INDEX_KEY_PREFIX = "customer:tag:code:index:%s";

    /**
     * 客户邀请码锁
     */
    public static final String CUSTOMER_INVITATION_CODE_LOCK = "lock:customer:invitation:code";

    /**
     * 客户验证码redis key前缀
     */
    public static final String CUSTOMER_SMS_CODE_PREFIX = "customer:sms:code:%s:%s:%d";

    /**
     * 客户验证码缓存redis key前缀
     */
    public static final String CUSTOMER_SMS_CODE_CACHE_PREFIX = "customer:sms:code:cache:%s:%s:%d";

    /**
     * 验证码map取值key
     */
    public static final String CUSTOMER_SMS_CODE_MAP_KEY = "code";

    /**
     * 手机号map取值key
     */
    public static final String CUSTOMER_SMS_MOBILE_MAP_KEY = "mobile";

    /**
     * 客户注册缓存锁
     */
    public static final String CUSTOMER_REGISTER_CACHE_LOCK_CODE = "customer:register:cache:lock:%s" ;

    /**
     * 客户注册缓存
     */
    public static final String CUSTOMER_REGISTER_CACHE_CODE = "customer:register:cache:%s";
}
