/*
 * Exposes VehicleVo objects over HTTP under /v1/vehicleVo with create, update and lookup by id,
 * and no delete. Each handler calls a single VehicleVoService method and wraps its result through
 * the helpers inherited from BaseController. Any RuntimeException is logged and returned as an
 * error ResponseModel instead of propagating.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.service.VehicleVoService;
import com.torvevio.empower.business.vehicle.vo.VehicleVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * vehicleVo控制层
 * </p>
 */
@RestController
@RequestMapping(value = "/v1/vehicleVo")
public class VehicleVoController extends BaseController {

	/**
	 * Used by every handler to log a caught exception with its stack trace.
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(VehicleVoController.class);

	/**
	 * Injected by Spring; the handlers keep no other shared state.
	 */
	@Autowired
	private VehicleVoService vehicleVoService;

	/**
	 * 相关的创建过程
	 * @param vehicleVo 待创建的VehicleVo对象
	 */
	@ApiOperation(value = "相关的创建过程")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "VehicleVo",
			value = "相关的创建过程") VehicleVo vehicleVo) {
		try {
			// The instance returned by the service is wrapped, so changes the server makes during
			// creation are visible in the response.
			VehicleVo current = this.vehicleVoService.create(vehicleVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的更新过程
	 * @param vehicleVo 待更新的VehicleVo对象
	 */
	@ApiOperation(value = "相关的更新过程")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "VehicleVo",
			value = "相关的更新过程") VehicleVo vehicleVo) {
		try {
			// Same empty path as create; only PATCH versus POST selects this handler.
			VehicleVo current = this.vehicleVoService.update(vehicleVo);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询过程，http接口。通过主键查询明细信息
	 * @param id 主键
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The plain GET /{id} route calls the service's details lookup, so this endpoint
			// returns the detailed form rather than a separate basic view.
			VehicleVo current = this.vehicleVoService.findDetailsById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
