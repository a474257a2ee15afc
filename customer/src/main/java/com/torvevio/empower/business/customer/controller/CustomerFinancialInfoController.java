/*
 * Exposes create, update, lookup, delete and detail queries for CustomerFinancialInfo over HTTP
 * under /v1/customerFinancialInfo. Each handler passes its bound input straight to the injected
 * service and wraps the service's return value in a ResponseModel using the inherited
 * BaseController builders. Every handler follows the same pattern: a RuntimeException from the
 * service is logged with its stack trace and turned into an error ResponseModel by
 * buildHttpResultForException, so it does not propagate. Apart from the service reference and the
 * logger, the controller keeps no state between requests.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerFinancialInfo;
import com.torvevio.empower.business.customer.service.CustomerFinancialInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level mapping prefixes every route below, so create and update both use the bare
 * /v1/customerFinancialInfo path and differ only by HTTP method, POST versus PATCH.
 */
@RestController
@RequestMapping(value = {"/v1/customerFinancialInfo" })
public class CustomerFinancialInfoController extends BaseController {
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerFinancialInfoController.class);

	// All data access goes through this service; the controller itself only binds input, wraps
	// results and translates errors.
	@Autowired
	private CustomerFinancialInfoService customerFinancialInfoService;


	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerFinancialInfo中的基本信息以外，还可以对customerFinancialInfo中属于OneToMany关联的明细信息一同进行创建" +
			"注意：基于（CustomerFinancialInfo）模型的创建操作传入的customerFinancialInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = { "" })
	public ResponseModel create(
		@RequestBody @ApiParam(name="customerFinancialInfo", value="相关的创建过程，http接口。请注意该创建过程除了可以创建customerFinancialInfo中的基本信息以外，还可以对customerFinancialInfo中属于OneToMany关联的明细信息一同进行创建" +
			"注意：基于（CustomerFinancialInfo）模型的创建操作传入的customerFinancialInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerFinancialInfo customerFinancialInfo) {
		// Spring binds the JSON body to the entity before this method runs. The object the service
		// returns, not the request object, is what gets wrapped and sent back.
		try {
			CustomerFinancialInfo current = customerFinancialInfoService.create(customerFinancialInfo);
			return buildHttpResultW(current);
		} catch(RuntimeException e) {
			// Passing the exception as the last argument keeps its stack trace in the log. Only
			// RuntimeException is caught, so Errors still reach the servlet container.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
			"包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，" +
			"但需要开发人员自行在Service层完善其更新过程" +
			"注意：基于模型（CustomerFinancialInfo）的修改操作传入的customerFinancialInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = { "" })
	public ResponseModel update(
		@RequestBody @ApiParam(name="customerFinancialInfo", value="相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
			"包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，" +
			"但需要开发人员自行在Service层完善其更新过程" +
			"注意：基于模型（CustomerFinancialInfo）的修改操作传入的customerFinancialInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerFinancialInfo customerFinancialInfo) {
		// This uses the same wrap-and-translate pattern as create. Because the service's result is
		// returned, any changes the service makes to the entity appear in the response.
		try {
			CustomerFinancialInfo current = customerFinancialInfoService.update(customerFinancialInfo);
			return buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}


	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = { "/{id}" })
	public ResponseModel findById(
		@PathVariable("id") @ApiParam(name="id", value="主键") java.lang.String id) {
		// The id comes from the path segment: GET /v1/customerFinancialInfo/abc passes "abc" to
		// the service.
		try {
			CustomerFinancialInfo current = customerFinancialInfoService.findById(id);
			return buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	
	// This DELETE shares the /{id} path with the GET above; Spring picks the handler by HTTP
	// method.
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = { "/{id}" })
	public ResponseModel deleteById(
		@PathVariable("id") @ApiParam(name="id", value="主键") java.lang.String id) {
		try {
			customerFinancialInfoService.deleteById(id);
			// There is no entity to echo back, so success is reported with the no-argument
			// buildHttpResult.
			return buildHttpResult();
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
 	 * 按照CustomerFinancialInfo实体中的（customer）关联的 客户信息进行查询明细查询
 	 * @param customer 客户信息
 	 * @return 数据查询的明细信息，包括明细中的明细信息
 	 */
	@ApiOperation("按照CustomerFinancialInfo实体中的（customer）关联的 客户信息进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByCustomer", method = RequestMethod.GET)
	public ResponseModel findDetailsByCustomer(
		@RequestParam("customer") @ApiParam("关联的 客户信息") String customer){
		// The customer value arrives as a query parameter, as in
		// /findDetailsByCustomer?customer=c1. The service returns a single CustomerFinancialInfo,
		// not a list, so this endpoint yields at most one record per customer value.
		try {
			CustomerFinancialInfo result = customerFinancialInfoService.findDetailsByCustomer(customer);
			return buildHttpResultW(result);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
 	 * 按照CustomerFinancialInfo实体中的（id）主键进行查询明细查询
 	 * @param id 主键
 	 * @return 数据查询的明细信息，包括明细中的明细信息
 	 */
	@ApiOperation("按照CustomerFinancialInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
		@RequestParam("id") @ApiParam("主键") String id){
		// Unlike findById, the id here is a query parameter (?id=...), and the lookup goes through
		// the service's details query rather than findById.
		try {
			CustomerFinancialInfo result = customerFinancialInfoService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
