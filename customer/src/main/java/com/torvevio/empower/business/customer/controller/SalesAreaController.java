/*
 * Exposes sales-area create, update, lookup, delete, paged search and full listing over HTTP under
 * /v1/salesArea. Each handler passes its request data straight to SalesAreaService and wraps what
 * comes back in a ResponseModel through BaseController helpers. Every handler has the same shape:
 * call the service and build a result from its return value, or, on any RuntimeException, log it
 * and return the exception-based response instead. The controller holds no state beyond the
 * injected service and logger.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.SalesArea;
import com.torvevio.empower.business.customer.service.SalesAreaService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@RestController
@Api(tags = "销售区域控制器")
@RequestMapping(value = "/v1/salesArea")
public class SalesAreaController extends BaseController {
	/**
	 * Shared by every handler to record a service failure with its stack trace before it is turned
	 * into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SalesAreaController.class);
	/**
	 * Field-injected by Spring; every handler delegates to it, so it must be set before any
	 * request is served.
	 */
	@Autowired
	private SalesAreaService salesAreaService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建salesArea中的基本信息以外，还可以对salesArea中属于OneToMany关联的明细信息一同进行创建注意：基于（SalesArea）模型的创建操作传入的salesAreaJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "salesArea", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建salesArea中的基本信息以外，还可以对salesArea中属于OneToMany关联的明细信息一同进行创建注意：基于（SalesArea）模型的创建操作传入的salesAreaJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") SalesArea salesArea) {
		try {
			// The body is handed over as deserialized, and the service's return value, not the
			// request body, is what gets wrapped and sent back.
			SalesArea current = salesAreaService.create(salesArea);
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Logged here because the handler then returns normally, so the exception never
			// reaches Spring's own error handling and would otherwise leave no trace.
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（SalesArea）的修改操作传入的salesAreaJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "salesArea", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（SalesArea）的修改操作传入的salesAreaJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") SalesArea salesArea) {
		try {
			// Same flow as create, but through the service's update, so any checks on the incoming
			// object happen there and surface as a caught RuntimeException.
			SalesArea current = salesAreaService.update(salesArea);
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the path segment, so GET /v1/salesArea/abc passes "abc".
			SalesArea current = salesAreaService.findById(id);
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			salesAreaService.deleteById(id);
			// The service's delete returns nothing, so the no-argument result builder is used and
			// the response carries no entity.
			return super.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照SalesArea实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			// Here the id comes from the query string, as in /findDetailsById?id=abc, and the
			// service's details lookup is used instead of findById.
			SalesArea result = salesAreaService.findDetailsById(id);
			return super.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@GetMapping(value = "findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
			@RequestParam(required = false) @ApiParam String salesAreaName) {
		try {
			// The key is always put, even when salesAreaName is omitted, so the service then sees
			// "salesAreaName" mapped to null rather than a missing key.
			Map<String, Object> conditions = new HashMap<String, Object>();
			conditions.put("salesAreaName", salesAreaName);
			// With no paging parameters the Pageable defaults to size 50; page=2&size=20 asks for
			// the third page, rows 40 to 59.
			Page<SalesArea> page = salesAreaService.findByConditions(pageable, conditions);
			return super.buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@GetMapping(value = "findAll")
	@ApiOperation(value = "查询租户下的销售区域")
	public ResponseModel findAll() {
		try {
			// Returns the whole list unpaged, so the response grows with the number of sales
			// areas.
			List<SalesArea> list = salesAreaService.findAll();
			return super.buildHttpResultW(list);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

}
