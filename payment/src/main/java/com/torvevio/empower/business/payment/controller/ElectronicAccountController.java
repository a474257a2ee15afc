/*
 * Exposes the electronic account operations as REST endpoints under /v1/electronicAccounts, each a
 * thin wrapper that hands its request body or query parameters straight to
 * ElectronicAccountService and wraps the outcome in a ResponseModel. Every handler has the same
 * shape: call the service once, then build a success response from the return value, or an empty
 * one when there is none. If the service throws a RuntimeException, the handler logs it with its
 * stack trace and returns the response from buildHttpResultForException. No state is kept beyond
 * the injected service, and the pairing of sendValidCode with the endpoints that take a validCode
 * is not enforced here.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 电子账户 Controller
 *
 */
@RestController
@RequestMapping("/v1/electronicAccounts")
public class ElectronicAccountController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountController.class);

    @Autowired
    private ElectronicAccountService electronicAccountService;

    @PostMapping("")
    @ApiOperation("提交开户资料")
    public ResponseModel create(
            @RequestBody @ApiParam("开户资料") ElectronicAccount electronicAccount) {
        // The response carries the entity the service returned, not the posted body, so any values
        // the service fills in are what the caller sees. The same three property names are passed
        // by update, findDetailsById and findDetailsByTenant, so changing the list in one place
        // without the others makes those responses differ.
        try {
            ElectronicAccount current = this.electronicAccountService.create(electronicAccount);
            return buildHttpResultW(current, new String[]{"accountInfo", "certificate", "banks"});
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. A service failure of that kind is logged with its
            // message and stack trace and turned into a response rather than rethrown.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PatchMapping("")
    @ApiOperation("修改提交开户资料")
    public ResponseModel update(
            @RequestBody @ApiParam("开户资料") ElectronicAccount electronicAccount) {
        try {
            ElectronicAccount current = this.electronicAccountService.update(electronicAccount);
            return buildHttpResultW(current, new String[]{"accountInfo", "certificate", "banks"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PatchMapping("updateShowBalance")
    @ApiOperation("修改是否显示余额")
    public ResponseModel updateShowBalance(
            @RequestParam @ApiParam("是否显示余额，0：1") Boolean showBalance) {
        // showBalance is a required Boolean query parameter. A request that omits it is rejected
        // by Spring before this body runs, so that failure does not pass through
        // buildHttpResultForException.
        try {
            this.electronicAccountService.updateShowBalance(showBalance);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("receipt")
    @ApiOperation("收入")
    public ResponseModel receipt(@RequestParam @ApiParam("收入金额") BigDecimal amount,
                                 @RequestParam @ApiParam("手续费率") BigDecimal chargeRate,
                                 @RequestParam @ApiParam("手续费") BigDecimal chargeAmount,
                                 @RequestParam @ApiParam("实际金额") BigDecimal realAmount,
                                 @RequestParam @ApiParam("业务单号") String businessNo,
                                 @RequestParam @ApiParam("交易来源") String dealFrom,
                                 @RequestParam(required = false) @ApiParam("备注") String remark) {
        // The controller does not check that the amounts agree with one another, such as
        // realAmount against amount and chargeAmount. All four values reach the service exactly as
        // they were sent.
        try {
            // The order differs from the request parameters: remark is passed before dealFrom.
            // Both are Strings, so swapping them by mistake would still compile.
            this.electronicAccountService.receipt(amount, chargeRate, chargeAmount, realAmount, businessNo, remark, dealFrom);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("withdraw")
    @ApiOperation("提现")
    public ResponseModel withdraw(@RequestParam @ApiParam("提现金额") BigDecimal amount,
                                  @RequestParam @ApiParam("验证码") String validCode) {
        try {
            // The amount and the code are handed over together without any check here. Validating
            // the code and the balance is left to the service.
            this.electronicAccountService.withdraw(amount, validCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("sendValidCode")
    @ApiOperation(value = "给电子账户安全手机号发送手机验证码",
            notes = "经销商短信业务类型 1：解绑电子账户银行卡，2：电子账户提现，3：更改电子账户手机号码旧手机验证码，4：更改电子账户手机号码新手机验证码，5：新增电子账户手机号码，6：电子账户签约，7：绑定银行卡")
    public ResponseModel sendValidCode(@RequestParam(required = false) @ApiParam("手机号码，只有当短信业务类型为[4,5]时需要传入") String mobile,
                                       @RequestParam @ApiParam("经销商短信业务类型") Integer businessType) {
        try {
            // mobile is optional, so it arrives as null when absent. This handler does not check
            // whether the given businessType needs a mobile number.
            this.electronicAccountService.sendValidCode(mobile, businessType);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("verifyValidCode")
    @ApiOperation(value = "验证手机验证码",
            notes = "经销商短信业务类型 1：解绑电子账户银行卡，2：电子账户提现，3：更改电子账户手机号码旧手机验证码，4：更改电子账户手机号码新手机验证码，5：新增电子账户手机号码")
    public ResponseModel verifyValidCode(@RequestParam @ApiParam("手机号码") String mobile,
                                         @RequestParam @ApiParam("验证码") String validCode,
                                         @RequestParam @ApiParam("经销商短信业务类型") Integer businessType) {
        try {
            // Unlike sendValidCode, this endpoint makes mobile a required parameter. A successful
            // check returns an empty success response rather than a value.
            this.electronicAccountService.verifyValidCode(mobile, validCode, businessType);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("bindSecurityMobile")
    @ApiOperation("绑定账号安全手机号码")
    public ResponseModel bindSecurityMobile(@RequestParam @ApiParam("手机号码") String mobile,
                                            @RequestParam @ApiParam("验证码") String validCode) {
        try {
            this.electronicAccountService.bindSecurityMobile(mobile, validCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("rebindSecurityMobile")
    @ApiOperation("重新绑定账号安全手机号码")
    public ResponseModel rebindSecurityMobile(@RequestParam @ApiParam("手机号码") String mobile,
                                              @RequestParam @ApiParam("旧手机验证码") String oldMobileValidCode,
                                              @RequestParam @ApiParam("新手机验证码") String newMobileValidCode) {
        try {
            // The old-mobile code and the new-mobile code are both Strings in fixed positions.
            // Swapping them compiles but hands each code to the wrong check in the service.
            this.electronicAccountService.rebindSecurityMobile(mobile, oldMobileValidCode, newMobileValidCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @PostMapping("sendSignValidCode")
    @ApiOperation(value = "获取签约验证码", notes = "如果要更新签约人，则签约人信息必须填写")
    public ResponseModel sendSignValidCode(@RequestParam(required = false) @ApiParam("是否更新签约人信息") Boolean isUpdate,
                                           @RequestParam(required = false) @ApiParam("签约人姓名") String name,
                                           @RequestParam(required = false) @ApiParam("签约人身份证号") String idCardNo,
                                           @RequestParam(required = false) @ApiParam("签约人手机号") String mobile) {
        try {
            // All four parameters are optional, so isUpdate can be null as well as true or false.
            // Whether the signer fields must be present is decided by the service, not here.
            this.electronicAccountService.sendSignValidCode(isUpdate, name, idCardNo, mobile);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("getSignUrlByTenant")
    @ApiOperation("获取签约链接地址")
    public ResponseModel getSignUrlByTenant(@RequestParam @ApiParam("验证码") String validCode) {
        try {
            // The tenant is not taken from the request. The service receives only the code and
            // returns the link as a plain String, which becomes the response data.
            String url = this.electronicAccountService.getSignUrlByTenant(validCode);
            return buildHttpResultW(url);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findDetailsById")
    @ApiOperation("根据ID查询过详情信息")
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // The query parameter is bound by the explicit name id. The service result is returned
            // with no null check in this handler.
            ElectronicAccount result = this.electronicAccountService.findDetailsById(id);
            return buildHttpResultW(result, new String[]{"accountInfo", "certificate", "banks"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findDetailsByTenant")
    @ApiOperation("获取当前经销商的电子账户资料详情")
    public ResponseModel findDetailsByTenant() {
        try {
            // No identifier comes from the request, so which account's details are loaded depends
            // on how the service determines the current tenant.
            ElectronicAccount account = this.electronicAccountService.findDetailsByTenant();
            return buildHttpResultW(account, new String[]{"accountInfo", "certificate", "banks"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
