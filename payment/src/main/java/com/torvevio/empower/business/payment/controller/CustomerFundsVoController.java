/*
 * Looks up a customer's funds flow for a time range by forwarding startTime, endTime and type to
 * CustomerFundsVoService and returning the CustomerFundsVo it builds. The times arrive as raw
 * strings, and any parsing or validation of them is left to the service. Per the parameter
 * description, type 1 means all entries, 2 payments and 3 receipts. A RuntimeException is logged
 * and returned as an exception response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.CustomerFundsVoService;
import com.torvevio.empower.business.payment.vo.CustomerFundsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = {"客户流水信息控制器"})
@RequestMapping(value = {"/v1/customerFundsVo"})
public class CustomerFundsVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerFundsVoController.class);

	@Autowired
	private CustomerFundsVoService customerFundsVoService;

	// The Java method is named findByConditions, but the mapped URL is findByTimes, and clients
	// must call that URL.
	@GetMapping(value = {"findByTimes"})
	@ApiOperation(value = "根据客户传递的时间查询流水信息")
	public ResponseModel findByConditions(@RequestParam @ApiParam("开始时间") String startTime,
			@RequestParam @ApiParam("结束时间") String endTime, @RequestParam @ApiParam("类型 1、全部 2、支付 3、收款") Integer type) {
		try {
			CustomerFundsVo customerFundsVo = this.customerFundsVoService.findByTimes(startTime, endTime, type);
			// The name "customerFundsBillVos" is passed to buildHttpResultW in a String array
			// along with the result object.
			return this.buildHttpResultW(customerFundsVo, new String[] { "customerFundsBillVos" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
