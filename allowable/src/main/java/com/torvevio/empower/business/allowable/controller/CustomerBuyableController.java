/*
 * Exposes REST endpoints under /v1/customerBuyable that save, fetch, delete and look up customer
 * buyable lists, each by delegating one call to the injected CustomerBuyableService. Every handler
 * wraps that call in the same try block. A result is converted by the inherited BaseController
 * builders, while a RuntimeException is logged with its stack trace and returned as an error
 * response built from it. No state is kept between requests beyond the injected service and the
 * shared logger.
 */
package com.torvevio.empower.business.allowable.controller;

import com.torvevio.empower.business.allowable.entity.CustomerBuyable;
import com.torvevio.empower.business.allowable.service.CustomerBuyableService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "可购清单控制器")
@RequestMapping(value = "/v1/customerBuyable")
public class CustomerBuyableController extends BaseController {
	private final static Logger LOGGER = LoggerFactory.getLogger(CustomerBuyableController.class);

	@Autowired
	private CustomerBuyableService customerBuyableService;

	/**
	 * 新增或修改可购清单
	 *
	 * @param customerBuyable
	 *            实体对象
	 * @return 返回处理完毕后的结果，标准json
	 */
	@PostMapping("")
	@ApiOperation(value = "保存可购清单", notes = "根据提交的数据进行可购清单的新增或修改")
	public ResponseModel save(@RequestBody CustomerBuyable customerBuyable) {
		// The same body handles both insert and update, as the operation notes say; which of the
		// two happens is left to the service, not decided here.
		try {
			CustomerBuyable result = customerBuyableService.save(customerBuyable);
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught, so an Error still propagates to Spring; the message
			// and full stack trace are logged before the error response is built.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			CustomerBuyable current = customerBuyableService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service's deleteById returns nothing, so success is reported through the
			// payload-free buildHttpResult.
			customerBuyableService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 按照主键查询可购清单明细，结果中包含关联的商品清单
	 *
	 * @param id 主键
	 * @return 返回前端http标准的json
	 */
	@ApiOperation(value = "按照CustomerBuyable实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			CustomerBuyable result = this.customerBuyableService.findDetailsById(id);
			// The extra "products" argument is passed to the inherited builder and names the
			// products association that this detail lookup returns, as the two code-based lookups
			// below also do.
			return this.buildHttpResultW(result, "products");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 根据购买者编码查询可购清单
	 * 
	 * @param code
	 * @return
	 */
	@GetMapping("findDetailsByCode")
	@ApiOperation(value = "根据购买者编码查询可购清单")
	public ResponseModel findDetailsByCode(@RequestParam @ApiParam(value = "购买者编码，客户编码或客户级别编码") String code) {
		try {
			// A code may be a customer code or a customer level code, so several lists can match
			// and the service returns a List.
			List<CustomerBuyable> buyables = this.customerBuyableService.findDetailsByCode(code);
			return this.buildHttpResultW(buyables, "products");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 根据购买者编码、购买者类型查询可购清单
	 * 
	 * @param code
	 * @param type
	 * @return
	 */
	@GetMapping("findDetailsByCodeAndType")
	@ApiOperation(value = "根据购买者编码、购买者类型查询可购清单")
	public ResponseModel findDetailsByCodeAndType(
			@RequestParam @ApiParam(value = "购买者编码，客户编码或客户级别编码") String code,
			@RequestParam @ApiParam(value = "购买者类型") Integer type) {
		try {
			// Adding the buyer type narrows the match, so the service returns one CustomerBuyable
			// rather than a list.
			CustomerBuyable buyables = this.customerBuyableService.findDetailsByCodeAndType(code, type);
			return this.buildHttpResultW(buyables, "products");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
