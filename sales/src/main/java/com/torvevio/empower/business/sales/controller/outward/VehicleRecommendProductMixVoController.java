/*
 * Read-only lookups of VehicleRecommendProductMixVo under /v1/vehicleRecommendProductMixVo, one by
 * id and one by code, both delegating to VehicleRecommendProductMixVoService. Both handlers wrap
 * the result with buildHttpResultW and the "detail" argument. Both log any RuntimeException with
 * its stack trace before building the error response through buildHttpResultForException.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixVoService;
import com.torvevio.empower.business.sales.vo.VehicleRecommendProductMixVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/vehicleRecommendProductMixVo")
public class VehicleRecommendProductMixVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(VehicleRecommendProductMixVoController.class);
	
	
	/**
	 * Field-injected by Spring; the two handlers differ only in which lookup they call on this
	 * service.
	 */
	@Autowired
	private VehicleRecommendProductMixVoService vehicleRecommendProductMixVoService;

	
	@ApiOperation(value = "按照VehicleRecommendProductMix实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			VehicleRecommendProductMixVo result = this.vehicleRecommendProductMixVoService.findDetailsById(id);
			return super.buildHttpResultW(result, "detail");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	/**
	 * code is a required query parameter, so Spring answers a request without it with an error
	 * before the service is ever called.
	 */
	@ApiOperation(value = "按照VehicleRecommendProductMix实体中的（code）编码进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByCode(@RequestParam("code") @ApiParam("编码 ") String code) {
		try {
			VehicleRecommendProductMixVo result = this.vehicleRecommendProductMixVoService.findDetailsByCode(code);
			return super.buildHttpResultW(result, "detail");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
}
