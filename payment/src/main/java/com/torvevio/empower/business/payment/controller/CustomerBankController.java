/*
 * Exposes REST endpoints under /v1/customerBank to create a customer bank card, delete one by id,
 * and page through the cards of a customer. Each handler only delegates to CustomerBankService and
 * wraps the outcome with BaseController helpers. A RuntimeException from the service is logged
 * with its stack trace and turned into an error response instead of propagating.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.CustomerBank;
import com.torvevio.empower.business.payment.service.CustomerBankService;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "客户银行卡")
@RequestMapping(value = "/v1/customerBank")
public class CustomerBankController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerBankController.class);

	@Autowired
	private CustomerBankService customerBankService;

	/**
	 * 新增:客户银行卡
	 *
	 * @param customerBank 客户银行卡
	 * @return 客户银行卡 的返回Json对象
	 */
	@ApiOperation(value = "新增客户银行卡")
	@PostMapping(value = "")
	public ResponseModel create(@RequestBody @ApiParam("新增客户银行卡") CustomerBank customerBank) {
		try {
			// The entity returned by the service replaces the request body, so the response shows
			// whatever the service filled in or changed rather than the submitted object.
			customerBank = this.customerBankService.create(customerBank);
			return this.buildHttpResult(customerBank);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 删除:客户银行卡
	 *
	 * @param id 主键
	 * @return 返回Json对象
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			this.customerBankService.deleteById(id);
			// No data is passed to the response, only the fact that the deletion did not throw.
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 查询:客户银行卡
	 *
	 * @param pageable 分页参数
	 * @param customerCode 客户编码
	 * @param tstatus 状态
	 * @return 客户银行卡 的返回Json对象
	 */
	@GetMapping(value = "findByCustomerCode")
	@ApiOperation(value = "根据客户编码查询客户的银行卡", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByCustomerCode(@PageableDefault(50) Pageable pageable,
	                                        @RequestParam @ApiParam("客户编码") String customerCode,
	                                        @RequestParam(required = false) @ApiParam("状态") Integer tstatus
	                                        ) {
		try {
			// tstatus is optional and is passed through as null when absent. customerCode is
			// required, so Spring rejects a request without it before this method runs. With no
			// paging parameters, @PageableDefault gives page 0 with size 50.
			Page<CustomerBank> page = this.customerBankService.findByCustomerCode(customerCode, tstatus, pageable);
			return this.buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
