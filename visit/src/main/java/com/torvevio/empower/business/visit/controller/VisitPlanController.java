/*
 * Exposes VisitPlan operations over HTTP under /v1/visitPlan: create, partial update, lookup by
 * id, detail lookups by id or plan frequency, delete, and cancel by plan code. Every handler
 * follows the same pattern. It passes the request data straight to the injected VisitPlanService
 * and wraps the result with the builders inherited from BaseController. Delete and cancel have no
 * result and use the no-argument builder. Any RuntimeException is logged and turned into an error
 * ResponseModel. Between requests the controller keeps nothing but the shared service and logger.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.service.VisitPlanService;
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
 * VisitPlan的Controller对象
 *
 */
@RestController
@RequestMapping(value = "/v1/visitPlan")
public class VisitPlanController extends BaseController {

	/**
	 * One static logger is shared by all instances; each handler's catch block writes the failure
	 * here before building the error response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VisitPlanController.class);

	/**
	 * Field injection means Spring sets this after construction, so an instance created with new
	 * outside a Spring context has a null service and every handler would fail.
	 */
	@Autowired
	private VisitPlanService visitPlanService;

	/**
	 * 相关的创建过程，http接口。<br/>
	 * 请注意该创建过程，除了可以创建visitPlan中的基本信息以外，还可以对visitPlan中属于OneToMany关联的明细信息一同进行创建
	 * 注意：基于（visitPlan）模型的创建操作
	 * 传入的visitPlanJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 *
	 * @param visitPlan
	 * @return 包含visitPlan基本信息(主键)的操作结果对象
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlan中的基本信息以外，"
			+ "还可以对visitPlan中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VisitPlan）模型的创建操作"
			+ "传入的visitPlanJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(@ApiParam(name = "visitPlan", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitPlan中的基本信息以外，"
			+ "还可以对visitPlan中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VisitPlan）模型的创建操作"
			+ "传入的visitPlanJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody VisitPlan visitPlan) {
		// Only RuntimeException is caught here; failures while binding the JSON body happen before
		// this method runs and are left to Spring's own error handling.
		try {
			// The instance returned by the service is wrapped, not the request body, so values the
			// service sets on create reach the caller.
			VisitPlan current = visitPlanService.create(visitPlan);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// The full exception with its stack trace is logged because only the converted
			// ResponseModel goes back to the client.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 相关的更新过程，http接口。<br/>
	 * 请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，
	 * 而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VisitPlan）的修改操作传入的visitPlanJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。
	 * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
	 *
	 * @param visitPlan
	 * @return 包含visitPlan基本信息(主键)的操作结果对象
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
			+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（VisitPlan）的修改操作"
			+ "传入的visitPlanJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(@ApiParam(name = "visitPlan",
			value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
					+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
					+ "注意：基于模型（VisitPlan）的修改操作" + "传入的visitPlanJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
					+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody VisitPlan visitPlan) {
		try {
			// Mapped to PATCH; the body goes to the service unchanged, so any check that the key
			// already exists happens there.
			VisitPlan current = visitPlanService.update(visitPlan);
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
	 * @param id
	 * @return 包含主键指定的的VisitPlan的实体对象
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// A plain lookup by the path id; if the service returns null, that null is still
			// passed to buildHttpResultW.
			VisitPlan current = visitPlanService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return buildHttpResultForException(ex);
		}
	}

	/**
	 * 相关的删除过程，http接口。
	 * 通过主键进行数据的删除
	 */
	@ApiOperation(value = "相关的删除过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service returns nothing here, so success is reported with the no-argument
			// builder.
			visitPlanService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return buildHttpResultForException(ex);
		}
	}

	/**
	 * 按照VisitPlan实体中的（planFrequency）关联的 任务生成频率进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 *
	 * @param planFrequency 关联的 任务生成频率。
	 * @return 返回的查询的明细包括当前业务表单所有的关联属性。
	 */
	@RequestMapping(value = "/findDetailsByPlanFrequency", method = RequestMethod.GET)
	@ApiOperation(value = "按照VisitPlan实体中的（planFrequency）关联的 任务生成频率进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	public ResponseModel findDetailsByPlanFrequency(
			@RequestParam(value = "planFrequency") @ApiParam(value = "关联的 任务生成频率") String planFrequency) {
		try {
			// planFrequency is a required query parameter, so Spring rejects a request without it
			// before this method runs; the service returns a single VisitPlan, not a list.
			VisitPlan result = visitPlanService.findDetailsByPlanFrequency(planFrequency);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 按照VisitPlan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
	 *
	 * @param id 主键。
	 * @return 返回的查询的明细包括当前业务表单所有的关联属性。
	 */
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	@ApiOperation(value = "按照VisitPlan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// Takes the same key as findById, but from the query string rather than the path, and
			// sends it to the service's detail lookup.
			VisitPlan result = visitPlanService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Without a leading slash the path still resolves under the class mapping, giving
	 * /v1/visitPlan/cancel; the plan code comes as a required request parameter, not a JSON body.
	 */
	@PostMapping(value = "cancel")
	@ApiOperation("根据拜访计划编码取消计划")
	public ResponseModel cancelByVisitPlanCode(@RequestParam(value = "visitPlanCode") String visitPlanCode) {
		try {
			// Only the plan code is passed on; what cancelling changes is decided entirely in the
			// service.
			this.visitPlanService.cancelByVisitPlanCode(visitPlanCode);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
