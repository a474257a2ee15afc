/*
 * Exposes WarehouseProduct over HTTP under /v1/warehouseProduct, each handler passing request data
 * straight to WarehouseProductService and wrapping what comes back with BaseController's
 * buildHttpResultW, or buildHttpResult for delete. Every handler has the same shape: call the
 * service, and on a RuntimeException log it with its stack trace and return
 * buildHttpResultForException instead of letting it escape. The handlers share no state besides
 * the injected service, so they may be called in any order.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/**
 * 仓库商品信息 前端控制器
 */
@RestController
@Api(tags = "仓库商品信息控制器")
@RequestMapping("/v1/warehouseProduct")
public class WarehouseProductController extends BaseController {

	/**
	 * Used only in the catch blocks, where the message is logged together with the exception so
	 * the stack trace is kept.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductController.class);

	/**
	 * Injected by Spring; every handler delegates all lookup and persistence to it, so this class
	 * holds no business rules of its own.
	 */
	@Autowired
	private WarehouseProductService warehouseProductService;

	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProduct中的基本信息以外，还可以对warehouseProduct中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（WarehouseProduct）模型的创建操作传入的warehouseProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "warehouseProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProduct中的基本信息以外，还可以对warehouseProduct中属于OneToMany关联的明细信息一同进行创建"
					+ "注意：基于（WarehouseProduct）模型的创建操作传入的warehouseProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProduct warehouseProduct) {
		// Only RuntimeException is caught, so an Error from the service still propagates to
		// Spring; the response wraps the entity the service returns, not the request body.
		try {
			WarehouseProduct current = this.warehouseProductService.create(warehouseProduct);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
			+ "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（WarehouseProduct）的修改操作传入的warehouseProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "warehouseProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
					+ "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（WarehouseProduct）的修改操作传入的warehouseProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProduct warehouseProduct) {
		// The whole request body is handed to the service, which decides what is changed; any
		// RuntimeException it raises becomes an error ResponseModel rather than an HTTP exception.
		try {
			WarehouseProduct current = this.warehouseProductService.update(warehouseProduct);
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
			// Takes the id from the path, unlike findDetailsById, and passes no extra names to
			// buildHttpResultW.
			WarehouseProduct current = this.warehouseProductService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Whatever the service returns is ignored; the answer comes from buildHttpResult,
			// which is given no entity.
			this.warehouseProductService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照WarehouseProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			WarehouseProduct result = this.warehouseProductService.findDetailsById(id);
			// "warehouseInfo" is passed with the result here and in every later handler, whereas
			// create, update and findById pass only the entity.
			return this.buildHttpResultW(result, "warehouseInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@GetMapping("findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
			@RequestParam(required = false) @ApiParam(value = "关键字") String keyword,
			@RequestParam(required = false) @ApiParam(value = "商品分类") String categoryCode,
			@RequestParam(required = false) @ApiParam(value = "仓库编码") String warehouseCode) {
		try {
			// A capacity of 8 for three entries stays under HashMap's resize threshold of 6 (8 ×
			// 0.75). Each key is put even when its parameter is omitted, so ?keyword=abc gives
			// {keyword=abc, warehouseCode=null, categoryCode=null}.
			Map<String, Object> conditions = new HashMap<String, Object>(8);
			conditions.put("keyword", keyword);
			conditions.put("warehouseCode", warehouseCode);
			conditions.put("categoryCode", categoryCode);

			// @PageableDefault(50) sets the size to 50 when the request gives none; pages start at
			// 0, so ?page=1 asks for items 50 to 99.
			Page<WarehouseProduct> page = this.warehouseProductService.findByConditions(pageable, conditions);
			return this.buildHttpResultW(page, "warehouseInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据规格code查询")
	@GetMapping("findByProductSpecificationCodeList")
	public ResponseModel findByProductSpecificationCodeList(
			@RequestParam @ApiParam("规格code") List<String> productSpecificationCodeList) {
		// The list is required; Spring splits a comma-separated value or collects repeated
		// parameters, so ?productSpecificationCodeList=A,B gives [A, B]. A missing parameter is
		// rejected before this method runs and so never reaches this catch.
		try {
			List<WarehouseProduct> result = this.warehouseProductService
					.findByProductSpecificationCodeList(productSpecificationCodeList);
			return this.buildHttpResultW(result, "warehouseInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据商品规格编码和仓库编号查询")
	@GetMapping("findByProductSpecificationCodeAndWarehouseCode")
	public ResponseModel findByProductSpecificationCodeAndWarehouseCode(
			@RequestParam("productSpecificationCode") @ApiParam("规格code") String productSpecificationCode,
			@RequestParam(value = "warehouseCode", required = false) @ApiParam("仓库编码") String warehouseCode) {
		try {
			// warehouseCode is optional here, so null is forwarded when it is absent; the Vo
			// controller's handler of the same name requires it.
			WarehouseProduct result = this.warehouseProductService
					.findByProductSpecificationCodeAndWarehouseCode(productSpecificationCode, warehouseCode);
			return this.buildHttpResultW(result, "warehouseInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据规格code集合查询全部仓库的库存")
	@GetMapping("findAllWarehouseByProductSpecificationCodeList")
	public ResponseModel findAllWarehouseByProductSpecificationCodeList(
			@RequestParam @ApiParam("规格code") List<String> productSpecificationCodeList) {
		try {
			// Binds its list exactly like findByProductSpecificationCodeList and differs only in
			// the service method called.
			List<WarehouseProduct> result = this.warehouseProductService
					.findAllWarehouseByProductSpecificationCodeList(productSpecificationCodeList);
			return this.buildHttpResultW(result, "warehouseInfo");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
