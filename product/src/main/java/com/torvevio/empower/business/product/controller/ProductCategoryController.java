/*
 * Serves REST endpoints under /v1/productCategory that create, update, delete and look up product
 * categories. Each handler passes its request data straight to ProductCategoryService and wraps
 * what comes back in a ResponseModel through the BaseController helpers. The handlers share only
 * the injected service and the logger, so calls need no order. Every handler catches only
 * RuntimeException, logs it with its stack trace and returns an error response instead, while
 * other throwables leave the handler unchanged.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.dto.ProductCategoryDto;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.service.ProductCategoryService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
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
 * ProductCategory的相关Controller的类
 */
@RestController
@RequestMapping("/v1/productCategory")
public class ProductCategoryController extends BaseController {
	/**
	 * Shared by all handlers so each caught failure is logged under this controller's name.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductCategoryController.class);

	/**
	 * Field-injected by Spring; every handler delegates to it and uses no other collaborator.
	 */
	@Autowired
	private ProductCategoryService productCategoryService;

	/**
	 * POST and PATCH share the empty sub-path, so the HTTP method alone decides between create and
	 * update.
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productCategory中的基本信息以外，还可以对productCategory中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductCategory）模型的创建操作传入的productCategoryJSON对象，"
			+ "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = { "" })
	public ResponseModel create(@RequestBody @ApiParam(name = "productCategory", value = "相关的创建过程，"
			+ "http接口。请注意该创建过程除了可以创建productCategory中的基本信息以外，还可以对productCategory中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductCategory）模型的创建操作传入的productCategoryJSON对象，"
			+ "其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）") ProductCategory productCategory) {
		try {
			// The entity goes to the service as bound from the JSON body, nested collections
			// included, and the instance the service returns is what gets wrapped.
			ProductCategory current = productCategoryService.create(productCategory);
			return buildHttpResultW(current, new String[] {});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
			+ "虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（ProductCategory）的修改操作传入的productCategoryJSON对象，"
			+ "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = { "" })
	public ResponseModel update(@RequestBody @ApiParam(name = "productCategory", value = "相关的更新过程，http接口。"
			+ "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
			+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（ProductCategory）的修改操作传入的productCategoryJSON对象，"
			+ "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）") ProductCategory productCategory) {
		try {
			ProductCategory current = productCategoryService.update(productCategory);
			return buildHttpResultW(current, new String[] {});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the path segment, so GET /v1/productCategory/abc looks up id abc.
			ProductCategory current = productCategoryService.findById(id);
			return buildHttpResultW(current, new String[] {});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Failure arrives as a non-blank message, not an exception: null, empty or
			// whitespace-only means success and gives a plain result, while a message such as "in
			// use" is wrapped in a RuntimeException and returned as an error without being logged.
			String msg = productCategoryService.deleteById(id);
			return StringUtils.isNotBlank(msg) ? buildHttpResultForException(new RuntimeException(msg))
					: buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Spring prefers this literal path over the /{id} pattern, so GET
	 * /v1/productCategory/findDetailsById?id=abc lands here rather than in findById with id
	 * "findDetailsById"; the same holds for the other literal sub-paths below.
	 */
	@ApiOperation(value = "按照ProductCategory实体中的（id）主键进行查询" + "明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			ProductCategory result = productCategoryService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照ProductCategory实体中的（code）分类编码进行查询")

	@RequestMapping(value = "/findByCode", method = RequestMethod.GET)
	public ResponseModel findByCode(@RequestParam("code") @ApiParam(value = "分类编码") String code) {
		try {
			// The code parameter is required, so Spring rejects a request without it before this
			// body runs.
			ProductCategory result = productCategoryService.findByCode(code);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("分页查询")
	@GetMapping(value = "/findByConditions")
	public ResponseModel findByConditions(
			@ApiParam(value = "分页查询，分页参数为page和size，page从0开始，size默认50") @PageableDefault(50) Pageable pageable) {
		try {
			// With the default size, ?page=2 skips 100 rows and returns rows 100 to 149, and
			// ?size=10&page=2 returns rows 20 to 29.
			Page<ProductCategory> categories = productCategoryService.findByConditions(pageable);
			return buildHttpResultW(categories);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据上级code查询下一级所有信息")
	@GetMapping(value = "/findByPCode")
	public ResponseModel findByPCode(@RequestParam("pCode") @ApiParam(value = "分类编码") String pCode) {
		try {
			List<ProductCategory> result = productCategoryService.findByPCode(pCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "根据一批分类编码code查询，并且要保证返回结果与入参顺序一致")
	@RequestMapping(value = "/findByCodeList", method = RequestMethod.GET)
	public ResponseModel findByCodeList(@RequestParam("codeList") @ApiParam(value = "分类编码") List<String> codeList) {
		try {
			// Spring binds codeList from repeated parameters or from one comma-separated value, so
			// ?codeList=A,B and ?codeList=A&codeList=B both give [A, B].
			List<ProductCategory> result = productCategoryService.findByCodeList(codeList);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "批量保存分类信息")
	@PostMapping(value = "/saveBatch")
	public ResponseModel saveBatch(@ApiParam(value = "分类信息集合") @RequestBody Set<ProductCategoryDto> productCategoryDtos) {
		try {
			// Binding to a Set keeps only one of any DTOs that ProductCategoryDto's equals and
			// hashCode treat as equal, and the order of the JSON array need not survive.
			productCategoryService.saveBatch(productCategoryDtos);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
