/*
 * Exposes REST endpoints under /v1/visitTaskOrderMapping that create, update, fetch, fetch with
 * associations, and delete VisitTaskOrderMapping records, passing each call to the injected
 * VisitTaskOrderMappingService. Every handler has the same shape: call the service, then wrap the
 * returned entity (or nothing, for delete) with a BaseController result builder. On any
 * RuntimeException the handler logs it and answers through buildHttpResultForException instead of
 * letting it propagate. The controller keeps no state beyond the logger and the service reference,
 * so its handlers can be called in any order.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.entity.VisitTaskOrderMapping;
import com.torvevio.empower.business.visit.service.VisitTaskOrderMappingService;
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
 * VisitTaskOrderMappingController 控制器定义
 */
@RestController
@RequestMapping(value = "/v1/visitTaskOrderMapping")
public class VisitTaskOrderMappingController extends BaseController {
	/**
	 * Shared by all handlers to log the full stack trace of a caught RuntimeException before it is
	 * turned into an error response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VisitTaskOrderMappingController.class);

	/**
	 * Field-injected by Spring; every handler dereferences it, so the controller only works inside
	 * a Spring context that holds a VisitTaskOrderMappingService bean.
	 */
	@Autowired
	private VisitTaskOrderMappingService visitTaskOrderMappingService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitTaskOrderMapping中的基本信息以外，还可以对visitTaskOrderMapping中属于OneToMany关联的明细信息一同进行创建注意：基于（VisitTaskOrderMapping）模型的创建操作传入的visitTaskOrderMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = {
			"" })
	public ResponseModel create(
			@ApiParam(name = "visitTaskOrderMapping", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitTaskOrderMapping中的基本信息以外，还可以对visitTaskOrderMapping中属于OneToMany关联的明细信息一同进行创建注意：基于（VisitTaskOrderMapping）模型的创建操作传入的visitTaskOrderMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody VisitTaskOrderMapping visitTaskOrderMapping) {
		// Only RuntimeException is caught, so Errors such as OutOfMemoryError still escape to
		// Spring's own handling; service failures become an error ResponseModel built from the
		// original exception.
		try {
			// The instance returned by the service, not the request body, is what gets sent back,
			// so any values the service fills in appear in the response.
			VisitTaskOrderMapping current = this.visitTaskOrderMappingService.create(visitTaskOrderMapping);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VisitTaskOrderMapping）的修改操作传入的visitTaskOrderMappingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = {
			"" })
	public ResponseModel update(
			@ApiParam(name = "visitTaskOrderMapping", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VisitTaskOrderMapping）的修改操作传入的visitTaskOrderMappingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody VisitTaskOrderMapping visitTaskOrderMapping) {
		try {
			// Same flow as create; nothing here checks the key, so rejecting a missing or unknown
			// key is left to the service.
			VisitTaskOrderMapping current = this.visitTaskOrderMappingService.update(visitTaskOrderMapping);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = {
			"/{id}" })
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id arrives as a path segment, unlike findDetailsById, which takes it as the id
			// query parameter; if the service returns null, that null goes to buildHttpResultW
			// unchanged.
			VisitTaskOrderMapping current = this.visitTaskOrderMappingService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = {
			"/{id}" })
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Shares the /{id} path with findById; the HTTP method, DELETE versus GET, decides
			// which handler Spring dispatches to, and delete has no payload, so the no-argument
			// builder is used.
			this.visitTaskOrderMappingService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照VisitTaskOrderMapping实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = {
			"/findDetailsById" }, method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// Mapped to GET /findDetailsById?id=...; because it is a literal path, Spring prefers
			// it over findById's /{id} pattern for that exact URL, so it is never read as an id.
			VisitTaskOrderMapping result = visitTaskOrderMappingService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
