/*
 * Exposes HTTP endpoints under /v1/productPricing that create, update, read and delete customer
 * pricing records, and look up their details by product, id or customer code. Each handler passes
 * its input to ProductPricingService and wraps the result with the response builders inherited
 * from BaseController. The detail lookups also pass lists of association paths to that builder to
 * choose which linked data goes into the response. Every handler catches RuntimeException, logs it
 * and returns the builder's exception response, so service failures reach the client as a
 * ResponseModel instead of an uncaught error.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.service.ProductPricingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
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
 * 客户定价管理表控制层类
 * 
 * 该类提供ProductPricing数据操作的相关http接口
 */
@RestController
@RequestMapping(value = "/v1/productPricing")
public class ProductPricingController extends BaseController {
	/**
	 * Shared by all handlers to log each caught exception with its message and stack trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductPricingController.class);
	/**
	 * Field-injected; all data work is delegated to this service, and the controller keeps no
	 * other state.
	 */
	@Autowired
	private ProductPricingService productPricingService;

	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productPricing中的基本信息以外，还可以对productPricing中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（ProductPricing）模型的创建操作传入的productPricingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "productPricing", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productPricing中的基本信息以外，还可以对productPricing中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（ProductPricing）模型的创建操作传入的productPricingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductPricing productPricing) {
		// Only RuntimeException is caught, so checked exceptions cannot arise here. The created
		// entity is passed to the builder without any association paths.
		try {
			ProductPricing current = productPricingService.create(productPricing);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（ProductPricing）的修改操作传入的productPricingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "productPricing", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（ProductPricing）的修改操作传入的productPricingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductPricing productPricing) {
		// Same flow as create: any checks on the incoming key happen inside the service call, and
		// a RuntimeException they raise becomes an error response.
		try {
			ProductPricing current = productPricingService.update(productPricing);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		// No association paths are passed here, unlike findDetailsById, which looks up by the same
		// key.
		try {
			ProductPricing current = productPricingService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		// deleteById yields no value, so the success response is built with no payload.
		try {
			productPricingService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductPricing实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByProduct",method = RequestMethod.GET)
	public ResponseModel findDetailsByProduct(@RequestParam("product")
	
		
	@ApiParam("关联的 商品编号")	
	
	String product) {
		// The product parameter is required by @RequestParam, so Spring rejects a request without
		// it before this method runs. The service returns a Set, so no order is kept among the
		// matched records.
		try {
			Set<ProductPricing> result = productPricingService.findDetailsByProduct(product);
			// Only the product path is listed, so this response carries fewer associations than
			// findDetailsById.
			return buildHttpResultW(result, "product");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductPricing实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById",method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id")
		@ApiParam("主键")	
	
	String id) {
		try {
			ProductPricing result = productPricingService.findDetailsById(id);
			// This lists the product, specification and unit-specification paths, so the detail
			// response carries those associations.
			return buildHttpResultW(result, "product", "productSpecification", "productPricingUnitSpecifications");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("通过客户编码查询客户定价信息")
	@RequestMapping(value = "/findDetailsByCustomerCode", method = RequestMethod.GET)
	public ResponseModel findDetailsByCustomerCode(@RequestParam("customerCode") @ApiParam("客户编码") String customerCode) {
		try {
			// The service returns a List here, whereas the product lookup returns a Set.
			List<ProductPricing> result = productPricingService.findDetailsByCustomerCode(customerCode);
			// The dotted entries reach below the product association, for example
			// product.productUnitAndPrices.productUnit goes two levels down from each pricing
			// record.
			return buildHttpResultW(result, "product", "productSpecification", "productPricingUnitSpecifications", "product.productCategory", "product.productBrand", "product.productUnitAndPrices", "product.productUnitAndPrices.productUnit");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
