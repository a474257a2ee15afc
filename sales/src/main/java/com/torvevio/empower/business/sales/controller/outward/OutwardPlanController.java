/*
 * REST controller for outward plan records under /v1/outwardPlan, covering create, update, lookup,
 * delete, status change, paged search and a product search. Each handler makes one call to the
 * injected OutwardPlanService and wraps what comes back with a BaseController response builder.
 * Detail lookups pass DETAIL_PROPS to buildHttpResultW, while plain lookups pass an array holding
 * only an empty string. Every handler catches RuntimeException, logs it with its stack trace, and
 * returns buildHttpResultForException(e) instead of letting it reach the framework.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.dto.OutwardPlanDto;
import com.torvevio.empower.business.sales.entity.outward.OutwardPlan;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanService;
import com.torvevio.empower.business.sales.vo.OutwardPlanVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/*** 
 *OutwardPlan的Controller的类 
 */
@RestController
@RequestMapping("/v1/outwardPlan")
public class OutwardPlanController extends BaseController {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(OutwardPlanController.class);
	/**
	 * Property paths given to buildHttpResultW by every detail-style endpoint, including the
	 * nested "productMix.detail", so those responses share one property list. Changing it changes
	 * the output of all of them at once.
	 */
	private static final String[] DETAIL_PROPS = {"route", "productMix", "productMix.detail", "planFrequency"};
	
	
	
	/**
	 * Field injection: each handler assumes Spring has set this before any request arrives.
	 */
	@Autowired
	private OutwardPlanService outwardPlanService;
	
