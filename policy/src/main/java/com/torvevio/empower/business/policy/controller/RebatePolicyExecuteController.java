/*
 * Runs rebate policies against a bill. Both POST endpoints bind the JSON body to a BillCon, read
 * the current tenant code and pass both to RebatePolicyExecuteService, returning the
 * RebatePolicyExecuteContext it builds. preExecute calls preExecutePolicy and execute calls
 * executePolicy. The controller keeps no state between the two calls.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebatePolicyExecuteService;
import com.torvevio.empower.business.policy.service.rebatepolicy.RebatePolicyExecuteContext;
import com.torvevio.empower.business.policy.service.rebatepolicy.context.BillCon;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebatePolicyExecutes")
public class RebatePolicyExecuteController extends BaseController {
	private static final Logger LOGGER = LoggerFactory.getLogger(RebatePolicyExecuteController.class);

	@Autowired
	private RebatePolicyExecuteService rebatePolicyExecuteService;

	@PostMapping("/preExecute")
	public ResponseModel preExecute(
			@RequestBody @ApiParam(name = "billCon", value = "本次要指定返利政策的单据基本信息") BillCon bill
	) {
		try {
			// 获得租户编号
			String tenantCode = TenantUtils.getTenantCode();

			// 调用service
			RebatePolicyExecuteContext context = rebatePolicyExecuteService.preExecutePolicy(bill, tenantCode);
			// Unlike the handlers in the other controllers, this wraps the context with
			// buildHttpResult rather than buildHttpResultW.
			return buildHttpResult(context);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@PostMapping("/execute")
	public ResponseModel execute(
			@RequestBody @ApiParam(name = "billCon", value = "本次要指定返利政策的单据基本信息") BillCon bill
	) {
		try {
			// 获得租户编号
			String tenantCode = TenantUtils.getTenantCode();
			// 调用service
			RebatePolicyExecuteContext context = rebatePolicyExecuteService.executePolicy(bill, tenantCode);
			// The tenant code is looked up on each request and handed to the service as an
			// explicit argument.
			return buildHttpResult(context);
		} catch (RuntimeException e) {
			// A RuntimeException from the tenant lookup or the service call is logged with its
			// stack trace and returned as an error response.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
