/*
 * Exposes HTTP endpoints under /v1/customerLevel that pass each request straight to
 * CustomerLevelService and wrap the outcome in a ResponseModel built by helpers inherited from
 * BaseController. Every handler has the same shape: call one service method, then hand the
 * returned entity, list or page to buildHttpResultW, or call buildHttpResult when the service
 * returns nothing. On a RuntimeException the handler logs it and returns
 * buildHttpResultForException instead. The only fields are the logger and the injected service,
 * and the controller itself does no validation or persistence, so that behaviour lives behind the
 * service calls.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerLevel;
import com.torvevio.empower.business.customer.service.CustomerLevelService;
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

/**
 * 客户级别控制器类 该类为customerLevel表提供http服务
 * 
 */
@RestController
@Api(tags = "客户级别控制器")
@RequestMapping(value = "/v1/customerLevel")
public class CustomerLevelController extends BaseController {

	/**
	 * Shared by every handler to log the message and full stack trace of a caught runtime
	 * exception before it becomes an error response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerLevelController.class);

	/**
	 * Field injection: requests can only be served once Spring has set this, since every endpoint
	 * delegates to it.
	 */
	@Autowired
	private CustomerLevelService customerLevelService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerLevel中的基本信息以外，还可以对customerLevel中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerLevel）模型的创建操作传入的customerLevelJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "customerLevel", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerLevel中的基本信息以外，还可以对customerLevel中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerLevel）模型的创建操作传入的customerLevelJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerLevel customerLevel) {
		// Only RuntimeException is caught, so a runtime failure in the service becomes a
		// ResponseModel from buildHttpResultForException instead of propagating out of the
		// handler; other throwables are not handled here.
		try {
			CustomerLevel current = customerLevelService.create(customerLevel);
			// The object returned by the service, not the request body, is what gets wrapped, and
			// the empty String array is the second argument that every buildHttpResultW call in
			// this controller passes.
			return buildHttpResultW(current, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerLevel）的修改操作传入的customerLevelJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("terminalStaffUpdate")
	public ResponseModel terminalStaffUpdate(@RequestBody @ApiParam(name = "customerLevel", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerLevel）的修改操作传入的customerLevelJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerLevel customerLevel) {
		// POST counterpart of the PATCH update endpoint below: both send the same body to
		// customerLevelService.update, so any change to that method affects both routes.
		try {
			CustomerLevel current = customerLevelService.update(customerLevel);
			return buildHttpResultW(current, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerLevel）的修改操作传入的customerLevelJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "customerLevel", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerLevel）的修改操作传入的customerLevelJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerLevel customerLevel) {
		try {
			CustomerLevel current = customerLevelService.update(customerLevel);
			return buildHttpResultW(current, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@PostMapping("initByTenantCode")
	@ApiOperation(value = "根据经销商编码初始化客户级别")
	public ResponseModel initByTenantCode(@RequestParam @ApiParam(value = "经销商编码") String tenantCode) {
		try {
			// tenantCode is required because @RequestParam defaults to required, so Spring rejects
			// a request without it before this line runs; the service returns nothing, so success
			// produces a result with no payload.
			customerLevelService.initByTenantCode(tenantCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// id comes from the path segment, and whatever the service returns for an unknown id,
			// including null, is wrapped unchanged.
			CustomerLevel current = customerLevelService.findById(id);
			return buildHttpResultW(current, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		// As with initByTenantCode, nothing is returned from the service, so a successful delete
		// carries no data.
		try {
			customerLevelService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照CustomerLevel实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// Unlike findById, the id arrives as a required query parameter rather than a path
			// segment.
			CustomerLevel result = this.customerLevelService.findDetailsById(id);
			return buildHttpResultW(result, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findAll")
	@ApiOperation(value = "查询租户下的所有级别")
	public ResponseModel findAll() {
		try {
			// No filter or tenant input is taken here, so any narrowing of the list happens inside
			// the service.
			List<CustomerLevel> levels = customerLevelService.findAll();
			return buildHttpResultW(levels, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping(value = "findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
			@RequestParam(required = false) @ApiParam(value = "级别名称") String levelName,
			@RequestParam(required = false) @ApiParam(value = "排除的级别编码") List<String> notLevelCodes,
			@RequestParam(required = false) @ApiParam(value = "级别编码") List<String> levelCodes) {
		try {
			// All three keys are always put, even for omitted parameters, so the service receives
			// keys mapped to null and must read null as no filter; capacity 4 with the default
			// 0.75 load factor gives a threshold of 3, which holds these three entries without
			// growing.
			Map<String, Object> conditions = new HashMap<>(4);
			conditions.put("levelName", levelName);
			conditions.put("notLevelCodes", notLevelCodes);
			conditions.put("levelCodes", levelCodes);
			// The Page returned by the service is wrapped whole, so paging metadata travels with
			// the rows in the response.
			Page<CustomerLevel> page = customerLevelService.findByConditions(pageable, conditions);
			return buildHttpResultW(page, new String[0]);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
