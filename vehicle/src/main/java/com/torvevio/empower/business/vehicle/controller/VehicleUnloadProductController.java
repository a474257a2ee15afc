/*
 * Serves HTTP endpoints under /v1/vehicleUnloadProduct to create, patch, read and delete vehicle
 * unload product records, and to list them by their unload document. Each handler hands its
 * request body or id straight to VehicleUnloadProductService and wraps what comes back in a
 * ResponseModel using the builders inherited from BaseController. If the service throws a
 * RuntimeException, the handler logs it and returns the response built for that exception, so the
 * error goes back as a result rather than out of the method. The only shared state is the injected
 * service and the static logger, and the handlers need no particular call order.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadProductService;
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

/**
 * 车辆卸货商品 - 接口层
 */
@RestController
@RequestMapping("/v1/vehicleUnloadProduct")
public class VehicleUnloadProductController extends BaseController {

	/**
	 * 定义当前模型对应的logger对象
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VehicleUnloadProductController.class);

	/**
	 * 当前Controller关联的Service层对象
	 */
	@Autowired
	private VehicleUnloadProductService vehicleUnloadProductService;

	/**
	 * 相关的创建接口。该接口是透传接口，它将VehicleUnloadProduct直接交给vehicleUnloadProductService中的create接口
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleUnloadProduct中的基本信息以外，还可以对vehicleUnloadProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleUnloadProduct）模型的创建操作传入的vehicleUnloadProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@ApiParam(name = "vehicleUnloadProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleUnloadProduct中的基本信息以外，还可以对vehicleUnloadProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleUnloadProduct）模型的创建操作传入的vehicleUnloadProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") 
			@RequestBody VehicleUnloadProduct vehicleUnloadProduct) {
		// The controller does no checks of its own, so any rule on the incoming object, such as
		// the key having to be empty, can only be enforced by the service.
		try {
			// The object passed to the response builder is the one the service returns, not the
			// request body, so whatever the service fills in during creation is what the caller
			// sees.
			VehicleUnloadProduct current = vehicleUnloadProductService.create(vehicleUnloadProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// The log line is written before the error response is built, so the stack trace is
			// kept even though the caller only gets the built response.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 相关的更新接口。请注意，该接口是透传接口，它将VehicleUnloadProduct直接交给vehicleUnloadProductService中的update接口
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleUnloadProduct）的修改操作传入的vehicleUnloadProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@ApiParam(name = "vehicleUnloadProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleUnloadProduct）的修改操作传入的vehicleUnloadProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") 
			@RequestBody VehicleUnloadProduct vehicleUnloadProduct) {
		// Same wrap, log and convert pattern as create; whether the key must exist is left
		// entirely to the service.
		try {
			VehicleUnloadProduct current = vehicleUnloadProductService.update(vehicleUnloadProduct);
			// As with create, the response carries the service's return value rather than the
			// patched request body.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询接口。请注意，该接口是透传接口，它将VehicleUnloadProduct的id
	 * 直接交给vehicleUnloadProductService中的findById接口
	 */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		// The id comes from the path and goes to the service unchanged; a missing record is
		// handled by whatever the service and builder do.
		try {
			VehicleUnloadProduct current = vehicleUnloadProductService.findById(id);
			// Unlike findDetailsById, no property name is passed to the builder here.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的删除接口。请注意，该接口是透传接口，它将根据VehicleUnloadProduct的id
	 * 交给vehicleUnloadProductService中的deleteById进行删除
	 */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		// Deletion yields no object, so success is reported with the builder that takes no
		// payload.
		try {
			vehicleUnloadProductService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			// A failed delete is logged and converted in the same way as the other handlers.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * 关联对象查询
	 *
	 * 按照VehicleUnloadProduct实体中的（vehicleUnload）关联的车辆卸货出库单查询明细，查询的明细包括当前业务表单所有的关联属性。
	 */
	@ApiOperation(value = "按照VehicleUnloadProduct实体中的（vehicleUnload）关联的 车辆卸货出库单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByVehicleUnload", method = RequestMethod.GET)
	public ResponseModel findDetailsByVehicleUnload(@RequestParam(value = "vehicleUnload") @ApiParam(value = "关联的 车辆卸货出库单") String vehicleUnload) {
		// The vehicleUnload request parameter is required by the mapping, so a request without it
		// is rejected before this body runs.
		try {
			Set<VehicleUnloadProduct> result = vehicleUnloadProductService.findDetailsByVehicleUnload(vehicleUnload);
			// The builder gets the returned set together with the name "vehicleUnload", and
			// findDetailsById passes that same name.
			return buildHttpResultW(result,"vehicleUnload");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 主键查询，通过主键值，对单据进行详情查询
	 *
	 * 按照VehicleUnloadProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 */
	@ApiOperation(value = "按照VehicleUnloadProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		// The id arrives here as a required query parameter, whereas findById takes it from the
		// URL path.
		try {
			VehicleUnloadProduct result = vehicleUnloadProductService.findDetailsById(id);
			// The property name passed here is the same as in findDetailsByVehicleUnload, so a
			// change to one of the two calls may also need to be made in the other.
			return buildHttpResultW(result,"vehicleUnload");
		} catch (RuntimeException e) {
			// A failed lookup is logged and turned into a response by the same exception builder
			// used in every other handler.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
