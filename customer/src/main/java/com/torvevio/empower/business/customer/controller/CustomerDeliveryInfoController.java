/*
 * Exposes customer delivery information under /v1/customerDeliveryInfo as REST operations: create,
 * update, lookup by id, detailed lookup, delete, and two lookups by customer code. Each handler
 * takes its input from the JSON body, URL path or query string and hands it unchanged to
 * CustomerDeliveryInfoService. It then turns the service's return value into a ResponseModel
 * through builders inherited from BaseController. Any RuntimeException from the service is logged
 * with its stack trace and passed to buildHttpResultForException, so the handler still returns a
 * ResponseModel instead of propagating the exception. The controller keeps no state of its own
 * beyond the injected service and the logger.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerDeliveryInfo;
import com.torvevio.empower.business.customer.service.CustomerDeliveryInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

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

@RestController
@Api(tags = "客户收货信息控制器")
@RequestMapping("/v1/customerDeliveryInfo")
public class CustomerDeliveryInfoController extends BaseController{

	/**
	 * Shared by every handler to log the message and stack trace of a caught RuntimeException
	 * before it is turned into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerDeliveryInfoController.class);

	/**
	 * Field-injected by Spring; every handler delegates to it, so the controller can only serve
	 * requests once the container has set it.
	 */
	@Autowired
	private CustomerDeliveryInfoService customerDeliveryInfoService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerDeliveryInfo中的基本信息以外，" + "还可以对customerDeliveryInfo中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（CustomerDeliveryInfo）模型的创建操作" + "传入的customerDeliveryInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值" + "。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody
			@ApiParam(name = "customerDeliveryInfo", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerDeliveryInfo中的基本信息以外，" + "还可以对customerDeliveryInfo中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（CustomerDeliveryInfo）模型的创建操作" + "传入的customerDeliveryInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值" + "。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
			CustomerDeliveryInfo customerDeliveryInfo) {
		try {
			// The response is built from the instance the service returns, not from the request
			// object Spring bound from the JSON body.
			CustomerDeliveryInfo current = customerDeliveryInfoService.create(customerDeliveryInfo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		} 
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（CustomerDeliveryInfo）的修改操作" + "传入的customerDeliveryInfoJSON对象，其主键信息必须有值，" + "服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody
			@ApiParam(name = "customerDeliveryInfo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（CustomerDeliveryInfo）的修改操作" + "传入的customerDeliveryInfoJSON对象，其主键信息必须有值，" + "服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
			CustomerDeliveryInfo customerDeliveryInfo) {
		try {
			CustomerDeliveryInfo current = customerDeliveryInfoService.update(customerDeliveryInfo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		} 
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(
			@PathVariable("id")
			@ApiParam(name = "id", value = "主键")
			String id) {
		try {
			// The id is taken from the URL path, so GET /v1/customerDeliveryInfo/abc passes "abc"
			// to the service.
			CustomerDeliveryInfo current = customerDeliveryInfoService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		} 
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(
			@PathVariable("id")
			@ApiParam(name = "id", value = "主键")
			String id) {
		try {
			customerDeliveryInfoService.deleteById(id);
			// Built with no payload because the service's deleteById gives back no value to
			// return.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		} 
	}
	
	@ApiOperation(value = "按照CustomerDeliveryInfo实体中的（id"
			+ "）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
            @ApiParam("主键")
            @RequestParam("id")
            String id
	) {
		try {
			// Unlike findById, the id here is a query parameter, so a request looks like GET
			// /v1/customerDeliveryInfo/findDetailsById?id=abc.
			CustomerDeliveryInfo result = customerDeliveryInfoService.findDetailsById(id);
            return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findByCustomerCode")
	@ApiOperation("根据客户编码获取收货信息")
	public ResponseModel findByCustomerCode(
			@RequestParam
			@ApiParam("客户编码")
			String customerCode){
		try {
			// The whole collection from the service goes into the response as one payload; this
			// handler imposes no ordering or filtering of its own.
			Set<CustomerDeliveryInfo> deliveryInfos = customerDeliveryInfoService.findByCustomerCode(customerCode);
			return buildHttpResultW(deliveryInfos);
		}catch (RuntimeException e){
			LOGGER.error(e.getMessage(),e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findDefaultUseByCustomerCode")
	@ApiOperation("根据客户编码查询默认收货地址")
	public ResponseModel findDefaultUseByCustomerCode(
			@RequestParam
			@ApiParam("客户编码")
			String customerCode){
		try {
			// Returns a single record rather than a set; choosing which record is the default is
			// left entirely to the service.
			CustomerDeliveryInfo defaultUse = customerDeliveryInfoService.findDefaultByCustomerCode(customerCode);
			return buildHttpResultW(defaultUse);
		}catch (RuntimeException e){
			LOGGER.error(e.getMessage(),e);
			return buildHttpResultForException(e);
		}
	}
}
