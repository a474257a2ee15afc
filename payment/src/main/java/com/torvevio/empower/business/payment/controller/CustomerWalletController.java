/*
 * Exposes the customer wallet over HTTP under /v1/customerWallet, with POST endpoints that change
 * a wallet and GET endpoints that look one up. Each handler makes exactly one call to
 * CustomerWalletService with its request parameters and wraps the returned CustomerWallet with
 * buildHttpResultW. A RuntimeException from the service is logged with its stack trace and turned
 * into a response by buildHttpResultForException instead of propagating. The controller holds no
 * state of its own beyond the injected service, so any rule about call order, such as needing init
 * before other operations, is up to the service.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/customerWallet")
public class CustomerWalletController extends BaseController {

	/**
	 * Shared by all handlers to log the full stack trace of every caught exception.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerWalletController.class);

	@Autowired
	private CustomerWalletService customerWalletService;

	/**
	 * customerCode is required, so Spring rejects a request without it before this method runs.
	 */
	@PostMapping("init")
	@ApiOperation("初始化电子钱包")
	public ResponseModel init(@RequestParam @ApiParam("客户编码") String customerCode) {
		// Only RuntimeException is caught, so an Error still escapes to Spring's own handling;
		// every handler below uses the same pattern.
		try {
			CustomerWallet current = this.customerWalletService.init(customerCode);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Every parameter except remark is required, and amount is bound as BigDecimal, so a missing
	 * or non-numeric value fails at binding and the service is never called.
	 */
	@PostMapping("receipt")
	@ApiOperation(value = "扣款", notes = "该接口功能负责生成基于“客户余额”的应收账款以及相应的收款凭证，在此基础上付款中心中该经销商的余额将被立即扣减。")
	public ResponseModel receipt(@RequestParam @ApiParam("客户编码") String customerCode,
			@RequestParam @ApiParam("扣款金额") BigDecimal amount,
			@RequestParam @ApiParam("业务类型，1：提现、2：充值、3：转账结余、4：退货退款、4：应付单") Integer businessType,
			@RequestParam @ApiParam("业务单号") String businessNo,
			@RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			// Uses the five-argument receipt overload, which takes no SMS code.
			CustomerWallet current = this.customerWalletService.receipt(customerCode, amount, businessType, businessNo,
					remark);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Same inputs as receipt plus a required SMS code, sent to the six-argument overload; whatever
	 * checks that code does is left to the service.
	 */
	@PostMapping("receiptByValidCode")
	@ApiOperation(value = "扣款，验证手机验证码", notes = "该接口功能负责生成基于“客户余额”的应收账款以及相应的收款凭证，在此基础上付款中心中该经销商的余额将被立即扣减。")
	public ResponseModel receiptByValidCode(@RequestParam @ApiParam("客户编码") String customerCode,
			@RequestParam @ApiParam("扣款金额") BigDecimal amount,
			@RequestParam @ApiParam("业务类型，1：提现、2：充值、3：转账结余、4：退货退款、4：应付单") Integer businessType,
			@RequestParam @ApiParam("业务单号") String businessNo,
			@RequestParam @ApiParam("短信验证码") String validCode,
			@RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			// validCode must come before remark here to match the overload; both are String, so
			// swapping them would still compile but pass the wrong values.
			CustomerWallet current = this.customerWalletService.receipt(customerCode, amount, businessType, businessNo,
					validCode, remark);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Takes the same parameters as receipt but calls recover, passing businessType and businessNo
	 * through unchanged.
	 */
	@PostMapping("recover")
	@ApiOperation("恢复金额")
	public ResponseModel recover(@RequestParam @ApiParam("客户编码") String customerCode,
			@RequestParam @ApiParam("恢复金额") BigDecimal amount,
			@RequestParam @ApiParam("业务类型，1：提现、2：充值、3：转账结余、4：退货退款、4：应付单") Integer businessType,
			@RequestParam @ApiParam("业务单号") String businessNo,
			@RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			CustomerWallet current = this.customerWalletService.recover(customerCode, amount, businessType, businessNo,
					remark);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * amount is optional; when it is omitted the service receives null, which the parameter
	 * description says means withdrawing the whole balance.
	 */
	@PostMapping("withdraw")
	@ApiOperation("提现")
	public ResponseModel withdraw(@RequestParam @ApiParam("客户编码") String customerCode,
			@RequestParam(required = false) @ApiParam("提现金额，不传提现全部余额") BigDecimal amount,
			@RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			CustomerWallet current = this.customerWalletService.withdraw(customerCode, amount, remark);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * The service's result is wrapped as returned, with no extra checks here.
	 */
	@GetMapping("/findByCustomerCode")
	@ApiOperation("通过客户编码查询")
	public ResponseModel findByCustomerCode(@RequestParam @ApiParam("客户编码") String customerCode) {
		try {
			CustomerWallet customerWallet = this.customerWalletService.findByCustomerCode(customerCode);
			return buildHttpResultW(customerWallet);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Spring ranks the literal "/findByCustomerCode" mapping above this path pattern, so that word
	 * is never taken as an id.
	 */
	@GetMapping("/{id}")
	@ApiOperation(value = "通过主键进行数据的查询")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			CustomerWallet current = this.customerWalletService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
