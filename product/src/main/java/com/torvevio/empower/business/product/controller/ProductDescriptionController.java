/*
 * Exposes HTTP endpoints under /v1/productDescription that create, update, read and delete product
 * description records, plus two detail lookups: one by product code and one by id. Each handler
 * passes its single input straight to the matching ProductDescriptionService method. It then wraps
 * the returned entity with the inherited buildHttpResultW, or uses buildHttpResult after a delete.
 * Every handler catches RuntimeException, logs it, and returns the ResponseModel built by
 * buildHttpResultForException instead of letting the exception propagate. The only state is the
 * injected service and a static logger.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductDescription;
import com.torvevio.empower.business.product.service.ProductDescriptionService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 商品描述信息 前端控制器
 */
@RestController
@RequestMapping("/v1/productDescription")
public class ProductDescriptionController extends BaseController{
	
	/**
	 * Every handler uses this logger to record a caught exception with its message and stack
	 * trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductDescriptionController.class);
	
	/**
	 * Field injection. No handler checks the request itself, so any validation happens inside the
	 * service calls.
	 */
	@Autowired
	private ProductDescriptionService productDescriptionService;
	
	@ApiOperation(value="相关的创建过程，http接口。请注意该创建过程除了可以创建productDescription中的基本信息以外，还可以对productDescription中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductDescription）模型的创建操作传入的productDescriptionJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value="")
	public ResponseModel create(@RequestBody @ApiParam(name="productDescription", value="相关的创建过程，http接口。请注意该创建过程除了可以创建productDescription中的基本信息以外，还可以对productDescription中属于OneToMany关联的明细信息一同进行创建注意：基于（ProductDescription）模型的创建操作传入的productDescriptionJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductDescription productDescription) {
		// The annotation says the primary key must be empty and that OneToMany detail records may
		// be created in the same call. The body is passed on unchanged, so this handler does not
		// enforce either rule.
		try{
			ProductDescription current = this.productDescriptionService.create(productDescription);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e){
			// Only RuntimeException is caught, so an Error escapes the handler and is left to
			// Spring.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value="相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductDescription）的修改操作传入的productDescriptionJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value="")
	public ResponseModel update(@RequestBody @ApiParam(name="productDescription", value="相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ProductDescription）的修改操作传入的productDescriptionJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductDescription productDescription) {
		// The annotation says the primary key must be present and must already exist. Those checks
		// are not made here, so the update passes the body to the service as received.
		try{
			ProductDescription current = this.productDescriptionService.update(productDescription);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name="id", value="主键") String id) {
		try{
			// The id is taken from the path segment, so this mapping only matches a request that
			// has one.
			ProductDescription current = this.productDescriptionService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键")String id) {
		try{
			// The delete call returns nothing, so the response is built with the no-argument
			// buildHttpResult.
			this.productDescriptionService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductDescription实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsByProduct", method={RequestMethod.GET})
	public ResponseModel findDetailsByProduct(@RequestParam("productCode") @ApiParam(value="关联的 商品编号") String productCode) {
		// @RequestParam is required by default, so a request without productCode fails in Spring
		// before this body runs and never reaches the catch below.
		try{
			ProductDescription result = this.productDescriptionService.findDetailsByProduct(productCode);
			return this.buildHttpResultW(result);
		} catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductDescription实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value="/findDetailsById", method={RequestMethod.GET})
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value="主键") String id) {
		// This follows the same path as findById, but reads the id from a query parameter and uses
		// the service's details lookup.
		try{
			ProductDescription result = this.productDescriptionService.findDetailsById(id);
			return this.buildHttpResultW(result);
		} catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
