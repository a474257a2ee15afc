/*
 * Provides a paged GET endpoint that lists a customer's credit bill records by customer code,
 * delegating the query to CustomerCreditBillService and wrapping the page in a response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.CustomerCreditBill;
import com.torvevio.empower.business.payment.service.CustomerCreditBillService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "客户信用流水控制器")
@RequestMapping(value = "/v1/customerCreditBill")
public class CustomerCreditBillController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerCreditBillController.class);

	@Autowired
	private CustomerCreditBillService customerCreditBillService;

	/**
	 * 查询:客户信用流水
	 *
	 * @param pageable 分页参数
	 * @param customerCode 客户编码
	 * @return 客户信用流水 的返回Json对象
	 */
	@GetMapping(value = "findByCustomerCode")
	@ApiOperation(value = "根据客户编码查询客户的信用流水记录", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByCustomerCode(@PageableDefault(50) Pageable pageable,
	                                        @RequestParam @ApiParam("客户编码") String customerCode) {
		try {
			// customerCode is mandatory, so Spring rejects a request without it before this runs.
			// Page and size default to 0 and 50, e.g. ?page=2 with no size returns the third page
			// of 50 records. A RuntimeException from the query is logged and returned as an error
			// response rather than thrown.
			Page<CustomerCreditBill> page = this.customerCreditBillService.findByCustomerCode(customerCode, pageable);
			return this.buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}


}
