/*
 * Serves a single GET endpoint that looks up a customer bank card by its card number and returns
 * it as a CustomerBankVo, delegating the lookup to CustomerBankVoService.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.CustomerBankVoService;
import com.torvevio.empower.business.payment.vo.CustomerBankVo;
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
@Api(tags = "银行卡信息")
@RequestMapping(value = "/v1/customerBankVo")
public class CustomerBankVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerBankVoController.class);

	@Autowired
	private CustomerBankVoService customerBankVoService;


	/**
	 * 根据银行卡号查询:客户银行卡
	 *
	 * @param cardNum 银行卡号
	 * @return 客户银行卡 的返回Json对象
	 */
	@GetMapping(value = "findByCardNumber")
	@ApiOperation(value = "根据客户编码查询客户的银行卡", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByCardNumber(@RequestParam @ApiParam("银行卡号") String cardNum) {
		try {
			// Takes only the card number and no paging parameters. Whatever object the service
			// returns is wrapped as-is by buildHttpResult, while a RuntimeException is logged and
			// converted to an error response.
			CustomerBankVo customerBankVo = this.customerBankVoService.findByCardNumner(cardNum);
			return this.buildHttpResult(customerBankVo);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
