/*
 * Sends and verifies SMS validation codes for a customer over two POST endpoints. Each handler
 * first converts the numeric businessType request parameter to a CustomerSmsBusinessType with
 * valueOfType, then delegates to CustomerSmsService, and returns an empty success result from
 * buildHttpResult when the service call returns normally. A RuntimeException from either step is
 * logged and converted by buildHttpResultForException. The two calls take the same customer,
 * mobile and type parameters; verify adds the code and an optional cache time.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 客户短信
 *
 */
@RestController
@RequestMapping("/v1/customer/sms")
public class CustomerSmsController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerSmsController.class);

    /**
     * Owns the sending and checking; this controller only binds parameters and maps outcomes to
     * responses.
     */
    @Autowired
    private CustomerSmsService customerSmsService;

    /**
     * The mobile parameter is optional at binding. Whether it is needed depends on businessType
     * (the notes name types 2, 4 and 5), and nothing in this method checks that.
     */
    @PostMapping("sendValidCode")
    @ApiOperation(value = "发送短信验证码", notes = "客户短信业务类型 1：订单收款，2：添加客户安全手机号，3：客户旧安全手机号，4：客户新安全手机号，5：修改密码")
    public ResponseModel sendValidCode(
            @RequestParam @ApiParam("客户编码") String customerCode,
            @RequestParam(required = false) @ApiParam("手机号码，当客户短信业务类型为{2,4,5}时需要传入") String mobile,
            @RequestParam @ApiParam("客户短信业务类型") Integer businessType
    ) {
        try {
            // Conversion sits inside the try, so any RuntimeException valueOfType raises is
            // answered through the same error path as a service failure.
            final CustomerSmsBusinessType smsBusinessType = CustomerSmsBusinessType.valueOfType(businessType);
            this.customerSmsService.sendValidCode(customerCode, mobile, smsBusinessType);
            // Success carries no data; the caller learns only that the send did not throw.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @PostMapping("verifyValidCode")
    @ApiOperation(value = "验证验证码", notes = "客户短信业务类型 1：订单收款，2：添加客户安全手机号，3：客户旧安全手机号，4：客户新安全手机号，5：修改密码")
    public ResponseModel verifyValidCode(
            @RequestParam @ApiParam("客户编码") String customerCode,
            @RequestParam(required = false) @ApiParam("手机号码，当客户短信业务类型为{2,4,5}时需要传入") String mobile,
            @RequestParam @ApiParam("客户短信业务类型") Integer businessType,
            @RequestParam @ApiParam("验证码") String validCode,
            @RequestParam(required = false) @ApiParam("缓存时间，单位毫秒，如果不设置则不进行缓存") Long cacheTime
    ) {
        try {
            final CustomerSmsBusinessType smsBusinessType = CustomerSmsBusinessType.valueOfType(businessType);
            // cacheTime is passed through as bound, so it is null when the parameter is omitted;
            // the service decides how to treat null.
            this.customerSmsService.verifyValidCode(customerCode, mobile, smsBusinessType, validCode, cacheTime);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

}
