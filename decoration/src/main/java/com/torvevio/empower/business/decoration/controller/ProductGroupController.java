/*
 * Exposes REST endpoints under /v1/productGroup that create, update, page through, look up, delete
 * and change the on/off-shelf status of product groups. Every handler passes its bound arguments
 * straight to the injected ProductGroupService and wraps the result with the BaseController
 * response builders. Apart from the logger and the service, the controller keeps no state between
 * calls. Each handler catches RuntimeException, logs the message with its stack trace, and returns
 * the response from buildHttpResultForException. Request-binding failures happen before a handler
 * runs, so they bypass that catch.
 */
package com.torvevio.empower.business.decoration.controller;

import com.torvevio.empower.business.decoration.dto.ProductGroupDto;
import com.torvevio.empower.business.decoration.entity.ProductGroup;
import com.torvevio.empower.business.decoration.service.ProductGroupService;
import com.torvevio.empower.business.decoration.vo.ProductGroupVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 自定义商品组的Controller对象，即DecorationProductGroupController对象
 * 
 */
@RestController
@RequestMapping("/v1/productGroup")
public class ProductGroupController extends BaseController {

	/**
	 * 当前控制层的日志记录器
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductGroupController.class);

	/**
	 * Spring injects this field, and every endpoint forwards to it. If it were null, each call
	 * would throw a NullPointerException, which the catch blocks would turn into an error
	 * response.
	 */
	@Autowired
	private ProductGroupService productGroupService;

