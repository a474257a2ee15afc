/*
 * Exposes VisitPlanCustomerMapping records over HTTP under /v1/visitPlanCustomerMapping, with
 * endpoints to create, update, read, read with details, and delete. Each endpoint hands its input
 * straight to VisitPlanCustomerMappingService and wraps the returned entity, or a bare result for
 * delete, with the BaseController result builders. A RuntimeException from the service is logged
 * and turned into a response by buildHttpResultForException, so the caller still gets a
 * ResponseModel. The controller holds no state of its own beyond the injected service, so calls
 * need no particular order.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.entity.VisitPlanCustomerMapping;
import com.torvevio.empower.business.visit.service.VisitPlanCustomerMappingService;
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
 * VisitPlanCustomerMapping业务模型的http接口，提供当前业务模型的数据操作服务
 */
@RestController
@RequestMapping("/v1/visitPlanCustomerMapping")
public class VisitPlanCustomerMappingController extends BaseController {

	/**
	 * Shared by every endpoint to log the failing exception's message and stack trace before it is
	 * converted into a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VisitPlanCustomerMappingController.class);

	/**
	 * Injected by Spring after construction, so it is non-null only once the bean is wired. All
	 * business work, including generating keys, checking that a key exists and loading
	 * associations, happens behind this service.
	 */
	@Autowired
	private VisitPlanCustomerMappingService visitPlanCustomerMappingService;

	/**
	 * 相关的创建过程，http接口。
	 * 请注意该创建过程除了可以创建visitPlanCustomerMapping中的基本信息以外，
	 * 还可以对visitPlanCustomerMapping中属于OneToMany关联的明细信息一同进行创建
	 * 注意：基于（VisitPlanCustomerMapping）模型的创建操作传入的visitPlanCustomerMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param visitPlanCustomerMapping 需要进行创建的数据对象
	 * @return ResponseModel 当前业务表单基本信息的对象
	 */
	@ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlanCustomerMapping中的基本信息以外，" + "还可以对visitPlanCustomerMapping中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VisitPlanCustomerMapping）模型的创建操作传入的visitPlanCustomerMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "visitPlanCustomerMapping", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlanCustomerMapping中的基本信息以外，" + "还可以对visitPlanCustomerMapping中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VisitPlanCustomerMapping）模型的创建操作传入的visitPlanCustomerMappingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPlanCustomerMapping visitPlanCustomerMapping) {
		// Only RuntimeException is caught, so a service failure becomes an error ResponseModel
		// instead of a raw error page. A Throwable that is not a RuntimeException, such as an
		// Error, still escapes this method.
		try {
			VisitPlanCustomerMapping current = visitPlanCustomerMappingService.create(visitPlanCustomerMapping);
			// The service returns the stored entity, which is wrapped as this request's result.
			// Per the API text above, the key is filled in by the server.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Logs before converting, because buildHttpResultForException produces the response
			// and the stack trace would otherwise not be recorded here.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的更新过程，http接口。
	 * 请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
	 * 注意：基于模型（VisitPlanCustomerMapping）的修改操作传入的visitPlanCustomerMappingJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，更新操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 * 
	 * @param visitPlanCustomerMapping 需要进行更新的数据对象
	 * @return ResponseModel 当前业务表单基本信息的对象
	 */
	@ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" + "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（VisitPlanCustomerMapping）的修改操作传入的visitPlanCustomerMappingJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "visitPlanCustomerMapping", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" + "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（VisitPlanCustomerMapping）的修改操作传入的visitPlanCustomerMappingJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VisitPlanCustomerMapping visitPlanCustomerMapping) {
		try {
			// The service returns the updated entity, which is wrapped like create's result.
			VisitPlanCustomerMapping current = visitPlanCustomerMappingService.update(visitPlanCustomerMapping);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的查询过程，http接口。
	 * 通过主键进行数据的查询
	 * 
	 * @param id 主键信息
	 * @return ResponseModel 当前业务表单基本信息的对象
	 */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the path, for example GET /v1/visitPlanCustomerMapping/42 passes
			// "42". Any lookup failure surfaces through the catch below as an error response.
			VisitPlanCustomerMapping current = visitPlanCustomerMappingService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的删除过程，http接口。
	 * 通过主键进行数据的删除
	 * 
	 * @param id 主键信息
	 * @return ResponseModel 删除操作的结果
	 */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Nothing is returned, so success is reported with the no-argument buildHttpResult
			// instead of an entity.
			visitPlanCustomerMappingService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 按照VisitPlanCustomerMapping实体中的（id）主键进行查询明细查询,查询的明细包括当前业务表单所有的关联属性。
	 * 
	 * @param id 主键信息
	 * @return 封装好的包含当前业务表单所有关联属性对象的VisitPlanCustomerMapping实体
	 */
	@ApiOperation(value = "按照VisitPlanCustomerMapping实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			// The id comes from a query parameter here, not the path. GET
			// /v1/visitPlanCustomerMapping/findDetailsById?id=42 reaches this method rather than
			// findById with id "findDetailsById", because Spring prefers a literal path segment
			// over a {id} template.
			VisitPlanCustomerMapping result = visitPlanCustomerMappingService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
