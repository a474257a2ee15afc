package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;

public interface TenantSmsService {
    /**
     * 根据手机号码发送验证码(短信形式)
     * @param tenantCode 租户标识
     * @param mobile 手机号码
     * @param businessType 短信类型
     */
    void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType);

    /**
     * 根据手机号码发送验证码(短信形式)
     * @param tenantCode 租户标识
     * @param mobile 手机号码
     * @param businessType 短信类型
     */
    void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, int codeLength, long expireTime);

    /**
     * 根据手机号码发送验证码(短信形式)
     * @param tenantCode 租户标识
     * @param mobile 手机号码
     * @param businessType 短信模板类型
     * @param validCode 短信验证码
     * @param expireTime 验证码有效期（毫秒）
     */
    void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, String validCode, long expireTime);

    /**
     * 根据手机号验证短信验证码是否正确
     * @param tenantCode 租户标识
     * @param businessType 短信类型
     */
    void verifyValidCode(String tenantCode, TenantSmsBusinessType businessType, String validCode);

    /**
     * 根据手机号验证短信验证码是否正确
     * @param tenantCode 租户标识
     * @param mobile 手机号码
     * @param businessType 短信类型
     */
    void verifyValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, String validCode);
}