	@ApiOperation(value = "出车计划创建")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name="outwardPlan", value="出车计划创建") OutwardPlan outwardPlan) {
		try {
			// The body is handed to the service as bound from JSON; any check on required fields
			// or duplicate codes is left to the service.
			OutwardPlan current = this.outwardPlanService.create(outwardPlan);
			// The single empty-string array is the property list used by the non-detail endpoints,
			// unlike DETAIL_PROPS.
			return this.buildHttpResultW(current, new String[]{""});
		} catch (RuntimeException e) {
			// Only RuntimeException is caught, so an Error still propagates to the framework's own
			// handling.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "出车计划更新")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name="outwardPlan", value="出车计划更新") OutwardPlan outwardPlan) {
		try {
			// Same flow as create, but the service's update is called with the request body.
			OutwardPlan current = this.outwardPlanService.update(outwardPlan);
			return this.buildHttpResultW(current, new String[]{""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "通过主键id进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try {
			// What a missing id gives back depends on the service; the controller wraps whatever
			// it returns.
			OutwardPlan current = this.outwardPlanService.findById(id);
			return this.buildHttpResultW(current, new String[]{""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "通过主键id进行数据的删除")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try {
			outwardPlanService.deleteById(id);
			// A successful delete returns the bare result from buildHttpResult, with no entity
			// payload.
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "按照OutwardPlan实体中的（route）关联的 配送路线进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsByRoute", method=RequestMethod.GET)
	public ResponseModel findDetailsByRoute(@RequestParam(value="route") @ApiParam(value="关联的 配送路线") String route) {
		try {
			// Several plans can share one route, so the result is a Set rather than a single plan.
			Set<OutwardPlan> result = this.outwardPlanService.findDetailsByRoute(route);
			return buildHttpResultW(result, DETAIL_PROPS);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);// 异常日志输出
			return this.buildHttpResultForException(e);// 异常返回
		}
	}
	
	@ApiOperation(value = "按照OutwardPlan实体中的（productMix）关联的 车销商品推荐组合进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsByProductMix", method=RequestMethod.GET)
	public ResponseModel findDetailsByProductMix(@RequestParam(value="productMix") @ApiParam(value="关联的 车销商品推荐组合") String productMix) {
		try {
			// Returns a Set as in findDetailsByRoute, here keyed by the product mix reference.
			Set<OutwardPlan> result = this.outwardPlanService.findDetailsByProductMix(productMix);
			return buildHttpResultW(result, DETAIL_PROPS);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);// 异常日志输出
			return this.buildHttpResultForException(e);// 异常返回
		}
	}	
	
	@ApiOperation(value = "按照OutwardPlan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsById", method=RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value="id") @ApiParam(value="主键") String id) {
		try {
			// Singular result: the id identifies at most one plan, unlike the route and
			// product-mix lookups.
			OutwardPlan result = this.outwardPlanService.findDetailsById(id);
			return buildHttpResultW(result, DETAIL_PROPS);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);// 异常日志输出
			return this.buildHttpResultForException(e);// 异常返回
		}
	}
	
	@ApiOperation(value = "按照OutwardPlan实体中的（code）编码进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsByCode", method=RequestMethod.GET)
	public ResponseModel findDetailsByCode(@RequestParam(value="code") @ApiParam(value="编码") String code) {
		try {
			// Like findDetailsById but keyed by the business code; the same DETAIL_PROPS shape is
			// returned.
			OutwardPlan result = this.outwardPlanService.findDetailsByCode(code);
			return buildHttpResultW(result, DETAIL_PROPS);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);// 异常日志输出
			return this.buildHttpResultForException(e);// 异常返回
		}
	}
	
	
	
	@ApiOperation(value = "分页条件查询")
	@RequestMapping(value="/queryPage", method=RequestMethod.GET)
	public ResponseModel queryPage(
			@ApiParam(name = "dto", value = "出车计划dto结构体") OutwardPlanDto dto, 
			@PageableDefault(50) Pageable pageable) {
		try {
			Page<OutwardPlanVo> results = this.outwardPlanService.queryPage(dto, pageable);
			return buildHttpResultW(results, new String[]{""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "根据 车辆编码、路线编码、计划状态查询的接口")
	@RequestMapping(value = "/findByVehicleCodeAndRouteCodeAndPlanStatus", method = RequestMethod.GET)
	public ResponseModel findByVehicleCodeAndRouteCodeAndPlanStatus(
			@RequestParam(name = "vehicleCode") @ApiParam(name = "vehicleCode", value = "车辆编码") String vehicleCode, 
			@RequestParam(name = "routeCode") @ApiParam(name = "routeCode", value = "路线编码") String routeCode,
			@RequestParam(name = "planStatus", required = false) @ApiParam(name = "planStatus", value = "出车计划状态") Integer planStatus){
		
		try {
			// The list is returned with DETAIL_PROPS, so this answers in the same shape as the
			// detail lookups.
			List<OutwardPlan> results = outwardPlanService.findByVehicleCodeAndRouteCodeAndPlanStatus(vehicleCode, routeCode, planStatus);
			return buildHttpResultW(results, DETAIL_PROPS);// 数据返回
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);// 异常处理
		}
	}
	
	@ApiOperation(value="出车计划状态变更")
	@PatchMapping("/updateStatusByCode")
	public ResponseModel updateStatusByCode(
			@RequestParam(value = "code") @ApiParam(value = "编码") String code,
			@RequestParam(value="tstatus")@ApiParam(value="状态值：禁用(0),启用(1)") Integer tstatus) {
		try{
			this.outwardPlanService.updateStatusByCode(code, tstatus);
			return this.buildHttpResult();
		}catch(RuntimeException e) {
			LOGGER.error(e.getMessage(),e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "多条件分页查询可添加商品")
	@GetMapping("findProductByConditions")
	public ResponseModel findProductByConditions(
			@PageableDefault(50) Pageable pageable,
			@RequestParam(required = false) @ApiParam("路线编号") String routeCode,
			@RequestParam(required = false) @ApiParam("商品编码/商品名称（模糊）") String productCode,
			@RequestParam(required = false) @ApiParam("品牌编码") String brandCode,
			@RequestParam(required = false) @ApiParam("分类编码") String categoryCode,
			@RequestParam(required = false) @ApiParam("分类快速编号") String categoryFlatCode,
			@RequestParam(required = false) @ApiParam("品牌快速编号") String brandFlatCode,
			@RequestParam(required = false) @ApiParam("仓库编号") String warehouseCode
	) {
		try {
			// Capacity 8 holds the five entries without resizing under the default load factor of
			// 0.75, since the threshold is 8 × 0.75 = 6.
			Map<String, Object> map = new HashMap<>(8);
			// Parameters the request leaves out are still put in the map, with null values, so all
			// five keys are always present.
			map.put("productCode", productCode);
			map.put("brandCode", brandCode);
			map.put("categoryCode", categoryCode);
			map.put("categoryFlatCode", categoryFlatCode);
			map.put("brandFlatCode", brandFlatCode);
			InvokeParams conditions = new InvokeParams();
			// The map travels to the service inside an InvokeParams object, while warehouseCode
			// and pageable go as separate arguments.
			conditions.putInvokeParams(map);
			Page<ProductSpecificationVo> result = outwardPlanService.findProductByConditions(warehouseCode,pageable,conditions);
			// This endpoint uses buildHttpResult(result) rather than buildHttpResultW, so no
			// property list is supplied for the page.
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
