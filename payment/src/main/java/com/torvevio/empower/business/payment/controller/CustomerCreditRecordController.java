/*
 * Serves a paged history of credit changes for one customer by passing the customer code and
 * paging request to CustomerCreditRecordService and returning the resulting page. Page numbers
 * start at 0 and the page size is 50 unless the request gives one. A RuntimeException from the
 * service is logged and turned into an exception response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.CustomerCreditRecord;
import com.torvevio.empower.business.payment.service.CustomerCreditRecordService;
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

@Api(tags = {"客户信用额度记录控制器"})
@RequestMapping(value = {"/v1/customerCreditRecord"})
@RestController
public class CustomerCreditRecordController extends BaseController {
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerCreditRecordController.class);

	@Autowired
	private CustomerCreditRecordService customerCreditRecordService;

	// customerCode is required, so Spring rejects the request before the service is reached if it
	// is missing.
	@GetMapping(value = {"findByCustomerCode"})
	@ApiOperation(value = "根据客户编码查询客户的信用额度变化记录", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByCustomerCode(
			@PageableDefault(50) Pageable pageable,
			@RequestParam @ApiParam("客户编码") String customerCode) {
		try {
			// The Page object is returned whole, so the response carries both the records and the
			// paging totals.
			Page<CustomerCreditRecord> page = customerCreditRecordService.findByCustomerCode(pageable, customerCode);
			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
