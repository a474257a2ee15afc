/*
 * Groups fixed values for the customer module as public static final fields: prefix strings for
 * customer, sales area, level, category, tag and register codes, the default level name, a 24-hour
 * invitation limit, and SMS code settings of length 6, at most 5 wrong tries and an expiry of 2 *
 * 60 * 1000 = 120000 milliseconds.
 */
package com.torvevio.empower.business.customer.common.constant;

public class Constants {

    private Constants() {
        // Throwing here keeps even a reflective call to the private constructor from producing an
        // instance.
        throw new IllegalStateException("静态变量类不能进行实例化");
    }

    /**
     * 普通级别
     */
    public static final String CUSTOMER_COMMON_LEVEL_NAME = "普通级别";

    /**
     * 客户编码前缀
     */
    public static final String CUSTOMER_CODE_PREFIX = "KH";

    /**
     * 销售区域编码前缀
     */
    public static final String SALES_AREA_CODE_PREFIX = "QY";

    /**
     * 客户级别编码前缀
     */
    public static final String CUSTOMER_LEVEL_CODE_PREFIX = "JB";

    /**
     * 客户分类编码前缀
     */
    public static final String CUSTOMER_CATEGORY_CODE_PREFIX = "FL";

    /**
     * 客户标签编码前缀
     */
    public static final String CUSTOMER_TAG_CODE_PREFIX = "CT";

    /**
     * 客户注册编码前缀
     */
    public static final String CUSTOMER_REGISTER_CODE_PREFIX = "CR";

    /**
     * 用户邀请超时时间 - 24小时
     */
    public static final int CUSTOMER_INVITATION_EXPIRE_TIME_HOUR = 24;

    /**
     * 短信验证码默认长度：6
     */
    public static final int DEFAULT_SMS_CODE_LENGTH = 6;

    /**
     * 短信验证码默认过期时间 - 2min
     */
    public static final long DEFAULT_SMS_EXPIRE_TIME = 2 * 60 * 1000L;

    /**
     * 短信验证码最多输错次数：5
     */
    public static final int DEFAULT_SMS_WRONG_TIMES = 5;
}
