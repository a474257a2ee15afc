/*
 * Exposes REST endpoints under /v1/vehicleProduct that hand VehicleDistributionProduct request
 * bodies or id strings straight to VehicleDistributionProductService for create, update, lookup by
 * id, detailed lookup and delete. Every handler follows one pattern: call the service once, wrap
 * its result through a BaseController builder, and on a RuntimeException log it and return the
 * response from buildHttpResultForException. No state is kept between requests beyond the injected
 * service.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleDistributionProduct;
import com.torvevio.empower.business.sales.service.vehicle.VehicleDistributionProductService;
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
@RequestMapping("/v1/vehicleProduct")
public class VehicleProductController extends BaseController {
	/**
	 * Used only in the catch blocks, to record each failure's message and stack trace before the
	 * error response is built.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VehicleProductController.class);

	/**
	 * Single shared service that holds every rule about keys, associations and persistence; the
	 * controller adds no checks of its own.
	 */
	@Autowired private VehicleDistributionProductService vehicleDistributionProductService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleProduct中的基本信息以外，还可以对vehicleProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleProduct）模型的创建操作传入的vehicleProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleProduct中的基本信息以外，还可以对vehicleProduct中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleProduct）模型的创建操作传入的vehicleProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", name="vehicleProduct")
			VehicleDistributionProduct vehicleDistributionProduct) {
		try {
			// The request body is passed through unchanged, so the service alone decides how the
			// new entity and its keys are filled in; whatever it returns becomes the payload.
			VehicleDistributionProduct current = vehicleDistributionProductService.create(vehicleDistributionProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Catching RuntimeException turns a service failure into a ResponseModel from
			// buildHttpResultForException instead of letting the exception leave the handler.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleProduct）的修改操作传入的vehicleProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleProduct）的修改操作传入的vehicleProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", name="vehicleProduct")
			VehicleDistributionProduct vehicleDistributionProduct) {
		try {
			// Which fields actually change is decided inside the service; the controller only
			// forwards the body and wraps the returned entity.
			VehicleDistributionProduct current = vehicleDistributionProductService.update(vehicleDistributionProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(value = "主键", name = "id") String id) {
		try {
			// The id comes from the path segment, so GET /v1/vehicleProduct/abc passes the string
			// "abc" to the service.
			VehicleDistributionProduct current = this.vehicleDistributionProductService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(value = "主键", name = "id") String id) {
		try {
			// Delete has no result to return, so the payload-free buildHttpResult() is used on
			// success.
			this.vehicleDistributionProductService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	/**
	 * The literal path /findDetailsById takes precedence over the /{id} pattern for GET, so it is
	 * not routed to findById; the id here comes from a query parameter, as in ?id=abc.
	 */
	@ApiOperation("按照VehicleProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam("id") @ApiParam("主键") String id){
		try {
			VehicleDistributionProduct result = this.vehicleDistributionProductService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
