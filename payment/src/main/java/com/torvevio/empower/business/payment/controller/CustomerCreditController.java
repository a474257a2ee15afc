/*
 * Exposes the customer credit operations over HTTP under /v1/customerCredit by passing request
 * parameters straight to CustomerCreditService and wrapping each result in a ResponseModel through
 * the BaseController helpers. Every handler has the same shape: one service call, a response built
 * from its return value, and on a RuntimeException an error log with stack trace followed by an
 * exception response instead of letting the error escape. The controller holds no state apart from
 * the injected service. Amount checks, status rules and credit arithmetic all happen in the
 * service. Nothing here forces validReceipt to be called before receipt.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.dto.CustomerCreditDto;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.payment.vo.CustomerCreditVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "客户信用控制器")
@RequestMapping(value = {"/v1/customerCredit"})
@RestController
public class CustomerCreditController extends BaseController {

	// Shared by every handler; each caught exception is logged with its stack trace before the
	// exception response is built.
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerCreditController.class);

	@Autowired
	private CustomerCreditService customerCreditService;

	// The empty path maps this handler to /v1/customerCredit itself, so a POST to the base path
	// with a JSON array initialises several customers in one call.
	@PostMapping(value = {""})
	@ApiOperation(value = "初始化客户的信用")
	public ResponseModel create(@RequestBody @ApiParam(value = "初始化多个客户信用数据") List<CustomerCreditDto> customerCreditDtos) {
		// Only RuntimeException is caught, so any other throwable bypasses the logging and
		// response building here and goes to Spring's own error handling.
		try {
			List<CustomerCredit> customerCredits = this.customerCreditService.init(customerCreditDtos);
			return this.buildHttpResultW(customerCredits);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// The single-customer form of initialisation takes query or form parameters; remark is
	// optional and reaches the service as null when omitted.
	@PostMapping(value = {"init"})
	@ApiOperation(value = "初始化客户的信用")
	public ResponseModel init(@RequestParam @ApiParam("客户编码") String customerCode, @RequestParam @ApiParam("初始额度") BigDecimal initialAmount, @RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.init(customerCode, initialAmount, remark);
			return this.buildHttpResultW(customerCredit);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// The amount is forwarded unchanged, and whether it replaces or adjusts the total is left to
	// the service.
	@PutMapping("updateAmount")
	@ApiOperation(value = "更新客户信用总额度")
	public ResponseModel updateAmount(@RequestParam @ApiParam("客户编码") String customerCode, @RequestParam @ApiParam("调整额度") BigDecimal amount, @RequestParam(required = false) @ApiParam("备注") String remark) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.updateAmount(customerCode, amount, remark);
			return this.buildHttpResultW(customerCredit);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// tstatus is required and bound as an Integer, so Spring rejects a missing or non-numeric
	// value before this method runs.
	@PutMapping(value = {"updateStatus"})
	@ApiOperation("更新客户信用状态")
	public ResponseModel updateStatus(@RequestParam @ApiParam(value = "客户编码") String customerCode, @RequestParam @ApiParam(value = "调整额度") Integer tstatus) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.updateStatis(customerCode, tstatus);
			return this.buildHttpResultW(customerCredit);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// The required businessNo ties the deduction to a business document. The updated
	// CustomerCredit is returned so the caller sees the reduced credit.
	@PostMapping(value = {"receipt"})
	@ApiOperation(value = "该接口功能负责生成基于“授信额度”的应收账款以及相应的收款凭证，在此基础上付款中心中该经销商的信用额度将被立即扣减。")
	public ResponseModel receipt(@RequestParam @ApiParam(value = "客户编码") String customerCode, @RequestParam @ApiParam(value = "支付金额") BigDecimal amount, @RequestParam @ApiParam(value = "业务单号") String businessNo, @RequestParam(required = false) @ApiParam(value = "备注") String remark) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.receipt(customerCode, amount, businessNo, remark);
			return this.buildHttpResultW(customerCredit);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// The boolean is wrapped as the payload, but if the service throws, the caller gets an
	// exception response rather than false, so the two outcomes must be told apart.
	@GetMapping(value = {"validReceipt"})
	@ApiOperation(value = "该接口功能负责验证在扣减信用额度前对信用额度支付的额度校验，如果信用额度不足则返回false，能够正常扣减信用则返回true")
	public ResponseModel validReceipt(@RequestParam @ApiParam(value = "客户编码") String customerCode, @RequestParam @ApiParam(value = "支付金额") BigDecimal amount) {
		try {
			boolean result = this.customerCreditService.validReceipt(customerCode, amount);
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// Takes the same parameters as receipt and returns the updated credit after the service has
	// restored the amount.
	@PostMapping(value = {"recover"})
	@ApiOperation(value = "恢复客户信用的额度")
	public ResponseModel recover(@RequestParam @ApiParam(value = "客户编码") String customerCode, @RequestParam @ApiParam(value = "还款金额") BigDecimal amount, @RequestParam @ApiParam(value = "业务单号") String businessNo, @RequestParam(required = false) @ApiParam(value = "备注") String remark) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.recover(customerCode, amount, businessNo, remark);
			return this.buildHttpResultW(customerCredit);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// Takes no parameters and returns a response without a payload, because the service call
	// returns nothing here.
	@PostMapping(value={"enableAll"})
	@ApiOperation(value="启用所有信用客户账号")
	public ResponseModel enableAll(){
		try {
			this.customerCreditService.enableAll();
			return this.buildHttpResult();
		}catch(RuntimeException e) {
			LOGGER.error(e.getMessage(),e);
			return this.buildHttpResultForException(e);
		}
	}
	// The extra name "customerCreditBills" is passed to buildHttpResultW along with the entity.
	@GetMapping(value = {"findByCustomerCode"})
	@ApiOperation("根据客户编码获取信用信息")
	public ResponseModel findByCustomerCode(@RequestParam @ApiParam("客户编码") String customerCode) {
		try {
			CustomerCredit customerCredit = this.customerCreditService.findByCustomerCode(customerCode);
			return this.buildHttpResultW(customerCredit, "customerCreditBills");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	// When the request carries no size, @PageableDefault sets the page size to 10.
	@GetMapping(value = {"findByConditions"})
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10")
	public ResponseModel findByConditionsForCustomer(@PageableDefault(10) Pageable pageable, HttpServletRequest request) {
		try {
			// Every request parameter is copied, including page and size, so the service also
			// receives the paging values as conditions.
			Map<String, Object> params = new HashMap<>();
			Enumeration<String> names = request.getParameterNames();
			if (names != null) {
				while (names.hasMoreElements()) {
					String name = names.nextElement();
					String[] values = request.getParameterValues(name);
					// A parameter with one value is stored as a String and one with several as a
					// String[], so readers of the map must handle both types. For example,
					// ?status=1 gives "1", and ?code=a&code=b gives ["a","b"]. A parameter with a
					// null value array is skipped.
					if (values != null && values.length == 1) {
						params.put(name, values[0]);
					} else if (values != null && values.length > 1) {
						params.put(name, values);
					}
				}
			}
			// The raw map is wrapped in InvokeParams because that is the condition type
			// findByConditions accepts.
			InvokeParams conditions = new InvokeParams();
			conditions.putInvokeParams(params);
			Page<CustomerCreditVo> page = this.customerCreditService.findByConditions(pageable, conditions);
			return this.buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
