/*
 * Returns one summary object for a rebate account's general-account details, computed by
 * RebateAccountCommonGroupDetailsVoService.findByGroupRebateAccountId. It is mapped under the same
 * base path as RebateAccountCommonDetailsVoController, so its /findByGroupRebateAccountId route
 * sits beside that controller's routes and must not collide with them. Failures are logged and
 * returned as an error response rather than thrown.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebateAccountCommonGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountCommonGroupDetailsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 落地返利服务-返利账户通用账户明细统计(RebateAccountCommonGroupDetailsVo)控制层
 */
@RestController
@RequestMapping("/v1/rebateAccountCommonDetails")
public class RebateAccountCommonGroupDetailsVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(RebateAccountCommonGroupDetailsVoController.class);

	@Autowired
	private RebateAccountCommonGroupDetailsVoService rebateAccountCommonGroupDetailsVoService;

	/**
	 * 按照指定的账户，统计通用账户信息
	 * 
	 * @return 统计结果
	 */
	@ApiOperation(value = "按照指定的账户，进行当前通用账户信息的统计")
	@RequestMapping(value = { "/findByGroupRebateAccountId" }, method = { RequestMethod.GET })
	public ResponseModel findByConditions(@ApiParam(name = "rebateAccountId", value = "") String rebateAccountId) {
		try {
			// rebateAccountId is an optional query parameter, so a request without it passes null
			// to the service. Clients reach this handler by its route, not by its method name.
			RebateAccountCommonGroupDetailsVo result = this.rebateAccountCommonGroupDetailsVoService.findByGroupRebateAccountId(rebateAccountId);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
