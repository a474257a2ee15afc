/*
 * Exposes HTTP endpoints under /v1/productMultipleSpecification that create, update, fetch, delete
 * and run detail queries on ProductMultipleSpecification records. Every handler passes its
 * argument to the injected ProductMultipleSpecificationService and turns the result into a
 * ResponseModel with a BaseController builder. The handlers all follow the same shape. Each calls
 * the service inside a try block. On a RuntimeException it logs the error and returns the
 * builder's exception response instead of letting it escape. The controller keeps no state beyond
 * the logger and the service reference, so the handlers do not depend on call order.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import com.torvevio.empower.business.product.service.ProductMultipleSpecificationService;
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
@RequestMapping("/v1/productMultipleSpecification")
public class ProductMultipleSpecificationController extends BaseController {
	/**
	 * Shared by all handlers to record the message and stack trace of a runtime failure before it
	 * becomes a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductMultipleSpecificationController.class);

	/**
	 * Injected by Spring; all data work is delegated to this service, and the handlers add no
	 * processing of their own.
	 */
	@Autowired
	private ProductMultipleSpecificationService productMultipleSpecificationService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productMultipleSpecification中的基本信息以外，还可以对productMultipleSpecification中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductMultipleSpecification）模型的创建操作传入的productMultipleSpecificationJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "productMultipleSpecification", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productMultipleSpecification中的基本信息以外，还可以对productMultipleSpecification中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductMultipleSpecification）模型的创建操作传入的productMultipleSpecificationJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductMultipleSpecification productMultipleSpecification) {
		// Only RuntimeException is caught; an Error raised during the call skips this logging and
		// reaches the framework unchanged.
		try {
			ProductMultipleSpecification current = this.productMultipleSpecificationService.create(productMultipleSpecification);
			// Returns the entity the service gave back, with no extra property names passed to the
			// builder, unlike the detail queries below.
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductMultipleSpecification）的修改操作传入的productMultipleSpecificationJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "productMultipleSpecification", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductMultipleSpecification）的修改操作传入的productMultipleSpecificationJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductMultipleSpecification productMultipleSpecification) {
		// Same error handling as create; the body goes to the service as received, and this method
		// does no primary key check of its own before the call.
		try {
			ProductMultipleSpecification current = this.productMultipleSpecificationService.update(productMultipleSpecification);
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String productMultipleSpecificationId) {
		try {
			// The path segment reaches the service unparsed, as a String.
			ProductMultipleSpecification current = this.productMultipleSpecificationService.findById(productMultipleSpecificationId);
			return super.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String productMultipleSpecificationId) {
		try {
			this.productMultipleSpecificationService.deleteById(productMultipleSpecificationId);
			// Deletion yields no entity, so the builder variant without a payload signals success.
			return super.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照ProductMultipleSpecification实体中的（product）关联的 商品编码进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByProduct", method = RequestMethod.GET)
	public ResponseModel findDetailsByProduct(@RequestParam("product") @ApiParam(value = "关联的 商品编码") String productCode) {
		try {
			// The request parameter is named product but carries a product code; the service
			// returns a Set, so the response has no repeated elements and follows the Set's
			// iteration order.
			Set<ProductMultipleSpecification> result = this.productMultipleSpecificationService.findDetailsByProduct(productCode);
			// Unlike the single-entity handlers, the builder also receives the property name
			// "product", the association these detail queries cover.
			return super.buildHttpResultW(result, "product");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照ProductMultipleSpecification实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String productMultipleSpecificationId) {
		try {
			ProductMultipleSpecification result = this.productMultipleSpecificationService.findDetailsById(productMultipleSpecificationId);
			// Passes the same "product" argument as findDetailsByProduct, so both detail endpoints
			// build their responses the same way.
			return super.buildHttpResultW(result, "product");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}

}
