package com.torvevio.empower.business.customer.service;

import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;

/**
 * 客户短信验证码服务
 */
public interface CustomerSmsService {

    /**
     * 发送短信验证码并缓存
     */
    void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType);

    /**
     * 发送短信验证码并缓存
     */
    void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, int codeLength, long expireTime);

    /**
     * 发送短信验证码并缓存
     */
    void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode, long expireTime);

    /**
     * 校验短信验证码，可按缓存时间缓存校验通过的验证码
     */
    void verifyValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode, Long cacheTime);

    /**
     * 校验已缓存的短信验证码
     */
    void verifyCacheValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode);
}
