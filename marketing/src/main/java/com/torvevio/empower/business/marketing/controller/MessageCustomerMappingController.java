/*
 * Serves HTTP requests under /v1/messageCustomerMapping for records that tie a marketing message
 * to a customer. The handlers cover create, lookup by id, delete by id, and two detail queries,
 * one by id and one by the owning marketing message's id. Each makes a single call to the injected
 * MessageCustomerMappingService and wraps the outcome with BaseController helpers. Any
 * RuntimeException from that call is logged and converted into an error response, so no handler
 * lets it propagate.
 */
package com.torvevio.empower.business.marketing.controller;

import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;
import com.torvevio.empower.business.marketing.service.MessageCustomerMappingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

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

/**
 * 营销短信关联顾客表控制器
 */
@RestController
@RequestMapping("/v1/messageCustomerMapping")
public class MessageCustomerMappingController extends BaseController {

	/**
	 * Shared by all five handlers for logging caught failures together with their stack traces.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MessageCustomerMappingController.class);

	/**
	 * Injected by Spring; every handler depends on it and none checks it for null.
	 */
	@Autowired
	private MessageCustomerMappingService messageCustomerMappingService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageCustomerMapping中的基本信息以外，还可以对messageCustomerMapping中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（MessageCustomerMapping）模型的创建操作传入的messageCustomerMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "messageCustomerMapping", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建messageCustomerMapping中的基本信息以外，还可以对messageCustomerMapping中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（MessageCustomerMapping）模型的创建操作传入的messageCustomerMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") MessageCustomerMapping messageCustomerMapping) {
		try {
			// The body goes to the service unchanged, and the client sees the entity the service
			// returns.
			MessageCustomerMapping current = messageCustomerMappingService.create(messageCustomerMapping);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			// On failure the handler still returns a normal response object, so Spring sees it
			// complete.
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询过程，http接口。通过主键进行数据的查询
	 * 
	 * @param id
	 */
	@GetMapping({ "/{id}" })
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Here the id comes from the URL path, whereas findDetailsById takes it as a query
			// parameter; this plain lookup also passes no property names to the wrap call.
			MessageCustomerMapping current = messageCustomerMappingService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 通过主键删除数据
	 * 
	 * @param id
	 */
	@DeleteMapping({ "/{id}" })
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Deletion returns nothing, so the success response is built with the no-argument
			// helper and carries no data.
			messageCustomerMappingService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 通过marketingMessage属性，查询关联的营销短信的明细
	 * 
	 * @param marketingMessage
	 * @return
	 */
	@ApiOperation(value = "按照MessageCustomerMapping实体中的（marketingMessage）关联的 营销短信表id进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByMarketingMessage", method = RequestMethod.GET)
	public ResponseModel findDetailsByMarketingMessage(@RequestParam(value = "marketingMessage") @ApiParam("关联的 营销短信表id") String marketingMessage) {
		try {
			// One marketing message id can match several mappings, so they come back collected in
			// a Set.
			Set<MessageCustomerMapping> result = messageCustomerMappingService.findDetailsByMarketingMessage(marketingMessage);
			// The name marketingMessage is passed with the set, the same name findDetailsById
			// passes for a single record.
			return this.buildHttpResultW(result, "marketingMessage");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 通过id属性，查询关联的MessageCustomerMapping的明细
	 * 
	 * @param id
	 * @return
	 */
	@ApiOperation(value = "按照MessageCustomerMapping实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam("主键") String id) {
		try {
			// Same key as findById, but the lookup goes through the service's separate detail
			// query.
			MessageCustomerMapping result = messageCustomerMappingService.findDetailsById(id);
			return this.buildHttpResultW(result, "marketingMessage");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
