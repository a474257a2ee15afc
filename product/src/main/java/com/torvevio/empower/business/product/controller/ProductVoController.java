/*
 * Serves read-only GET queries for products under /v1/productVo and wraps each result in a
 * ResponseModel built by BaseController. Most endpoints pass their arguments straight to
 * ProductVoService; the unit lookup uses ProductFlatService and the current tenant code instead.
 * The two paged searches first turn every query-string parameter into an InvokeParams map through
 * getInvokeParams, so any filter name a client sends reaches the service unchecked. Every handler
 * catches RuntimeException, logs it with its stack trace and returns buildHttpResultForException,
 * so a service failure comes back as an error model rather than escaping the method. The only
 * state is the two injected services.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.service.ProductVoService;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.product.vo.SaasProductVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商品管理 Controller
 */
@RestController
@RequestMapping(value = "/v1/productVo")
public class ProductVoController extends BaseController {

	/**
	 * 日志对象
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductVoController.class);

	/**
	 * 商品管理 Service对象
	 */
	@Autowired
	private ProductVoService productVoService;
	
	/**
	 * Used only by findUnitByProductCodeList, whose query is always scoped to the tenant of the
	 * current request.
	 */
	@Autowired
	private ProductFlatService productFlatService;

	/**
	 * 分页参数为page和size，page从0开始，size默认50;<br/>
	 * 可传的参数：<br/>
	 * shelfStatus：1 上架 2 下架<br/>
	 * productCode：商品编码/商品名称（模糊）<br/>
	 * brandCode：品牌编码（精准）<br/>
	 * categoryCode：分类编码（精准）<br/>
	 * sellingPriceLeft/sellingPriceRight：销售价格（范围）
	 * tagCode：标签编码（精准）<br/>
	 * categoryFlatCode：分类快速编号（它和它的子集）<br/>
	 * brandFlatCode：品牌快速编号（它和它的子集）
	 * warehouseCode :所属仓库
	 * productCodeList：商品编码以逗号间隔的拼接串
	 * 
	 * @param pageable
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50;"
			+ "可传的参数：" + "shelfStatus：1 上架 2 下架，" + "productCode：商品编码/商品名称（模糊），"
			+ "brandCode：品牌编码（精准），" + "categoryCode：分类编码（精准），"
			+ "sellingPriceLeft/sellingPriceRight：销售价格（范围），" + "tagCode：标签编码（精准），"
			+ "categoryFlatCode：分类快速编号（它和它的子集），" + "brandFlatCode：品牌快速编号（它和它的子集）"+ "warehouseCode :所属仓库"
			+ "productCodeList：商品编码以逗号间隔的拼接串")
	@GetMapping(value = "findByConditions")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, HttpServletRequest request) {
		// Only unchecked exceptions are caught here; an Error still propagates out of the handler.
		try {
			// 获取查询条件
			InvokeParams conditions = getInvokeParams(request);
			// When the client omits size, @PageableDefault(50) applies; with ?page=2&size=20 the
			// service is asked for rows 40 to 59, since page is zero-based.
			Page<ProductVo> result = this.productVoService.findByConditions(pageable, conditions);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			// Logging before conversion keeps the stack trace on the server, while the caller
			// receives only the ResponseModel built from the exception.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 分页参数为page和size，page从0开始，size默认50;<br/>
	 * 可传的参数：<br/>
	 * productImageStatus：1 待完善 2 已完善
	 * specificationImageStatus : 1 待配图  2 完成配图
	 * productCode：商品编码/商品名称（模糊）<br/>
	 * brandCode：品牌编码（精准）<br/>
	 * categoryCode：分类编码（精准）<br/>
	 * categoryFlatCode：分类快速编号（它和它的子集）<br/>
	 * brandFlatCode：品牌快速编号（它和它的子集）
	 * 
	 * @param pageable
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50;"
			+ "可传的参数："
			+ "productImageStatus：1 待完善 2 已完善，"
			+ "specificationImageStatus : 1 待配图  2 完成配图 "
			+ "productCode：商品编码/商品名称（模糊），"
			+ "brandCode：品牌编码（精准），"
			+ "categoryCode：分类编码（精准），"
			+ "categoryFlatCode：分类快速编号（它和它的子集），"
			+ "brandFlatCode：品牌快速编号（它和它的子集）"
			)
	@GetMapping(value = "findImageResourceByConditions")
	public ResponseModel findImageResourceByConditions(@PageableDefault(50) Pageable pageable, HttpServletRequest request) {
		try {
			// 获取查询条件
			InvokeParams conditions = getInvokeParams(request);
			// Request parsing is the same as in findByConditions; only the service query differs,
			// being meant for the image and specification-image status filters.
			Page<ProductVo> result = this.productVoService.findImageResourceByConditions(pageable, conditions);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * Builds a map keyed by parameter name, storing a String when the parameter occurs once and a
	 * String[] when it repeats: ?brandCode=A&tagCode=x&tagCode=y gives brandCode="A" and
	 * tagCode=["x","y"], so the service must accept either type under the same key. The page and
	 * size parameters are also copied into the map, because getParameterNames returns every
	 * parameter.
	 */
	private InvokeParams getInvokeParams(HttpServletRequest request) {
		Map<String, Object> params = new HashMap<String, Object>();
		Enumeration<String> names = request.getParameterNames();
		// Guards against a container that returns a null enumeration; in that case the map stays
		// empty and the search runs with no filters.
		if (names != null) {
			for (; names.hasMoreElements();) {
				String name = names.nextElement();
				String[] values = request.getParameterValues(name);
				// A name with a null or zero-length value array matches neither branch and is left
				// out of the map.
				if (values != null && values.length == 1) {
					params.put(name, values[0]);
				} else if (values != null && values.length > 1) {
					params.put(name, values);
				}
			}
		}
		// The raw map is handed over in one call, so InvokeParams receives exactly the String and
		// String[] values collected above.
		InvokeParams conditions = new InvokeParams();
		conditions.putInvokeParams(params);
		return conditions;
	}

