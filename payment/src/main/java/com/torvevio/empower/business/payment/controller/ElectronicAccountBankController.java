/*
 * Exposes HTTP endpoints under /v1/electronicAccount/banks to create and update bank-card records
 * for an electronic account, send an SMS code, bind, unbind and fetch the enabled card. Each
 * handler forwards its input to ElectronicAccountBankService in a single call. Calls that return a
 * card wrap it with buildHttpResultW, and those that return nothing answer with the payload-free
 * buildHttpResult. A RuntimeException is logged and converted with buildHttpResultForException.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBank;
import com.torvevio.empower.business.payment.service.ElectronicAccountBankService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 电子账户-银行卡(ElectronicAccountBank)-控制器
 *
 */
@RestController
@RequestMapping(value = "/v1/electronicAccount/banks")
public class ElectronicAccountBankController extends BaseController {

    /**
     * Shared by all handlers to log the caught exception with its stack trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountBankController.class);

    /**
     * The only collaborator; all card rules, such as code checks and binding state, live behind
     * this service.
     */
    @Autowired
    private ElectronicAccountBankService electronicAccountBankService;

    @PostMapping(value = "")
    @ApiOperation("新增银行卡")
    public ResponseModel create(@RequestBody @ApiParam(value = "银行卡信息") ElectronicAccountBank bank) {
        // The card arrives as a JSON body; the stored record the service returns is what goes back
        // to the caller.
        try {
            ElectronicAccountBank dbBank = this.electronicAccountBankService.create(bank);
            return this.buildHttpResultW(dbBank);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @PatchMapping(value = "")
    @ApiOperation("修改银行卡")
    public ResponseModel update(@RequestBody @ApiParam(value = "银行卡信息") ElectronicAccountBank bank) {
        // PATCH sends the whole body to update, so which fields are changed is decided by the
        // service, not by this handler.
        try {
            ElectronicAccountBank dbBank = this.electronicAccountBankService.update(bank);
            return this.buildHttpResultW(dbBank);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @PostMapping(value = "sendValidCode")
    @ApiOperation("发送银行卡短信验证码")
    public ResponseModel sendValidCodeById(@RequestParam @ApiParam(value = "主键ID") String id) {
        try {
            this.electronicAccountBankService.sendValidCodeById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @PostMapping(value = "bindById")
    @ApiOperation("绑定银行卡")
    public ResponseModel bindById(@RequestParam @ApiParam(value = "主键ID") String id,
                                  @RequestParam @ApiParam(value = "验证码或金额，如果是企业，则应该是一个金额，如果是个人，则是短信验证码") String validCode) {
        // Success returns no data, only the empty result from buildHttpResult, so callers learn of
        // a failed check through the exception path.
        try {
            this.electronicAccountBankService.bindById(id, validCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @PostMapping(value = "bindByElectronicAccountId")
    @ApiOperation("根据账户ID绑定银行卡")
    public ResponseModel bindByElectronicAccountId(@RequestParam @ApiParam(value = "账户ID") String electronicAccountId,
                                                   @RequestParam @ApiParam(value = "验证码或金额，如果是企业，则应该是一个金额，如果是个人，则是短信验证码") String validCode) {
        // Takes the account ID instead of the card's own ID, so the service picks the card to bind
        // from the account.
        try {
            this.electronicAccountBankService.bindByElectronicAccountId(electronicAccountId, validCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Mapped to PUT, unlike the POST used for binding, and both id and validCode are required.
     */
    @PutMapping(value = "unbindById")
    @ApiOperation("解绑银行卡")
    public ResponseModel unbindById(@RequestParam @ApiParam(value = "主键ID") String id,
                                    @RequestParam @ApiParam(value = "验证码") String validCode) {
        try {
            this.electronicAccountBankService.unbindById(id, validCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping(value = "findEnableByTenant")
    @ApiOperation("查询当前可用的银行卡信息")
    public ResponseModel findEnableByTenant() {
        try {
            ElectronicAccountBank bank = this.electronicAccountBankService.findEnableByTenant();
            return this.buildHttpResultW(bank);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

}
