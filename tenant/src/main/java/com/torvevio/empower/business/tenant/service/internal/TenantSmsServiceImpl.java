/*
 * Sends and checks numeric SMS verification codes, scoped by tenant code and business type. The
 * code-length overload builds a random digit string with a shared SecureRandom and hands it to the
 * string overload. That overload saves the code and the mobile through the mutex service under one
 * key, then sends the SMS. Both verify methods rebuild the same key, so a code must be sent with
 * the same tenant code and business type before it can be verified; one checks the code only, the
 * other also the receiving mobile.
 */
package com.torvevio.empower.business.tenant.service.internal;

import com.torvevio.empower.business.tenant.common.constant.Constants;
import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;
import com.torvevio.empower.business.tenant.service.TenantSmsService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.core.service.sms.SmsService;
import com.torvevio.platform.core.service.sms.SmsTypeEnums;

import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TenantSmsServiceImpl implements TenantSmsService {

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private SmsService smsService;

    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    public void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType) {
        // Delegates using the default length and expiry from Constants.
        this.sendValidCode(tenantCode, mobile, businessType, Constants.DEFAULT_SMS_CODE_LENGTH, Constants.DEFAULT_SMS_EXPIRE_TIME);
    }

    @Override
    public void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, int codeLength, long expireTime) {
        Validate.isTrue(codeLength > 0, "验证码长度要大于0");
        // 数字验证码，使用安全随机数生成
        String code = RandomStringUtils.random(codeLength, 0, 0, false, true, null, SECURE_RANDOM);
        this.sendValidCode(tenantCode, mobile, businessType, code, expireTime);
    }

    @Override
    public void sendValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, String validCode, long expireTime) {
        Validate.notBlank(tenantCode, "经销商编码不能为空");
        Validate.notNull(businessType, "短信业务类型不能为空");
        Validate.notBlank(validCode, "验证码不能为空");
        Validate.notBlank(mobile, "手机号不能为空");
        // For tenant "T01" and type 2 the key is "tenant:sms:code:T01:2"; %d needs getType() to
        // return an integer type, or String.format throws.
        String redisKey = String.format("tenant:sms:code:%s:%d", tenantCode, businessType.getType());
        //保存验证码
        this.redisMutexService.setMCode(redisKey, "code", validCode, expireTime);
        this.redisMutexService.setMCode(redisKey, "mobile", mobile, expireTime);
        //发送验证码
        this.smsService.sendSms(mobile, validCode, SmsTypeEnums.INFO);
    }

    @Override
    public void verifyValidCode(String tenantCode, TenantSmsBusinessType businessType, String validCode) {
        Validate.notBlank(tenantCode, "经销商编码不能为空");
        Validate.notNull(businessType, "短信业务类型不能为空");
        Validate.notBlank(validCode, "验证码不能为空");
        String redisKey = String.format("tenant:sms:code:%s:%d", tenantCode, businessType.getType());
        String code = this.redisMutexService.getMCode(redisKey, "code");
        // validCode is non-blank here, so if getMCode returns null, equals is false and the check
        // fails.
        Validate.isTrue(validCode.equals(code), "验证码不正确");
    }

    @Override
    public void verifyValidCode(String tenantCode, String mobile, TenantSmsBusinessType businessType, String validCode) {
        Validate.notBlank(tenantCode, "经销商编码不能为空");
        Validate.notBlank(mobile, "手机号码不能为空");
        Validate.notNull(businessType, "短信业务类型不能为空");
        Validate.notBlank(validCode, "验证码不能为空");
        String redisKey = String.format("tenant:sms:code:%s:%d", tenantCode, businessType.getType());
        String code = this.redisMutexService.getMCode(redisKey, "code");
        String codeMobile = this.redisMutexService.getMCode(redisKey, "mobile");
        // The code is checked before the mobile, so a wrong code reports the code error even when
        // the mobile also differs.
        Validate.isTrue(validCode.equals(code), "验证码不正确");
        Validate.isTrue(mobile.equals(codeMobile), "手机号码与接收验证码手机号不匹配");
    }
}
