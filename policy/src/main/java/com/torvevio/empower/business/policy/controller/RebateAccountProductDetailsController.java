/*
 * Writes the initial product-rebate record for a rebate account at
 * /v1/rebateAccountProductDetails/init, a path prefix shared with two other product-detail
 * controllers. The handler wraps the account id in an otherwise empty RebateAccount. It then hands
 * that object, together with three arrays of product, specification and unit codes, to
 * RebateAccountProductDetailsService.init.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 落地返利服务-返利账户实物返利明细(RebateAccountProductDetails)控制层
 */
@RestController
@RequestMapping("/v1/rebateAccountProductDetails")
public class RebateAccountProductDetailsController extends BaseController {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(RebateAccountProductDetailsController.class);
	
	@Autowired
	private RebateAccountProductDetailsService rebateAccountProductDetailsService;

	@ApiOperation(value = "该方法负责在返利账户-实物返利初始化时，写入一条返利账户-实物返利的初始流水")
	@PostMapping("init")
	public ResponseModel init(@RequestParam(value = "rebateAccountId") @ApiParam(name = "rebateAccountId", value = "指定的账户") String rebateAccountId, @RequestParam(value = "productCodes") @ApiParam(name = "productCodes", value = "指定的商品编号,可以是多个") String[] productCodes, @RequestParam(value = "productSpecificationCodes") @ApiParam(name = "productSpecificationCodes", value = "指定的商品规格编号,可以是多个") String[] productSpecificationCodes, @RequestParam(value = "unitCodes") @ApiParam(name = "unitCodes", value = "指定的商品单位编号,可以是多个") String[] unitCodes) {
		try {
			// Only the id is set, so the service receives a RebateAccount whose other fields keep
			// their default values.
			RebateAccount rebateAccount = new RebateAccount();
			rebateAccount.setId(rebateAccountId);
			// All four parameters are required. Each array binds from repeated query parameters or
			// from one comma-separated value, so productCodes=A,B gives two entries. The arrays
			// reach the service exactly as received.
			this.rebateAccountProductDetailsService.init(rebateAccount, productCodes, productSpecificationCodes, unitCodes);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
