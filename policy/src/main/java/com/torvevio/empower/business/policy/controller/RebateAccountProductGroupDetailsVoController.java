/*
 * Returns the grouped product-rebate summaries for one rebate account as a Set from
 * RebateAccountProductGroupDetailsVoService.findByRebateAccountId. Its /findByGroupRebateAccountId
 * route shares the /v1/rebateAccountProductDetails prefix with two other controllers. Failures are
 * logged and answered with the BaseController error response.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.RebateAccountProductGroupDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountProductGroupDetailsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 落地返利服务-返利账户实物返利明细统计(RebateAccountProductGroupDetailsVo)控制层
 */
@RestController
@RequestMapping("/v1/rebateAccountProductDetails")
public class RebateAccountProductGroupDetailsVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(RebateAccountProductGroupDetailsVoController.class);

	@Autowired
	private RebateAccountProductGroupDetailsVoService rebateAccountProductGroupDetailsVoService;

	/**
	 * 按照指定的账户，统计商品规格信息
	 * 
	 * @return 统计结果
	 */
	@ApiOperation(value = "按照指定的账户，进行当前商品规格信息的统计，并按照商品规格编号进行排序")
	@RequestMapping(value = { "/findByGroupRebateAccountId" }, method = { RequestMethod.GET })
	public ResponseModel findByConditions(@ApiParam(name = "rebateAccountId", value = "") String rebateAccountId) {
		try {
			// Clients reach this handler by its route, not its method name. rebateAccountId is
			// optional and arrives as null when omitted. The Set is passed on as the service built
			// it, so any ordering depends on the Set implementation the service returns.
			Set<RebateAccountProductGroupDetailsVo> result = this.rebateAccountProductGroupDetailsVoService.findByRebateAccountId(rebateAccountId);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
