/*
 * Serves a paged list of a customer's wallet transactions, optionally filtered by transaction
 * type, through CustomerWalletBillService. The handler puts the type into a conditions map and
 * passes it with the customer code and paging request to the service. Page numbers start at 0 and
 * the size is 50 unless given. Only RuntimeException is caught; it is logged and turned into an
 * exception response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.CustomerWalletBill;
import com.torvevio.empower.business.payment.service.CustomerWalletBillService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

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
@RequestMapping(value = {"/v1/customerWalletBill"})
public class CustomerWalletBillController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerWalletBillController.class);

	@Autowired
	private CustomerWalletBillService customerWalletBillService;

	@GetMapping(value = {"findByCustomerCodeAndConditions"})
	@ApiOperation(value = "根据客户编码和条件查询客户的交易记录", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByCustomerCodeAndConditions(
			@PageableDefault(50) Pageable pageable,
			@RequestParam @ApiParam(value = "客户编码", required = true) String customerCode,
			@RequestParam(required = false) @ApiParam("交易类型，1：收款 2：恢复余额") Integer type) {
		try {
			Map<String, Object> conditions = Maps.newHashMap();
			// The "type" key is always put into the map, with a null value when the parameter was
			// omitted. Guava's newHashMap returns a HashMap, which accepts null values.
			conditions.put("type", type);
			// The customer code goes as its own argument, separate from the map, which carries
			// only the optional filters.
			Page<CustomerWalletBill> page = this.customerWalletBillService.findByCustomerCodeAndConditions(customerCode, pageable, conditions);
			return this.buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
