/*
 * Handles HTTP requests for VehicleRecommendProductMix records under
 * /v1/vehicleRecommendProductMix. Create and update work on a whole set of mixes tied to one
 * outward plan. For those two handlers, the controller turns the outwardPlanId query parameter
 * into an OutwardPlan carrying only the id and passes it with the set to
 * VehicleRecommendProductMixService. Results are wrapped by buildHttpResultW with an extra string
 * argument. Any RuntimeException is logged and converted by buildHttpResultForException.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.entity.outward.VehicleRecommendProductMix;
import com.torvevio.empower.business.sales.service.outward.VehicleRecommendProductMixService;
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
 * 相关的控制层，VehicleRecommendProductMix的HTTP请求控制层
 * 
 */
@RestController
@RequestMapping(value = "/v1/vehicleRecommendProductMix")
public class VehicleRecommendProductMixController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(VehicleRecommendProductMixController.class);
	
	@Autowired
	private VehicleRecommendProductMixService vehicleRecommendProductMixService;

	/**
	 * The JSON array in the body becomes a Set, so elements that are equal under the entity's
	 * equals and hashCode collapse into one before the service sees them; outwardPlanId is a
	 * required query parameter, so Spring rejects a request without it before this method runs.
	 */
	@ApiOperation(value = "车销推荐商品组合创建")
	@PostMapping(value = "")
	public ResponseModel create(@RequestBody @ApiParam(name = "mixs", value = "车销推荐商品组合创建") Set<VehicleRecommendProductMix> mixs, @RequestParam(name = "outwardPlanId") @ApiParam(name = "outwardPlanId", value = "出车计划ID") String outwardPlanId) {
		try {
			// Only the id is set on this new OutwardPlan, so it acts purely as a reference for the
			// service and none of the plan's other fields are filled here.
			OutwardPlan outwardPlan = new OutwardPlan();
			outwardPlan.setId(outwardPlanId);
			Set<VehicleRecommendProductMix> current = this.vehicleRecommendProductMixService.create(mixs, outwardPlan);
			// The "detail" argument goes to the inherited builder together with the returned set;
			// update and findDetailsById pass the same value.
			return super.buildHttpResultW(current, "detail");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	/**
	 * Same shape as create and at the same path, but mapped to PATCH, so the HTTP method picks
	 * between the two.
	 */
	@ApiOperation(value = "车销推荐商品组合更新")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "mixs", value = "车销推荐商品组合更新") Set<VehicleRecommendProductMix> mixs, @RequestParam(name = "outwardPlanId") @ApiParam(name = "outwardPlanId", value = "出车计划ID") String outwardPlanId) {
		try {
			OutwardPlan outwardPlan = new OutwardPlan();
			outwardPlan.setId(outwardPlanId);
			Set<VehicleRecommendProductMix> current = this.vehicleRecommendProductMixService.update(mixs, outwardPlan);
			return super.buildHttpResultW(current, "detail");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "通过主键id进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			VehicleRecommendProductMix current = this.vehicleRecommendProductMixService.findById(id);
			// The second argument here is not the "detail" passed by the other handlers of this
			// controller.
			return super.buildHttpResultW(current, "");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "通过主键id进行数据的删除")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			this.vehicleRecommendProductMixService.deleteById(id);
			return super.buildHttpResult();
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	/**
	 * The literal /findDetailsById path outranks /{id} in Spring's matching, so GET requests to it
	 * arrive here, with the id taken from the query string.
	 */
	@ApiOperation(value = "按照VehicleRecommendProductMix实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			VehicleRecommendProductMix result = this.vehicleRecommendProductMixService.findDetailsById(id);
			return super.buildHttpResultW(result, "detail");
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
}
