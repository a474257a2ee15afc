/*
 * Exposes ProductUnitAndPrice records over HTTP under /v1/productUnitAndPrice, with create,
 * update, fetch and delete by key, plus lookups by related product, related unit, key, or
 * specification code. Each handler hands its input to the injected ProductUnitAndPriceService and
 * wraps the result with the BaseController response builders. Every handler uses the same
 * try/catch shape: a RuntimeException is logged with its stack trace and turned into a
 * ResponseModel by buildHttpResultForException. The injected service is the only state the
 * handlers share.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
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

@RestController
@RequestMapping("/v1/productUnitAndPrice")
public class ProductUnitAndPriceController extends BaseController {
	/**
	 * Shared by every handler and used only in the catch blocks, where it logs both the exception
	 * message and the full stack trace before the error is turned into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductUnitAndPriceController.class);

	/**
	 * Field-injected by Spring, so the controller cannot serve requests until the container has
	 * wired it.
	 */
	@Autowired
	private ProductUnitAndPriceService productUnitAndPriceService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnitAndPrice中的基本信息以外，还可以对productUnitAndPrice中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductUnitAndPrice）模型的创建操作传入的productUnitAndPriceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "productUnitAndPrice", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnitAndPrice中的基本信息以外，还可以对productUnitAndPrice中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductUnitAndPrice）模型的创建操作传入的productUnitAndPriceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnitAndPrice productUnitAndPrice) {
		// Only RuntimeException is caught, so an Error thrown below still propagates to Spring's
		// own handling.
		try {
			ProductUnitAndPrice current = productUnitAndPriceService.create(productUnitAndPrice);
			// Wraps the entity the service returns rather than the request body, so any values the
			// service sets, such as the key, appear in the response.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			// Turns the failure into a normal ResponseModel instead of letting Spring's default
			// error page handle it.
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductUnitAndPrice）的修改操作传入的productUnitAndPriceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "productUnitAndPrice", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductUnitAndPrice）的修改操作传入的productUnitAndPriceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnitAndPrice productUnitAndPrice) {
		try {
			// The body goes to the service unchanged; this controller does no key or field checks
			// of its own.
			ProductUnitAndPrice current = productUnitAndPriceService.update(productUnitAndPrice);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the last path segment, so GET /v1/productUnitAndPrice/abc passes
			// "abc".
			ProductUnitAndPrice current = productUnitAndPriceService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Shares the /{id} template with findById, and only the HTTP method, DELETE versus GET, tells
	 * the two handlers apart.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            productUnitAndPriceService.deleteById(id);
            // Uses the payload-free builder because the service delete gives the controller no
            // value to return.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

	@ApiOperation(value = "按照ProductUnitAndPrice实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByProduct", method = RequestMethod.GET)
    public ResponseModel findDetailsByProduct(
        @RequestParam("product") @ApiParam(value = "关联的 商品编号") String product) {
        try {
            Set<ProductUnitAndPrice> result = this.productUnitAndPriceService.findDetailsByProduct(product);
            // The names "productUnit" and "product" are passed with the result set; all four
            // detail handlers pass this same pair.
            return this.buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

	/**
	 * Takes the same path as findDetailsByProduct, differing only in which related key it passes
	 * to the service.
	 */
	@ApiOperation(value = "按照ProductUnitAndPrice实体中的（productUnit）关联的 单位编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByProductUnit", method = RequestMethod.GET)
    public ResponseModel findDetailsByProductUnit(
        @RequestParam("productUnit") @ApiParam(value = "关联的 单位编号") String productUnit) {
        try {
            Set<ProductUnitAndPrice> result = this.productUnitAndPriceService.findDetailsByProductUnit(productUnit);
            return this.buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

	/**
	 * Takes the key as a query parameter, unlike findById, which reads it from the path.
	 */
	@ApiOperation(value = "按照ProductUnitAndPrice实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			ProductUnitAndPrice result = this.productUnitAndPriceService.findDetailsById(id);
			return this.buildHttpResultW(result, "productUnit", "product");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "根据商品规格编码查询基本单位")
    @RequestMapping(value = "/findBasicBySpecificationCode", method = RequestMethod.GET)
    public ResponseModel findBasicBySpecificationCode(
        @RequestParam("specificationCode") @ApiParam(value = "商品规格编码") String specificationCode) {
        try {
            // Returns a flat view object instead of the entity, but it is still wrapped with the
            // same "productUnit" and "product" names as the entity-based detail handlers.
            ProductUnitAndPriceFlatVo result = this.productUnitAndPriceService.findBasicBySpecificationCode(specificationCode);
            return this.buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