	/**
	 * 执行按照Product实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 * 
	 * @param id
	 * @return
	 */
	@ApiOperation("按照Product实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			// The id parameter is required, so a request without it is rejected by Spring before
			// this method runs and never reaches the catch block below.
			ProductVo result = this.productVoService.findDetailsById(id);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 执行按照Product实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 * 
	 * @param id
	 * @return
	 */
	@ApiOperation("按照Product实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByIdAndCustomerCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByIdAndCustomerCode(@RequestParam("id") @ApiParam("主键") String id,@RequestParam("customerCode") @ApiParam("客户编码") String customerCode) {
		try {
			// Both id and customerCode are required; the pair is passed unchanged to the service,
			// which returns the detail view for that customer.
			ProductVo result = this.productVoService.findDetailsByIdAndCustomerCode(id,customerCode);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照Product编号以及客户编号进行明细查询，查询的明细包括当前业务表单所有的关联属性。
	 * 
	 * @param code
	 * @return
	 */
	@ApiOperation("按照Product编号以及客户编号进行明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByProductCodeAndCustomerCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByProductCodeAndCustomerCode(@RequestParam("code") @ApiParam("商品编号") String code,@RequestParam("customerCode") @ApiParam("客户编码") String customerCode) {
		try {
			// Same as the id-based customer lookup, but the product is located by its code instead
			// of its primary key.
			ProductVo result = this.productVoService.findDetailsByProductCodeAndCustomerCode(code,customerCode);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 执行按照Product实体中的code进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 * 
	 * @param code
	 * @return
	 */
	@ApiOperation("按照Product实体中的code进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByProductCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByProductCode(@RequestParam("code") @ApiParam("商品编码") String code) {
		try {
			// A single required code is forwarded; a result the service may return for an unknown
			// code is wrapped the same way as a found product.
			ProductVo result = this.productVoService.findDetailsByProductCode(code);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	* 执行根据商品集合查询：单位
	*
	*/
	@ApiOperation(value = "根据商品集合查询：单位")
	@GetMapping(value = "/findUnitByProductCodeList")
	public ResponseModel findUnitByProductCodeList(
					@RequestParam("productCodes") @ApiParam(name = "productCodes", value = "规格编码") List<String> productCodes) {
		try {
			// The tenant code is read at call time, so the same product codes can yield different
			// units under different tenants. The List<String> parameter binds from repeated
			// productCodes parameters or from one comma-separated value.
			List<ProductFlatVo> current = this.productFlatService.findByProductCodeList(productCodes
																, TenantUtils.getTenantCode());
			return this.buildHttpResult(current);//单位
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 执行通过条形码查询Saas系统商品库规格信息
	 * 
	 * @param barCode
	 * @return
	 */
	@ApiOperation("通过条形码查询Saas系统商品库规格信息")
	@GetMapping(value = "/findSaasProductByBarCode")
	public ResponseModel findSaasProductByBarCode(@RequestParam("barCode") @ApiParam("条形码") String barCode) {
		try {
			SaasProductVo result = this.productVoService.findSaasProductByBarCode(barCode);
			// Unlike the other endpoints, the SaaS result goes through buildHttpResultW together
			// with the property names productCategory, productBrand and productFiles.
			return this.buildHttpResultW(result, new String[] {
					"productCategory", "productBrand", "productFiles"
			});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 执行通过条形码查询商品信息
	 *
	 * @param barCode
	 * @return
	 */
	@ApiOperation("通过条形码查询商品信息")
	@GetMapping(value = "/findByBarCode")
	public ResponseModel findByBarCode(@RequestParam("barCode") @ApiParam("条形码") String barCode) {
		try {
			// Looks up the product by barcode through ProductVoService, whereas
			// findSaasProductByBarCode above returns a SaasProductVo for the same input.
			ProductVo result = this.productVoService.findByBarCode(barCode);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 执行通过规格编码查询商品信息
	 * 
	 * @param specificationCodes
	 * @return
	 */
	@ApiOperation("通过规格编码查询商品信息")
	@GetMapping(value = "/findBySpecificationCodes")
	public ResponseModel findBySpecificationCodes(@RequestParam("specificationCodes") @ApiParam("规格编码") List<String> specificationCodes) {
		try {
			// Specification codes bind like productCodes above, from repeated parameters or a
			// comma-separated value; the service returns a list, which may hold several products.
			List<ProductVo> result = this.productVoService.findBySpecificationCodes(specificationCodes);
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
