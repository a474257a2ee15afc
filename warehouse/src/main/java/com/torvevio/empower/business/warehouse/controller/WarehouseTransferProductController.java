/*
 * Exposes REST endpoints under /v1/warehouseTransferProduct to create, update, read and delete
 * transfer product lines, plus two detail lookups: one by line id and one by parent transfer. Each
 * handler passes its input straight to the injected WarehouseTransferProductService and wraps the
 * result with BaseController's response builders. The handlers share no state except the service
 * and the logger, so they need no call order. Every handler catches a RuntimeException from the
 * service, logs it with its stack trace and returns an error response instead of letting it reach
 * Spring.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransferProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferProductService;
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
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/warehouseTransferProduct")
public class WarehouseTransferProductController extends BaseController {

	/**
	 * Static logger shared by every handler; it is used only in the catch blocks to record the
	 * message and stack trace of a failed service call.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(WarehouseTransferProductController.class);

	/**
	 * Field-injected service that does all persistence and checking; the controller adds only
	 * response wrapping.
	 */
	@Autowired
	private WarehouseTransferProductService warehouseTransferProductService;
	
	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseTransferProduct中的基本信息以外，还可以对warehouseTransferProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（WarehouseTransferProduct）模型的创建操作传入的warehouseTransferProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name="warehouseTransferProduct", value="相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseTransferProduct中的基本信息以外，还可以对warehouseTransferProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（WarehouseTransferProduct）模型的创建操作传入的warehouseTransferProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseTransferProduct warehouseTransferProduct) {
		// Only RuntimeException is caught, so an Error thrown inside the service still propagates
		// to Spring's own error handling.
		try {
			// The body is bound from JSON. The operation text says its primary key must be empty
			// so the service can assign one, so any such check happens in the service, not here.
			WarehouseTransferProduct current = warehouseTransferProductService.create(warehouseTransferProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseTransferProduct）的修改操作传入的warehouseTransferProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name="warehouseTransferProduct", value="相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseTransferProduct）的修改操作传入的warehouseTransferProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseTransferProduct warehouseTransferProduct) {
		try {
			// The record to update is identified by the primary key inside the body, not by the
			// URL, which is why PATCH maps to the bare collection path.
			WarehouseTransferProduct current = warehouseTransferProductService.update(warehouseTransferProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(
			@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try {
			// The id comes from the path segment, e.g. GET /v1/warehouseTransferProduct/abc looks
			// up "abc".
			WarehouseTransferProduct current = warehouseTransferProductService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(
			@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try {
			warehouseTransferProductService.deleteById(id);
			// Returns an empty success response because the delete call yields no value.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照WarehouseTransferProduct实体中的（warehouseTransfer）关联的 调拨单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
		@RequestMapping(value = "/findDetailsByWarehouseTransfer",method = RequestMethod.GET)
		public ResponseModel findDetailsByWarehouseTransfer(@RequestParam(value = "warehouseTransfer")@ApiParam(value = "关联的 调拨单")String warehouseTransfer){
			try {
			// The parent transfer is given as a query parameter, e.g. ?warehouseTransfer=T1
			// returns the Set of product lines the service finds for T1.
			Set<WarehouseTransferProduct> result= warehouseTransferProductService.findDetailsByWarehouseTransfer(warehouseTransfer);
			// Unlike the create, update and find-by-path handlers, this one also passes the
			// property name warehouseTransfer to the builder along with the result.
			return buildHttpResultW(result, new String[] {"warehouseTransfer"});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照WarehouseTransferProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
		@RequestMapping(value = "/findDetailsById",method = RequestMethod.GET)
		public ResponseModel findDetailsById(@RequestParam(value = "id")@ApiParam(value = "主键")String id){
			try {
			WarehouseTransferProduct result= warehouseTransferProductService.findDetailsById(id);
			// Passes the same extra builder argument as the set lookup, here for a single line
			// whose id comes from a query parameter rather than a path segment.
			return buildHttpResultW(result, new String[] {"warehouseTransfer"});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
