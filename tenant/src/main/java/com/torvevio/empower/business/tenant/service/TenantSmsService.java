package com.torvevio.empower.business.tenant.service;

import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;

public interface TenantSmsService {
    /**
     * 根据手机号码发送验证码(短信形式)
     * @param phone 手机号码
     * @param tenantCode 租户标识
     * @param smsBusinessType 短信类型
     */
    void sendValidCode(String phone, String tenantCode, TenantSmsBusinessType smsBusinessType);

    /**
     * 根据手机号码发送验证码(短信形式)
     * @param phone 手机号码
     * @param tenantCode 租户标识
     * @param smsBusinessType 短信类型
     */
    void sendValidCode(String phone, String tenantCode, TenantSmsBusinessType smsBusinessType, int flag, long codeLength);

    /**
     * 根据手机号码发送验证码(短信形式)
     * @param phone 手机号码
     * @param tenantCode 租户标识
     * @param smsBusinessType 短信模板类型
     * @param validCode 短信验证码
     * @param codeLength 验证码的长度
     */
    void sendValidCode(String phone, String tenantCode, TenantSmsBusinessType smsBusinessType, String validCode, long codeLength);

    /**
     * 根据手机号验证短信验证码是否正确
     * @param phone 手机号码
     * @param smsBusinessType 短信类型
     */
    void verifyValidCode(String phone, TenantSmsBusinessType smsBusinessType, String validCode);

    /**
     * 根据手机号验证短信验证码是否正确
     * @param phone 手机号码
     * @param tenantCode 租户标识
     * @param smsBusinessType 短信类型
     */
    void verifyValidCode(String phone, String tenantCode, TenantSmsBusinessType smsBusinessType, String validCode);
}
