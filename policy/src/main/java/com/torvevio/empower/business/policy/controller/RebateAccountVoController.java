/*
 * Serves read-only GET queries on rebate accounts. Each handler passes its bound parameters to the
 * injected RebateAccountVoService and wraps the result with buildHttpResultW. On a
 * RuntimeException it logs the error with its stack trace and answers through
 * buildHttpResultForException. The handlers share no state beyond the service and the logger, so
 * they can be called in any order.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.dto.RebateAccountDto;
import com.torvevio.empower.business.policy.service.RebateAccountVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebateAccounts")
public class RebateAccountVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(RebateAccountVoController.class);

	@Autowired
	private RebateAccountVoService rebateAccountVoService;

	/**
	 * Query-string parameters bind onto the RebateAccountDto fields. When the request gives no
	 * page size, the Pageable defaults to 50 rows from page 0, so a bare call returns at most the
	 * first 50 matches.
	 */
	@ApiOperation("该方法用于对返利账户进行分页查询（带结果）")
	@RequestMapping(value = "/findByConditions", method = RequestMethod.GET)
	public ResponseModel findByConditions(@ApiParam(name = "rebatePolicy", value = "") RebateAccountDto conditions,
			@PageableDefault(50) Pageable pageable
	) {
		try {
			// The service takes the Pageable first and the conditions second, the reverse of this
			// handler's parameter order.
			Page<RebateAccountVo> result = rebateAccountVoService.findByConditions(pageable, conditions);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照RebateAccount实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findById", method = RequestMethod.GET)
	public ResponseModel findById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			RebateAccountVo result = rebateAccountVoService.findById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照当前经销商下指定的客户业务编号查询返利账户信息，一个客户最多有一个返利账户")
	@RequestMapping(value = "/findByCustomerCode", method = RequestMethod.GET)
	public ResponseModel findByCustomerCode(@RequestParam("customerCode") @ApiParam("指定的客户业务编号") String customerCode) {
		// Only RuntimeException is caught here and in the other handlers, so any other Throwable
		// escapes to the framework's own error handling.
		try {
			RebateAccountVo result = rebateAccountVoService.findByCustomerCode(customerCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
