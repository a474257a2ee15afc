/*
 * Runs sale policies for one customer against a set of products and returns the resulting
 * execution context. The handler takes the tenant from the current request context through
 * TenantUtils. It passes the products, tenant and customer code to
 * PolicyExecuteService.preExecutePolicy and returns the PolicyExecuteContext it gets back. Any
 * RuntimeException is logged and turned into an error ResponseModel.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.PolicyExecuteService;
import com.torvevio.empower.business.policy.service.salepolicy.PolicyExecuteContext;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * 营销活动执行 Controller
 *
 */
@RestController
@RequestMapping("/v1/salePolicyExecute")
public class SalePolicyExecuteController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(SalePolicyExecuteController.class);

	@Autowired
	private PolicyExecuteService policyExecuteService;

	/**
	 * The body binds into a Set, so entries that are equal under PolicyConProduct's equals
	 * collapse into one before the service sees them.
	 */
	@PostMapping(value = "")
	public ResponseModel preExecute(
			@RequestBody @ApiParam(name = "PolicyConProduct", value = "本次要进行创建的优惠策略信息") Set<PolicyConProduct> initPolicyProducts,
			@RequestParam("customerCode") String customerCode) {
		try {
			// The tenant is not a parameter of this endpoint; it is read from the request context,
			// and only customerCode comes from the query string.
			String tenantCode = TenantUtils.getTenantCode();
			PolicyExecuteContext context =
				this.policyExecuteService.preExecutePolicy(initPolicyProducts, tenantCode, customerCode);
			// The whole context goes through buildHttpResult rather than buildHttpResultW, so no
			// association paths are named for it.
			return this.buildHttpResult(context);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
