/*
 * Answers a POST on /v1/tenantTimeController with the server's current time in milliseconds since
 * the Unix epoch, wrapped by the inherited buildHttpResult; the class keeps no state apart from
 * its logger.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 系统时间查询的链接控制类
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/tenantTimeController")
public class TenantTimeController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(TenantTimeController.class);

	@ApiOperation(value = "查询获取当前系统时间（注意返回的是unix时间戳 单位:毫秒）")
	@PostMapping("")
	public ResponseModel getSystemTime() {
		try {
			// The time is read from the server's wall clock on every call, so two calls 1000 ms
			// apart differ by about 1000, unless the clock is adjusted in between.
			long currentTime = System.currentTimeMillis();
			return buildHttpResult(currentTime);
		} catch (RuntimeException e) {
			// This follows the same log-then-convert error handling as the other controllers,
			// although reading the clock is not expected to throw.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
