/*
 * Exposes create, update, lookup, detailed lookup and delete of WarehouseInventory records over
 * HTTP under /v1/warehouseInventory. Each handler passes the request body or id straight to the
 * injected service and wraps the outcome with BaseController result helpers. Any RuntimeException
 * is logged and turned into an exception response rather than propagating. Create and update share
 * the collection path and differ only by POST versus PATCH. The id-based read and delete take the
 * id from the path, while the detail read takes it as a query parameter.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseInventory;
import com.torvevio.empower.business.warehouse.service.WarehouseInventoryService;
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
* WarehouseInventoryController的http请求控制实现（当前实体：WarehouseInventory）
*/
@RestController
@RequestMapping("/v1/warehouseInventory")
public class WarehouseInventoryController extends BaseController {
	/**
	* 注入LOGGER，用于记录日志文件
	*/
	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseInventoryController.class);

	/**
	 * The only collaborator; every handler leaves validation, key assignment and persistence to
	 * it, so the controller keeps no per-request state of its own.
	 */
	@Autowired
	private WarehouseInventoryService warehouseInventoryService;
	
	/**
	* 相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseInventory中的基本信息以外，还可以对warehouseInventory中属于OneToMany关联的明细信息一同进行创建
	* 注意：基于（WarehouseInventory）模型的创建操作传入的warehouseInventoryJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	*
	* @param warehouseInventory，输入带有创建信息的warehouseInventory对象
	*
	* @return 返回被创建的WarehouseInventory对象，可以参照WarehouseInventory对象的定义，通过@FormModel来控制需要返回的字段
	*/
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建"
		+ "warehouseInventory中的基本信息以外，还可以对warehouseInventory中属于OneToMany"
		+ "关联的明细信息一同进行创建"
		+ "注意：基于（WarehouseInventory）模型的创建操作传入的warehouseInventoryJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody 
			@ApiParam(name = "warehouseInventory", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建"
				+ "warehouseInventory中的基本信息以外，还可以对warehouseInventory中属于OneToMany"
				+ "关联的明细信息一同进行创建"
				+ "注意：基于（WarehouseInventory）模型的创建操作传入的warehouseInventoryJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseInventory warehouseInventory) {
		try {
			// The body is passed on exactly as deserialized, and any rule about the primary key
			// being empty is left to the service; since @RequestBody is required by default,
			// Spring rejects a request with no body before this line runs.
			WarehouseInventory current = warehouseInventoryService.create(warehouseInventory);

			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Passing the exception as the last argument makes the logger record the stack trace;
			// the failure is then returned as a normal response body instead of reaching Spring's
			// error handling, and throwables that are not RuntimeException are not caught here.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	* 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
	* 注意：基于模型（WarehouseInventory）的修改操作传入的warehouseInventoryJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	*
	* @param warehouseInventory，输入带有更新信息的warehouseInventory对象
	*
	* @return 返回被更新的WarehouseInventory对象，可以参照WarehouseInventory对象的定义，通过@FormModel来控制需要返回的字段
	*/
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了"
		+ "updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany"
		+ "的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInventory）的修改操作传入的warehouseInventoryJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody 
			@ApiParam(name = "warehouseInventory", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了"
				+ "updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany"
				+ "的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseInventory）的修改操作传入的warehouseInventoryJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseInventory warehouseInventory) {
		try {
			// Uses the same empty path as create, so the HTTP method alone decides whether a body
			// is inserted or updated; checking that the key exists is up to the service.
			WarehouseInventory current = warehouseInventoryService.update(warehouseInventory);

			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	* 相关的查询过程，http接口。通过主键进行数据的查询
	*
	* @param id，查询的主键值
	*
	* @return 返回查询到的WarehouseInventory对象，可以参照WarehouseInventory对象的定义，通过@FormModel来控制需要返回的字段
	*/
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id is the raw path segment string, and any conversion or not-found handling
			// happens in the service.
			WarehouseInventory current = warehouseInventoryService.findById(id);

			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	* 相关的删除过程，http接口。通过主键进行数据的删除
	*
	* @param id，删除的主键值
	*
	* @return 返回ResponseModel对象，通常用来说明是否删除成功
	*/
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service call returns nothing, so success here means only that it did not throw.
			warehouseInventoryService.deleteById(id);

			// With no entity to return, the plain result helper is used instead of the one that
			// takes a value.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照WarehouseInventory实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 *
	 * @param id
	 *            : 业务表单id，主键id
	 * @return ResponseModel模型中，正确情况下，会将查询结果当做参数传到'ResponseModel.result'中
	 */
	@ApiOperation("按照WarehouseInventory实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			// A literal path outranks the /{id} pattern in Spring, so GET .../findDetailsById
			// reaches this method rather than findById with the id "findDetailsById"; the id comes
			// from the required ?id= parameter, and a request without it is rejected before this
			// line.
			WarehouseInventory result = warehouseInventoryService.findDetailsById(id);
			// The result includes the associated data loaded by the service, unlike findById,
			// which goes through a different service method.
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
