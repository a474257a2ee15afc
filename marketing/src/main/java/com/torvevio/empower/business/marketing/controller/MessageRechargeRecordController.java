/*
 * Handles marketing SMS recharge records under /v1/messageRechargeRecord: a POST stores a new
 * recharge record, and a GET reports a tenant's SMS quantity figures as a JSON object. Both hand
 * their input to the injected MessageRechargeRecordService and wrap the result with BaseController
 * helpers. Each logs any RuntimeException and converts it into an error response.
 */
package com.torvevio.empower.business.marketing.controller;

import com.alibaba.fastjson.JSONObject;
import com.torvevio.empower.business.marketing.entity.MessageRechargeRecord;
import com.torvevio.empower.business.marketing.service.MessageRechargeRecordService;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 营销短信充值控制器
 */
@RestController
@Api(tags = "营销短信充值控制器")
@RequestMapping("/v1/messageRechargeRecord")
public class MessageRechargeRecordController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(MessageRechargeRecordController.class);

	/**
	 * Set by Spring field injection; both handlers call it directly.
	 */
	@Autowired
	private MessageRechargeRecordService messageRechargeRecordService;

	/**
	 * 创建营销短信充值记录
	 * 
	 * @param rechargeRecord
	 * @return
	 */
	@PostMapping(value = "")
	@ApiOperation(value = "创建营销短信充值记录")
	public ResponseModel create(@RequestBody @ApiParam(name = "messageRechargeRecord", value = "营销短信充值记录") MessageRechargeRecord rechargeRecord) {
		try {
			// The record is stored as sent in the body; the client gets the returned record, not
			// the input.
			MessageRechargeRecord current = messageRechargeRecordService.create(rechargeRecord);
			return this.buildHttpResultW(current, "");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * No leading slash is needed; Spring joins this path to the class-level
	 * /v1/messageRechargeRecord mapping.
	 */
	@GetMapping(value = "findSmsNumInfoByTenantCode")
	@ApiOperation(value = "查询租户短信数量信息", notes = "包含短信剩余量、今日使用量、近7日使用量")
	public ResponseModel findSmsNumInfoByTenantCode(@RequestParam(name = "tenantCode") @ApiParam(value = "租户编号") String tenantCode) {
		try {
			// The service builds the JSON object itself; the controller forwards it without
			// reading any of its keys.
			JSONObject json = this.messageRechargeRecordService.findSmsNumInfoByTenantCode(tenantCode);
			return buildHttpResultW(json, "");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
