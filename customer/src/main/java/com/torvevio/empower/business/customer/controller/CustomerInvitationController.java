/*
 * Handles customer invitation codes over HTTP: it generates one from a customer code, disables
 * one, and looks one up either by invitation code or by customer code. Each handler passes its
 * single request parameter to the injected service and wraps the result with the BaseController
 * builders. A RuntimeException is logged and converted into an error ResponseModel instead of
 * propagating.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerInvitation;
import com.torvevio.empower.business.customer.service.CustomerInvitationService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "客户邀请码控制器")
@RequestMapping("/v1/customer/invitations")
public class CustomerInvitationController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerInvitationController.class);

    @Autowired
    private CustomerInvitationService customerInvitationService;

    @PostMapping("")
    @ApiOperation(value = "根据客户编码生成邀请码")
    public ResponseModel create(
        @RequestParam @ApiParam("客户编码") String customerCode
    ) {
        try {
            CustomerInvitation customerInvitation = this.customerInvitationService
                .create(customerCode);
            // The generated invitation is returned so the caller receives the new code.
            return buildHttpResultW(customerInvitation);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * PUT fits here because disabling changes an existing invitation; the code is passed as
     * ?invitationCode=... rather than in a body.
     */
    @PutMapping("disableByInvitationCode")
    @ApiOperation(value = "作废邀请码")
    public ResponseModel disableByInvitationCode(
        @RequestParam @ApiParam("邀请码") String invitationCode
    ) {
        try {
            this.customerInvitationService.disableByInvitationCode(invitationCode);
            // Disabling has nothing to return, so success is reported with the no-argument
            // builder.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findByInvitationCode")
    @ApiOperation(value = "根据邀请码查询可用的客户邀请码信息", notes = "如果邀请码不存在或已过期，则返回null")
    public ResponseModel findByInvitationCode(
        @RequestParam @ApiParam("邀请码") String invitationCode
    ) {
        try {
            CustomerInvitation invitation = this.customerInvitationService
                .findByInvitationCode(invitationCode);
            // Whatever the service returns for a missing or expired code, including null, is
            // passed directly to buildHttpResultW.
            return buildHttpResultW(invitation);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findByCustomerCode")
    @ApiOperation(value = "根据客户编码查询可用的客户邀请码信息", notes = "如果邀请码不存在或已过期，则返回null")
    public ResponseModel findByCustomerCode(
        @RequestParam @ApiParam("客户编码") String customerCode
    ) {
        try {
            CustomerInvitation invitation = this.customerInvitationService
                .findByCustomerCode(customerCode);
            // This lookup is keyed by customer rather than by code, and otherwise behaves exactly
            // like findByInvitationCode.
            return buildHttpResultW(invitation);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
