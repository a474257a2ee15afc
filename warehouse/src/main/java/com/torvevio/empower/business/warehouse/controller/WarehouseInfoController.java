/*
 * Exposes warehouse-information operations as REST endpoints under /v1/warehouseInfo, with every
 * handler delegating to WarehouseInfoService and wrapping the outcome in a ResponseModel. Each
 * handler has the same shape: call one service method, then build a success response.
 * buildHttpResultW is used when there is a payload and buildHttpResult when there is none. A
 * RuntimeException is logged and turned into an error response by buildHttpResultForException. The
 * handlers share only the injected service and the logger, so at this layer none of them depends
 * on another having been called first.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库信息 Controller
 * 
 */
@RestController
@Api(tags = "仓库信息控制器")
@RequestMapping(value = "/v1/warehouseInfo")
public class WarehouseInfoController extends BaseController {

	/**
	 * Used only inside the catch blocks, where it records both the message and the full stack
	 * trace before the error is turned into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseInfoController.class);

	/**
	 * Field-injected by Spring, and every handler below goes through this one service instance.
	 */
	@Autowired
	private WarehouseInfoService warehouseInfoService;

	@ApiOperation(
			value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseInfo中的基本信息以外，还可以对warehouseInfo中属于OneToMany关联的明细信息一同进行创建" +
					"注意：基于（WarehouseInfo）模型的创建操作传入的warehouseInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
					"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
	)
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "warehouseInfo", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseInfo中的基本信息以外，还可以对warehouseInfo中属于OneToMany关联的明细信息一同进行创建" +
					"注意：基于（WarehouseInfo）模型的创建操作传入的warehouseInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
					"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseInfo warehouseInfo) {
		// Only RuntimeException is caught, so a service failure reaches the client as a
		// ResponseModel instead of Spring's default error handling; checked exceptions and Errors
		// are not handled here.
		try {
			// The JSON body is bound straight to the entity, and the ApiOperation text requires
			// its primary key to be empty so the server can assign one.
			WarehouseInfo current = warehouseInfoService.create(warehouseInfo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * This PATCH route and the PUT updateWarehouse route call the same service update method, so a
	 * change in update behaviour affects both.
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInfo）的修改操作传入的warehouseInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "warehouseInfo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInfo）的修改操作传入的warehouseInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseInfo warehouseInfo) {
		try {
			// What gets persisted depends entirely on the service, which per the annotation copies
			// only fields marked updateable.
			WarehouseInfo current = warehouseInfoService.update(warehouseInfo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * Duplicates the PATCH update under a PUT path so clients limited to PUT reach the same logic.
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInfo）的修改操作传入的warehouseInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PutMapping("updateWarehouse")
	public ResponseModel updateWarehouse(
			@RequestBody @ApiParam(name = "warehouseInfo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInfo）的修改操作传入的warehouseInfoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseInfo warehouseInfo) {
		try {
			WarehouseInfo current = warehouseInfoService.update(warehouseInfo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@PutMapping("enable")
	@ApiOperation("启用仓库")
	public ResponseModel enable(@RequestParam @ApiParam("仓库编码") String warehouseCode) {
		try {
			warehouseInfoService.enable(warehouseCode);
			// Success carries no data, so the caller must query again if it needs the warehouse's
			// new state.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Mirrors enable, with the same required query parameter and an empty success response.
	 */
	@PutMapping("disable")
	@ApiOperation("禁用仓库")
	public ResponseModel disable(@RequestParam @ApiParam("仓库编码") String warehouseCode) {
		try {
			warehouseInfoService.disable(warehouseCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}


	/**
	 * Takes a tenant code rather than a warehouse code; whatever is created for that tenant is
	 * decided in the service, and the response reports only success or failure.
	 */
	@PutMapping("initByTenantCode")
	@ApiOperation("根据经销商编码初始化虚拟仓库")
	public ResponseModel initByTenantCode(@RequestParam @ApiParam("经销商编码") String tenantCode) {
		try {
			warehouseInfoService.initByTenantCode(tenantCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service result is passed unchanged to buildHttpResultW, so what a caller sees
			// for an unknown id depends on the service and that helper.
			WarehouseInfo current = warehouseInfoService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * This route shares the /{id} path with findById, and Spring tells them apart only by HTTP
	 * method (DELETE here, GET there).
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			warehouseInfoService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Takes id as a query parameter instead of a path variable, so it does not collide with the
	 * GET /{id} route above.
	 */
	@ApiOperation(value = "按照WarehouseInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			WarehouseInfo result = warehouseInfoService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照WarehouseInfo实体中的（warehouseCode）仓库编码进行查询")
	@RequestMapping(value = "/findByWarehouseCode", method = RequestMethod.GET)
	public ResponseModel findByWarehouseCode(@RequestParam("warehouseCode") @ApiParam("仓库编码") String warehouseCode) {
		try {
			WarehouseInfo result = warehouseInfoService.findByWarehouseCode(warehouseCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@GetMapping("findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, @RequestParam(required = false) @ApiParam("关键字") String keyword) {
		try {
			// The map is built per request, and "keyword" is always put, even as null when the
			// parameter is absent, so the service must accept a null keyword.
			Map<String, Object> conditions = Maps.newHashMap();
			conditions.put("keyword", keyword);
			Page<WarehouseInfo> page = warehouseInfoService.findByConditions(pageable,conditions);
			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Takes no parameters; per the annotation notes, limiting results to the current tenant and to
	 * enabled warehouses is left to the service.
	 */
	@GetMapping("findAll")
	@ApiOperation(value = "查询当前租户下的所有仓库", notes = "只返回状态启用的仓库")
	public ResponseModel findAll() {
		try {
			List<WarehouseInfo> result = warehouseInfoService.findAll();
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findByAreaCode")
	@ApiOperation(value = "根据区域编号查询仓库", notes = "只返回状态启用的仓库")
	public ResponseModel findByAreaCode(@RequestParam("areaCode") @ApiParam("区域编号") String areaCode) {
		try {
			// The areaCode parameter is required, and per the notes only enabled warehouses come
			// back.
			List<WarehouseInfo> result = warehouseInfoService.findByAreaCode(areaCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findByCustomerCode")
	@ApiOperation(value = "根据客户编码查询客户所属区域下的仓库", notes = "只返回状态启用的仓库")
	public ResponseModel findByCustomerCode(@RequestParam("customerCode") @ApiParam("客户编号") String customerCode) {
		try {
			// Resolving the customer to its area and then to that area's warehouses is done in the
			// service; this handler only forwards the code.
			List<WarehouseInfo> result = warehouseInfoService.findByCustomerCode(customerCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
