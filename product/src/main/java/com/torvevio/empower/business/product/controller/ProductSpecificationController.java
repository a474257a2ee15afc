/*
 * Exposes product specification operations over HTTP under /v1/productSpecification, handing each
 * request straight to ProductSpecificationService and wrapping the outcome in a ResponseModel
 * built by BaseController helpers. Every handler has the same shape: call one service method,
 * return buildHttpResultW with the result (or buildHttpResult when the service returns nothing),
 * and on a RuntimeException log it and return buildHttpResultForException instead of letting it
 * propagate. The detail queries also pass property paths to buildHttpResultW naming the
 * associations the response should carry. Nothing is shared between calls besides the injected
 * service.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.dto.SpecificationImageDto;
import com.torvevio.empower.business.product.dto.SpecificationPriceDto;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/productSpecification")
public class ProductSpecificationController extends BaseController {

	/**
	 * Used only inside the catch blocks, recording both the message and the stack trace before the
	 * error response is built.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductSpecificationController.class);

	/**
	 * All validation and persistence happen in this service; the controller adds no checks of its
	 * own.
	 */
	@Autowired
	private ProductSpecificationService productSpecificationService;

	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productSpecification中的基本信息以外，还可以对productSpecification中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductSpecification）模型的创建操作传入的productSpecificationJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "productSpecification", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productSpecification中的基本信息以外，还可以对productSpecification中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductSpecification）模型的创建操作传入的productSpecificationJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductSpecification productSpecification) {
		// Per the operation description the incoming primary key must be empty, but that rule is
		// not checked here before delegating.
		try {
			ProductSpecification current = productSpecificationService.create(productSpecification);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Only unchecked exceptions are converted into an error response; anything else
			// escapes to the framework.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductSpecification）的修改操作传入的productSpecificationJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "productSpecification", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductSpecification）的修改操作传入的productSpecificationJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductSpecification productSpecification) {
		// Per the operation description, the primary key must be present and already exist, and
		// only attributes marked updatable change, so OneToMany and ManyToMany data sent in the
		// body is not applied by this call alone.
		try {
			ProductSpecification current = productSpecificationService.update(productSpecification);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The entity is returned without the association paths the detail queries pass, so it
			// carries only its basic fields.
			ProductSpecification current = productSpecificationService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service returns nothing, so success is reported through buildHttpResult with no
			// payload.
			productSpecificationService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照ProductSpecification实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByProduct", method = RequestMethod.GET)
	public ResponseModel findDetailsByProduct(
			@RequestParam("product") @ApiParam("关联的 商品编号") String product) {
		try {
			Set<ProductSpecification> result = productSpecificationService.findDetailsByProduct(product);
			// Several specifications can share one product, so a Set is returned; these paths stop
			// at productPricings and do not reach
			// productPricings.productPricingUnitSpecifications, unlike findDetailsById.
			return this.buildHttpResultW(result, "product", "productUnitSpecificationAndPrices",
					"productPricings");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductSpecification实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam("id") @ApiParam("主键") String id) {
		try {
			ProductSpecification result = productSpecificationService.findDetailsById(id);
			// The dotted path goes one level deeper, adding the unit specifications under each
			// pricing to the response.
			return this.buildHttpResultW(result, "product", "productUnitSpecificationAndPrices","productPricings","productPricings.productPricingUnitSpecifications");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("规格图片设置")
	@PutMapping("updateImage")
	public ResponseModel updateImage(@RequestBody SpecificationImageDto specificationImageDto) {
		try {
			productSpecificationService.updateImage(specificationImageDto);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("批量修改规格价格信息")
	@PostMapping("/updatePriceBatch")
	public ResponseModel updatePriceBatch(@RequestBody SpecificationPriceDto specificationPriceDto) {
		try {
			// The whole batch is passed in one call, and only an overall status comes back, with
			// no result for each item.
			productSpecificationService.updatePriceBatch(specificationPriceDto);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("设置规格客户定价信息")
	@PostMapping("/updateCustomerPrice")
	public ResponseModel updateCustomerPrice(@RequestBody ProductSpecification productSpecification) {
		try {
			// The body is a full ProductSpecification entity rather than a DTO; the service
			// decides which of its fields are used, and the response has no payload.
			productSpecificationService.updateCustomerPrice(productSpecification);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	
}
