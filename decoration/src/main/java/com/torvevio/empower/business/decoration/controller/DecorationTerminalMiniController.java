/*
 * Exposes decoration schema storage over HTTP under /v1/decorationTerminalMini. One POST saves a
 * schema sent as a JSON array, and three GETs read a schema back, either as the stored entity or
 * as a JSON array. Each handler makes a single call to DecorationTerminalMiniService and wraps the
 * result with the BaseController helpers. On a RuntimeException it logs the error and returns the
 * exception response instead of letting it escape.
 */
package com.torvevio.empower.business.decoration.controller;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema;
import com.torvevio.empower.business.decoration.service.DecorationTerminalMiniService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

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
 * 装修Controller
 * 
 */
@RestController
@RequestMapping("/v1/decorationTerminalMini")
public class DecorationTerminalMiniController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(DecorationTerminalMiniController.class);

	@Autowired
	private DecorationTerminalMiniService decorationTerminalMiniService;

	/**
	 * Mapped to the bare base path. Spring parses the request body into a fastjson JSONArray, and
	 * the response carries the DecorationTerminalMiniSchema entity returned by the service, not
	 * the array that was sent.
	 */
	@ApiOperation(value = "保存小程序端商城-装修的结构体信息")
	@PostMapping("")
	public ResponseModel save(@ApiParam(name = "jsonSchema", value = "json结构体") @RequestBody JSONArray jsonSchema) {
		try {
			DecorationTerminalMiniSchema current = this.decorationTerminalMiniService.save(jsonSchema);

			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException e) {
			// Only RuntimeException is handled here; the stack trace is logged before the
			// exception is turned into an error response.
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	/**
	 * tenantCode is a required request parameter, so Spring rejects a request without it before
	 * this method runs.
	 */
	@ApiOperation(value = "查询指定租户的装修结构体信息")
	@GetMapping("/findByTenantCode")
	public ResponseModel findByTenantCode(
			@ApiParam(name = "tenantCode", value = "租户编码") @RequestParam("tenantCode") String tenantCode) {
		try {
			DecorationTerminalMiniSchema current = this.decorationTerminalMiniService.findByTenantCode(tenantCode);

			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	/**
	 * Uses the same lookup key as findByTenantCode, but the service returns the schema as a
	 * JSONArray rather than the entity.
	 */
	@ApiOperation(value = "查询指定租户的装修结构体信息(json格式)")
	@GetMapping("/findSchemaByTenantCode")
	public ResponseModel findSchemaByTenantCode(
			@ApiParam(name = "tenantCode", value = "租户编码") @RequestParam("tenantCode") String tenantCode) {
		try {
			JSONArray current = this.decorationTerminalMiniService.findSchemaByTenantCode(tenantCode);

			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	/**
	 * Takes no request parameter at all; which tenant the result belongs to is decided inside the
	 * service.
	 */
	@ApiOperation(value = "查询指定租户的装修结构体信息(json格式)")
	@GetMapping("/findSchema")
	public ResponseModel findSchema() {
		try {
			JSONArray current = this.decorationTerminalMiniService.findSchema();

			return super.buildHttpResultW(current, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
}
