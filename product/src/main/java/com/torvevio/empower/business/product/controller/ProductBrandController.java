/*
 * Exposes HTTP endpoints under /v1/productBrand that hand each request body, path id or query
 * parameter straight to ProductBrandService and wrap whatever comes back in a ResponseModel. The
 * controller holds no state of its own beyond the injected service, so handlers can be called in
 * any order. Every handler follows the same shape: call the service, build a success response from
 * the result, and on a RuntimeException log the message with its stack trace and turn the
 * exception into an error response instead of letting it propagate to the framework.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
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
@RequestMapping("/v1/productBrand")
public class ProductBrandController extends BaseController{
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductBrandController.class);

	/**
	 * Injected by Spring and shared by every handler; it is the only collaborator, so all
	 * persistence and validation rules live behind it.
	 */
	@Autowired
	private ProductBrandService productBrandService;

	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productBrand中的基本信息以外，还可以对productBrand中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductBrand）模型的创建操作传入的productBrandJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "productBrand", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productBrand中的基本信息以外，还可以对productBrand中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（ProductBrand）模型的创建操作传入的productBrandJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductBrand productBrand) {
		// Only RuntimeException is caught here, so the caller always receives a ResponseModel for
		// service failures, with the full stack trace kept in the log.
		try {
			ProductBrand current = productBrandService.create(productBrand);
			return buildHttpResultW(current, new String[]{});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（ProductBrand）的修改操作传入的productBrandJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "productBrand", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（ProductBrand）的修改操作传入的productBrandJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductBrand productBrand) {
		// Same request body type as create, but sent with PATCH to the same path, so the HTTP
		// method alone tells the two operations apart.
		try {
			ProductBrand current = productBrandService.update(productBrand);
			return buildHttpResultW(current, new String[]{});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id){
		// The id comes from the URL path segment, for example GET /v1/productBrand/42 passes "42"
		// to the service unchanged.
		try {
			ProductBrand current = productBrandService.findById(id);
			return buildHttpResultW(current, new String[]{});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id){
		try {
			// Deletion reports failure through its return value rather than by throwing, so the
			// message has to be inspected before choosing the response.
			String msg = productBrandService.deleteById(id);
			// A non-blank message is wrapped in a new RuntimeException only to reuse the shared
			// error builder; null, "" or whitespace-only such as "  " count as success and yield
			// the plain success response with no payload.
			return StringUtils.isNotBlank(msg) ? buildHttpResultForException(new RuntimeException(msg)) : buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照ProductBrand实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		// Unlike findById, the id is read from the query string, for example GET
		// /v1/productBrand/findDetailsById?id=42.
		try {
			ProductBrand result = this.productBrandService.findDetailsById(id);
			return this.buildHttpResultW(result, new String[]{});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation("根据一批编码code查询，并且要保证返回结果与入参顺序一致")
	@RequestMapping(value = "/findByCodeList", method = RequestMethod.GET)
	public ResponseModel findByCodeList(@RequestParam("codeList") @ApiParam("编码") List<String> codeList){
		// Spring binds a comma-separated parameter into the list, so codeList=A,B becomes
		// ["A","B"]; the parameter is required by default, so a request without it is rejected
		// before this method runs.
		try {
			List<ProductBrand> result = this.productBrandService.findByCodeList(codeList);
			return buildHttpResultW(result, new String[]{});
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
