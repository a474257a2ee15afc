/*
 * Exposes REST endpoints under /v1/customerBuyableProduct for reading and deleting the product
 * entries of customer buyable lists. Entries are looked up by id, by parent list, or by product,
 * category or brand code. The endpoints also list a customer's buyable specification codes and
 * check product codes against a customer's list. Each handler delegates one call to
 * CustomerBuyableProductService and converts the result with inherited BaseController builders; a
 * RuntimeException is logged with its stack trace and returned as an error response.
 */
package com.torvevio.empower.business.allowable.controller;

import com.torvevio.empower.business.allowable.entity.CustomerBuyableProduct;
import com.torvevio.empower.business.allowable.service.CustomerBuyableProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "可购清单商品清单控制器")
@RequestMapping(value = "/v1/customerBuyableProduct")
public class CustomerBuyableProductController extends BaseController {
	private final static Logger LOGGER = LoggerFactory.getLogger(CustomerBuyableProductController.class);

	@Autowired
	private CustomerBuyableProductService customerBuyableProductService;

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			CustomerBuyableProduct current = customerBuyableProductService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught, so an Error still reaches Spring without being
			// logged here.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Nothing is returned on delete, so success uses the payload-free buildHttpResult, and
			// any failure in the service arrives as the caught exception.
			customerBuyableProductService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 按照关联的客户可购清单查询商品清单明细，结果中包含关联的可购清单
	 *
	 * @param customerBuyable 关联的客户可购清单
	 * @return 返回前端http标准的json
	 */
	@ApiOperation(value = "按照CustomerBuyableProduct实体中的（customerBuyable）关联的 客户可购清单主模型进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByCustomerBuyable", method = RequestMethod.GET)
	public ResponseModel findDetailsByCustomerBuyable(
			@RequestParam("customerBuyable") @ApiParam("关联的 客户可购清单主模型") String customerBuyable) {
		try {
			// The parameter carries the parent CustomerBuyable's key as a string, and
			// "customerBuyable" names the parent association passed to the builder, mirroring
			// "products" on the list controller.
			Set<CustomerBuyableProduct> result = this.customerBuyableProductService
					.findDetailsByCustomerBuyable(customerBuyable);
			return this.buildHttpResultW(result, "customerBuyable");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 按照主键查询商品清单明细，结果中包含关联的可购清单
	 *
	 * @param id 主键
	 * @return 返回前端http标准的json
	 */
	@ApiOperation(value = "按照CustomerBuyableProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			// Unlike findById, this goes through findDetailsById and passes "customerBuyable", so
			// the parent list is named in the built response.
			CustomerBuyableProduct result = this.customerBuyableProductService.findDetailsById(id);
			return this.buildHttpResultW(result, "customerBuyable");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 根据商品编码查询可购详情
	 * 
	 * @param code
	 */
	@GetMapping("findDetailsByCode")
	@ApiOperation(value = "根据商品编码查询可购详情")
	public ResponseModel findDetailsByCode(@RequestParam @ApiParam(value = "商品或商品分类或商品品牌编码") String code) {
		try {
			// The one parameter may hold a product, category or brand code, which is why the
			// service returns a List rather than a single entry.
			List<CustomerBuyableProduct> products = this.customerBuyableProductService.findDetailsByCode(code);
			return this.buildHttpResultW(products, "customerBuyable");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * The customer's buyable specification codes come back as a Set of plain strings, so duplicate
	 * codes collapse and no association name is passed to the builder.
	 */
	@GetMapping("findSpecificationsByCustomerCode")
	@ApiOperation(value = "根据客户编码查询客户可购买的商品规格编码")
	public ResponseModel findSpecificationsByCustomerCode(
			@RequestParam @ApiParam(value = "客户编码") String customerCode) {
		try {
			Set<String> products = this.customerBuyableProductService
					.findSpecificationsByCustomerCode(customerCode);
			return this.buildHttpResultW(products);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * Spring binds productCodes from repeated parameters or from one comma-separated value, so
	 * productCodes=A,B gives [A, B]; the service returns a single boolean for the whole
	 * collection, and that boolean is wrapped as the payload.
	 */
	@GetMapping("validProducts")
	@ApiOperation(value = "验证商品编码集合是否在可购清单内")
	public ResponseModel validProducts(
			@RequestParam @ApiParam(value = "客户编码") String customerCode,
			@RequestParam @ApiParam(value = "商品编码集合") List<String> productCodes) {
		try {
			boolean result = this.customerBuyableProductService
					.validProducts(customerCode, productCodes);
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
