/*
 * Issues and checks one-time SMS verification codes for a customer, scoped by the current tenant
 * and a business type. Sending works out the target phone number, caches the code and that number
 * in Redis under a key built from tenant, customer code and business type, and then sends the SMS.
 * Verifying rebuilds the same key, counts wrong guesses, compares both code and number, and
 * deletes the code on success. A successful check can also copy the verified pair to a second
 * cache key for a chosen time, which verifyCacheValidCode later checks without consuming it. All
 * three entry points load the customer first and fail if it is absent.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.customer.common.constant.Constants;
import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.core.service.sms.SmsService;
import com.torvevio.platform.core.service.sms.SmsTypeEnums;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerSmsServiceImpl implements CustomerSmsService {
    // 验证码使用安全随机数生成
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private SmsService smsService;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    public void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType) {
        // Uses the default length and expiry from Constants; the default expiry is also the
        // lifetime given to the wrong-guess counter in countWrongCode.
        this.sendValidCode(customerCode, mobile, businessType, Constants.DEFAULT_SMS_CODE_LENGTH, Constants.DEFAULT_SMS_EXPIRE_TIME);
    }

    @Override
    public void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, int codeLength, long expireTime) {
        Validate.isTrue(codeLength > 0, "请填写验证码");
        // With start and end both 0, letters false and numbers true, RandomStringUtils draws only
        // the digits 0–9, so a length of 6 gives a six-digit numeric code; the length must be
        // positive, hence the check above.
        String code = RandomStringUtils.random(codeLength, 0, 0, false, true, null, SECURE_RANDOM);
        this.sendValidCode(customerCode, mobile, businessType, code, expireTime);
    }

    @Override
    public void sendValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode, long expireTime) {
        Validate.notBlank(customerCode, "请完善客户编码");
        Validate.notNull(businessType, "请选择短信业务类型");
        Validate.notBlank(validCode, "请填写验证码");

        // The tenant comes from the current context, not a parameter, so sending and verifying
        // must run under the same tenant to reach the same Redis key.
        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", customerCode);

        // 获取短信接收手机号
        mobile = getMobileByBusinessType(customer, businessType, mobile);
        // 缓存验证码
        String redisKey = String.format("customer:sms:code:%s:%s:%d", tenantCode, customerCode, businessType.getType());
        redisMutexService.setMCode(redisKey, "code", validCode, expireTime);
        redisMutexService.setMCode(redisKey, "mobile", mobile, expireTime);
        smsService.sendSms(mobile, validCode, SmsTypeEnums.INFO);
    }

    @Override
    public void verifyValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode, Long cacheTime) {
        Validate.notBlank(customerCode, "请完善客户编码");
        Validate.notNull(businessType, "请选择短信业务类型");
        Validate.notBlank(validCode, "请填写验证码");

        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", customerCode);

        // 获取短信接收手机号
        mobile = getMobileByBusinessType(customer, businessType, mobile);
        // 验证验证码
        String redisKey = String.format("customer:sms:code:%s:%s:%d", tenantCode, customerCode, businessType.getType());
        String code = redisMutexService.getMCode(redisKey, "code");
        String codeMobile = redisMutexService.getMCode(redisKey, "mobile");
        // Runs before the equality checks so a wrong guess is counted even though the next line
        // then throws; an absent code is not counted.
        this.countWrongCode(redisKey, code, validCode);
        Validate.isTrue(validCode.equals(code), "验证码不正确");
        // The mobile is non-null here because getMobileByBusinessType either returns a non-blank
        // number or throws.
        Validate.isTrue(mobile.equals(codeMobile), "手机号码与接收验证码手机号不匹配");
        // 验证通过后作废验证码，不可重复使用
        redisMutexService.removeMCode(redisKey, "code");

        // A positive cacheTime keeps the verified pair under a separate cache key, so a later step
        // can call verifyCacheValidCode without sending a new SMS.
        if (cacheTime != null && cacheTime > 0) {
            String redisCacheKey = String.format("customer:sms:code:cache:%s:%s:%d", tenantCode, customerCode, businessType.getType());
            redisMutexService.setMCode(redisCacheKey, "code", validCode, cacheTime);
            redisMutexService.setMCode(redisCacheKey, "mobile", mobile, cacheTime);
        }
    }

    @Override
    public void verifyCacheValidCode(String customerCode, String mobile, CustomerSmsBusinessType businessType, String validCode) {
        Validate.notBlank(customerCode, "请完善客户编码");
        Validate.notNull(businessType, "请选择短信业务类型");
        Validate.notBlank(validCode, "请填写验证码");

        String tenantCode = TenantUtils.getTenantCode();
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到相应客户：%s", customerCode);

        // 获取短信接收手机号
        mobile = getMobileByBusinessType(customer, businessType, mobile);
        // 验证验证码
        String redisCacheKey = String.format("customer:sms:code:cache:%s:%s:%d", tenantCode, customerCode, businessType.getType());
        String code = redisMutexService.getMCode(redisCacheKey, "code");
        String codeMobile = redisMutexService.getMCode(redisCacheKey, "mobile");
        // Wrong guesses against the cached pair are counted under the cache key, so reaching the
        // limit removes the cached code as well.
        this.countWrongCode(redisCacheKey, code, validCode);
        // Both failures report a timeout. Unlike verifyValidCode, nothing is removed on success,
        // so the same pair can pass again while it stays cached.
        Validate.isTrue(validCode.equals(code), "操作已超时，请重新操作");
        Validate.isTrue(mobile.equals(codeMobile), "操作已超时，请重新操作");
    }

    /**
     * 记录验证码输错次数，达到上限后作废该验证码
     */
    private void countWrongCode(String redisKey, String code, String validCode) {
        if (code == null || validCode.equals(code)) {
            return;
        }
        // The counter key contains the stored code, so each newly sent code starts a fresh count;
        // if the limit were 5, the fifth wrong guess removes the code and later attempts find it
        // null.
        String times = redisMutexService.getAndIncrement(redisKey + ":wrong:" + code, 1L, 1, Constants.DEFAULT_SMS_EXPIRE_TIME, TimeUnit.MILLISECONDS);
        if (Long.parseLong(times) >= Constants.DEFAULT_SMS_WRONG_TIMES) {
            redisMutexService.removeMCode(redisKey, "code");
        }
    }

    private String getMobileByBusinessType(Customer customer, CustomerSmsBusinessType businessType, String mobile) {
        String sendMobile;
        // ORDER_RECEIPT and the old-number step send to the customer's bound security mobile and
        // fail if none is bound; adding a number, the new-number step and password change need the
        // caller's mobile; any other type throws.
        switch (businessType) {
            case ORDER_RECEIPT:
            case CUSTOMER_MODIFY_SECURITY_MOBILE_OLD:
                Validate.notBlank(customer.getSecurityMobile(), "客户【%s】未绑定支付手机号码", customer.getCustomerCode());
                sendMobile = customer.getSecurityMobile();
                break;
            case CUSTOMER_SECURITY_MOBILE_ADD:
            case CUSTOMER_MODIFY_SECURITY_MOBILE_NEW:
            case CHANGE_PASSWORD:
                Validate.notBlank(mobile, "手机号码不能为空");
                sendMobile = mobile;
                break;
            default:
                throw new RuntimeException(String.format("不支持的短信业务：%s", businessType.getType()));
        }
        return sendMobile;
    }
}