	/**
	 * 商品组的创建功能
	 * 
	 * @param productGroup
	 * 				商品组对象，应用新增操作的时候，如果商品明细中仅有部分属性值被赋值了，但通过前台传入到后台的是实体对象，那么此时
	 *         实体对象中没有被前台赋值的属性会自动被填充为null
	 *
	 * @return 返回事务提交后的当前实体对象对应的类 {@link com.torvevio.empower.business.decoration.entity.ProductGroup }
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建decorationProductGroup中的基本信息以外，还可以对decorationProductGroup中属于OneToMany关联的明"
			+ "细信息一同进行创建注意：基于（DecorationProductGroup）模型的创建操作传入的decorationProductGroupJSON对象，"
			+ "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody
	@ApiParam(name = "decorationProductGroup", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建decorationProductGroup中的基本信息以外，还可以对decorationProductGroup中属于OneToMany关联的明"
			+ "细信息一同进行创建注意：基于（DecorationProductGroup）模型的创建操作传入的decorationProductGroupJSON对象，"
			+ "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductGroup productGroup) {
		// The body is already bound to a ProductGroup at this point, so JSON fields the caller
		// left out arrive as null. Only RuntimeException is caught, so an Error still propagates.
		try {
			ProductGroup current = productGroupService.create(productGroup);
			// The response wraps the object the service returned, not the request body, so values
			// the service filled in are sent back to the caller.
			return buildHttpResultW(current, new String[] { "" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 自定义商品组的更新方法，即DecorationProductGroup实体对应的更新过程
	 *
	 * @param productGroup
	 * 				自定义商品组实体，即更新后的实体对象
	 * @return 返回事务提交后的当前实体对象对应的类 {@link com.torvevio.empower.business.decoration.entity.ProductGroup }
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DecorationProductGroup）的修改操作传入的decorationProductGroupJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody
	@ApiParam(name = "decorationProductGroup", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DecorationProductGroup）的修改操作传入的decorationProductGroupJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductGroup productGroup) {
		// The id arrives inside the JSON body rather than in the URL, so the service alone decides
		// which record is changed.
		try {
			ProductGroup current = productGroupService.update(productGroup);
			return buildHttpResultW(current, new String[] { "" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * @apiNote 商品组的分页条件查询
	 * @param dto
	 * 				商品组结构体 {@link com.torvevio.empower.business.decoration.dto.ProductGroupDto }
	 * @param pageable
	 * 				分页查询模型拼装类
	 * @return 返回商品组的分页结果 {@link com.torvevio.empower.business.decoration.vo.ProductGroupVo }
	 */
	@ApiOperation(value = "分页条件查询")
	@RequestMapping(value = "/queryPage", method = RequestMethod.GET)
	public ResponseModel queryPage(@ApiParam(name = "dto", value = "商品组结构体") ProductGroupDto dto,
			@PageableDefault(50)Pageable pageable) {
		// With no page or size query parameters, @PageableDefault(50) yields page 0 of size 50.
		// For example, ?page=2&size=10 asks for rows 20 to 29. The dto is bound from query
		// parameters, not from a body.
		try {
			Page<ProductGroupVo> results = productGroupService.queryPage(dto, pageable);
			return buildHttpResultW(results, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * GET /{id} coexists with literal GET paths such as /queryPage and /findByCode because Spring
	 * prefers the more specific literal pattern, so those names are never taken as ids.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id")
	@ApiParam(name = "id", value = "主键") String id) {
		try {
			ProductGroup current = productGroupService.findById(id);
			return buildHttpResultW(current, new String[] { "" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Success returns buildHttpResult() with no payload. A failure in the service goes through the
	 * same logging and error response as the other handlers.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id")
	@ApiParam(name = "id", value = "主键") String id) {
		try {
			productGroupService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * @apiNote  按照DecorationProductGroup实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 * @param id
	 * 				主键
	 * @return 返回对应的实体商品组 {@link com.torvevio.empower.business.decoration.entity.ProductGroup }对象
	 */
	@ApiOperation(value = "按照DecorationProductGroup实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id")@ApiParam("主键") String id) {
		// Uses the same key as findById, but it is passed as the id query parameter instead of a
		// path segment.
		try {
			ProductGroup result = productGroupService.findDetailsById(id);
			return buildHttpResultW(result, new String[]{""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照DecorationProductGroup实体中的（code）商品组编号进行查询")
	@RequestMapping(value = "/findByCode", method = RequestMethod.GET)
	public ResponseModel findByCode(@RequestParam("code") @ApiParam(value = "商品组编号") String code) {
		// code is a required query parameter, so Spring rejects a request without it before this
		// try block runs.
		try {
			ProductGroup result = productGroupService.findByCode(code);
			return buildHttpResultW(result, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "根据指定编码更新商品组上下架状态")
	@RequestMapping(value = "/updateSelfStatusByCode", method = RequestMethod.PATCH)
	public ResponseModel updateSelfStatusByCode(@RequestParam("code") @ApiParam(value = "商品组编号") String code,
			@RequestParam("selfStatus") @ApiParam(value = "商品组上下架状态") Integer selfStatus) {
		// Both parameters are required. A selfStatus that is not an integer, such as
		// selfStatus=on, fails conversion before the method body and never reaches the service.
		// Here the value is passed on unchecked, so the accepted range is whatever the service
		// allows.
		try {
			productGroupService.updateSelfStatusByCode(code, selfStatus);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	/**
	 * @apiNote 按照DecorationProductGroup实体中的（tenantCode）租户编号进行查询
	 * @param tenantCode
	 * 			租户编码
	 * @return  返回当前租户编号下的实体对象
	 */
	@ApiOperation(value = "按照DecorationProductGroup实体中的（tenantCode）租户编号进行查询")
	@RequestMapping(value = "/findEffectiveByTenantCode", method = RequestMethod.GET)
	public ResponseModel findEffectiveByTenantCode(@RequestParam(value = "tenantCode", required = false) @ApiParam(value = "租户编号") String tenantCode) {
		// tenantCode is optional, so a request without it passes null to the service, which
		// decides what that case means.
		try {
			List<ProductGroup> result = productGroupService.findEffectiveByTenantCode(tenantCode);
			return buildHttpResultW(result, new String[] {""});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
}
