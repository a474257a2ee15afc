/*
 * Serves the detailed view of a single sale policy, found by its promotion code through
 * SalePolicyVoService and returned as a SalePolicyVo. It shares the /v1/salePolicys prefix with
 * SalePolicyController, so the two classes form one URL space. Spring rejects two handlers mapped
 * to the same path and method, so a new mapping here must not repeat one used there.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.SalePolicyVoService;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * SalePolicy 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/salePolicys")
public class SalePolicyVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(SalePolicyVoController.class);

	@Autowired
	private SalePolicyVoService salePolicyVoService;

	@ApiOperation(value = "按照SalePolicy实体中的（salePolicyCode）促销编码进行查询")
	@RequestMapping(value = "/findBySalePolicyCode", method = RequestMethod.GET)
	public ResponseModel findBySalePolicyCode(
			@RequestParam(value = "salePolicyCode") @ApiParam("促销编码") String salePolicyCode) {
		// salePolicyCode is required by @RequestParam's default, so Spring rejects a request
		// without it before this method runs, and that error never reaches the catch block.
		try {
			SalePolicyVo result = this.salePolicyVoService.findDetailsByCode(salePolicyCode);
			// This names the deepest set of paths among the shown endpoints, with each dotted
			// entry, for example policyType.policyExecutor.policyExecutorVars, listing every step
			// from the root object, so the parent path appears before its nested ones.
			return this.buildHttpResultW(result, "products", "gifts", "excludeProducts", "policyType",
								  "policyType.policyExecutor", "policyType.policyExecutor.policyExecutorVars",
								  "salePolicyExecutorLadders", "salePolicyExecutorLadders.salePolicyExecutorVars",
								  "customers", "customers.customerCategory", "customers.customerLevel",
								  "customers.salesArea");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
