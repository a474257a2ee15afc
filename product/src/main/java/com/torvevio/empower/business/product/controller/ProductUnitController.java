/*
 * Exposes product units over HTTP under /v1/productUnit, with handlers to create, update, look up,
 * delete, page through, list enabled units and switch units on or off in bulk. Each handler passes
 * its request data to the injected ProductUnitService and wraps what comes back with the response
 * builders inherited from BaseController. A RuntimeException from the service is logged with its
 * stack trace and turned into an error ResponseModel rather than reaching the framework. The
 * handlers share only the service and the logger, so no call order is needed between them.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.service.ProductUnitService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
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
 * 单位存储 Controller层
 * 
 * 对外提供Http接口访问服务
 */
@RestController
@RequestMapping("/v1/productUnit")
public class ProductUnitController extends BaseController {
	
	/**
	 * Every handler writes the exception message and full stack trace here before building the
	 * error response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductUnitController.class);
	
	/**
	 * Filled in by Spring field injection; all persistence and validation work happens inside this
	 * service.
	 */
	@Autowired
	private ProductUnitService productUnitService;
	
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnit中的基本信息以外，还可以对productUnit中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductUnit）模型的创建操作传入的productUnitJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "productUnit", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnit中的基本信息以外，还可以对productUnit中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductUnit）模型的创建操作传入的productUnitJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnit productUnit) {
		// Only RuntimeException is caught, so only unchecked failures from the service become an
		// error ResponseModel.
		try {
			ProductUnit current = productUnitService.create(productUnit);
			// The entity returned by the service is the one wrapped, not the request body, so
			// values assigned by the server appear in the response.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
			+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductUnit）的修改操作传入的productUnitJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "productUnit", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
			+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductUnit）的修改操作传入的productUnitJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnit productUnit) {
		try {
			// Unlike create, the primary key must be present in the body for the service to find
			// the existing record.
			ProductUnit current = productUnitService.update(productUnit);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(
			@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the URL path, as in GET /v1/productUnit/abc.
			ProductUnit current = productUnitService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(
			@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service call returns nothing to send back, so on success a response without a
			// payload is built.
			productUnitService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	
	@ApiOperation("按照ProductUnit实体中的（id）主键进行查询明细查询，"
			+ "查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// The id is read from the query string, as in /findDetailsById?id=abc, rather than
			// from the path as findById does.
			ProductUnit result = productUnitService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * unitName is a required parameter, so Spring rejects a request without it before this method
	 * runs; the page size defaults to 50 when size is absent.
	 */
	@ApiOperation(value = "分页查询")
	@GetMapping("/findByConditions")
	public ResponseModel findByConditions(@RequestParam(value = "unitName") @ApiParam(value = "单位名称") String unitName,
										  @ApiParam(value = "分页查询，分页参数为page和size，page从0开始，size默认50")
										  @PageableDefault(50) Pageable pageable) {
		try {
			// Note the argument order: the Pageable comes first and the name second. For example,
			// ?unitName=kg&page=1&size=20 asks for the second page of 20 rows.
			Page<ProductUnit> categories = productUnitService.findByConditions(pageable, unitName);
			return this.buildHttpResultW(categories);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "查询所有启用的")
	@GetMapping("/findByEnable")
	public ResponseModel findByEnable() {
		try {
			// Takes no parameters; the service alone decides which units count as enabled.
			List<ProductUnit> productUnitSet = productUnitService.findByEnable();
			return this.buildHttpResultW(productUnitSet);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "批量启用")
	@PatchMapping("/enables")
	public ResponseModel enables(@RequestParam(name = "ids") String[] ids) {
		try {
			Set<ProductUnit> productUnitSet = productUnitService.enables(ids);
			// Unlike the other handlers, this one passes the property name "parent" to the
			// response builder along with the set.
			return this.buildHttpResultW(productUnitSet, new String[] { "parent" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "批量禁用")
	@PatchMapping("/disables")
	public ResponseModel disables(@RequestParam(name = "ids") String[] ids) {
		try {
			// Mirrors enables: same id binding, and the same "parent" argument to the response
			// builder.
			Set<ProductUnit> productUnitSet = productUnitService.disables(ids);
			return this.buildHttpResultW(productUnitSet, new String[] { "parent" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
}
