package com.torvevio.platform.security.sdk.controller;

import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.core.service.sms.SmsService;
import com.torvevio.platform.core.service.sms.SmsTypeEnums;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the platform's sign-in SMS code: sends a 6-digit code to the mobile through
 * SmsService and keeps it for 5 minutes in Redis under "_VCODE_" + mobile, field "login" (where the
 * customers' self-registration reads it). Needs no sign-in (platform.security.permit-all).
 */
@RestController
@RequestMapping("/v1/security/sms")
public class LoginSmsCodeController extends BaseController {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Autowired
    private SmsService smsService;
    @Autowired
    private RedisMutexService redisMutexService;

    @PostMapping("sendLoginValidCode")
    public ResponseModel sendLoginValidCode(@RequestParam("mobile") String mobile) {
        try {
            Validate.notBlank(mobile, "手机号不能为空");
            String code = RandomStringUtils.random(6, 0, 0, false, true, null, RANDOM);
            redisMutexService.setMCode("_VCODE_" + mobile, "login", code, TimeUnit.MINUTES.toMillis(5));
            smsService.sendSms(mobile, code, SmsTypeEnums.INFO);
            return buildHttpResult();
        } catch (RuntimeException e) {
            return buildHttpResultForException(e);
        }
    }
}
