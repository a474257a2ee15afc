/*
 * Exposes HTTP endpoints under /v1/productPriceModifyLog to create, update, fetch, delete and
 * fetch-with-associations ProductPriceModifyLog records. Each handler passes its request body or
 * id straight to the injected service and wraps what comes back in a ResponseModel through the
 * BaseController helpers. A RuntimeException from the service is logged with its stack trace and
 * turned into an error ResponseModel instead of propagating. No request state is kept; the only
 * fields are the shared logger and service.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductPriceModifyLog;
import com.torvevio.empower.business.product.service.ProductPriceModifyLogService;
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

@RestController
@RequestMapping("/v1/productPriceModifyLog")
public class ProductPriceModifyLogController extends BaseController {
	/**
	 * One logger shared by every handler; it records only failures, never successful calls.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductPriceModifyLogController.class);
	/**
	 * Field injection; the service does all persistence and validation, and this controller adds
	 * no checks of its own.
	 */
	@Autowired
	private ProductPriceModifyLogService productPriceModifyLogService;

	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productPriceModifyLog中的基本信息以外，还可以对productPriceModifyLog中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductPriceModifyLog）模型的创建操作传入的productPriceModifyLogJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "productPriceModifyLog", 
			value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productPriceModifyLog中的基本信息以外，还可以对productPriceModifyLog中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductPriceModifyLog）模型的创建操作传入的productPriceModifyLogJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductPriceModifyLog productPriceModifyLog
			) {
		// Only RuntimeException is caught here, so an Error escapes to the framework's own
		// handling.
		try {
			// The body is handed over unchanged; any rule about the primary key being empty is
			// enforced, if at all, inside the service.
			ProductPriceModifyLog current = productPriceModifyLogService.create(productPriceModifyLog);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Logging the exception object as well as its message keeps the stack trace before it
			// is reduced to a response.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductPriceModifyLog）的修改操作传入的productPriceModifyLogJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "productPriceModifyLog", 
			value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductPriceModifyLog）的修改操作传入的productPriceModifyLogJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductPriceModifyLog productPriceModifyLog
			) {
		try {
			// PATCH carries the whole entity, and which of its fields actually change is decided
			// entirely by the service's update.
			ProductPriceModifyLog current = productPriceModifyLogService.update(productPriceModifyLog);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Whatever the service returns for an unknown id, including null, is passed to
			// buildHttpResultW as is.
			ProductPriceModifyLog current = productPriceModifyLogService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			productPriceModifyLogService.deleteById(id);
			// The service returns nothing for a delete, so the response uses the payload-free
			// buildHttpResult.
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * The id comes as a query parameter on the literal path /findDetailsById; Spring prefers that
	 * literal pattern over /{id}, so a GET on it is not routed to findById.
	 */
	@ApiOperation("按照ProductPriceModifyLog实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			ProductPriceModifyLog result = productPriceModifyLogService
					.findDetailsById(id);
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
