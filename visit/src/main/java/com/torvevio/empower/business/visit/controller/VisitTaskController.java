/*
 * Exposes VisitTask operations under /v1/visitTask as REST endpoints. Each endpoint delegates to a
 * single VisitTaskService call and wraps the outcome in a ResponseModel built by the
 * BaseController helpers. Every handler has the same shape: call the service, then wrap either the
 * returned entity or an empty result. On a RuntimeException the handler logs it with its stack
 * trace and turns it into an error response rather than letting it reach Spring. The controller
 * keeps no state beyond the static logger and the injected service, so any rules about the order
 * of calls, such as signing in before signing out, can only come from the service.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.visit.dto.VisitTaskCancelDto;
import com.torvevio.empower.business.visit.entity.VisitTask;
import com.torvevio.empower.business.visit.service.VisitTaskService;
import com.torvevio.empower.business.visit.vo.VisitTaskSignVo;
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
 * @ClassName VisitTaskController
 * @Description VisitTask相关的controller
 */
@RestController
@RequestMapping(value = "/v1/visitTask")
public class VisitTaskController extends BaseController {

	/**
	 * Shared by all handlers; each catch block passes the exception as the last SLF4J argument, so
	 * the stack trace is logged, not just the message.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(VisitTaskController.class);

	/**
	 * Field-injected by Spring; every endpoint calls it, so the controller only works inside a
	 * context that provides a VisitTaskService bean.
	 */
	@Autowired
	private VisitTaskService visitTaskService;

	/**
	 * 基本的创建操作
	 *
	 * @return 返回HTTP的响应结果
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitTask中的基本信息以外，" + "还可以对visitTask中属于OneToMany关联的明细信息一同进行创建" + "注意："
			+ "基于（VisitTask）模型的创建操作传入的visitTaskJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "visitTask", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建visitTask中的基本信息以外，" + "还可以对visitTask中属于OneToMany关联的明细信息一同进行创建" + "注意："
					+ "基于（VisitTask）模型的创建操作传入的visitTaskJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）") VisitTask visitTask) {
		try {
			// The instance returned by the service is what gets wrapped, not the request body, so
			// values the service assigns, such as the primary key described in the annotation,
			// appear in the response.
			VisitTask current = visitTaskService.create(visitTask);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught here and in every other handler; Error subclasses
			// still pass through to Spring's own handling.
			LOGGER.error(e.getMessage(), e);
			// The error is converted into a ResponseModel, so a failed create still returns a
			// ResponseModel built by BaseController instead of letting the exception reach Spring.
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 基本的更新操作
	 *
	 * @return 返回HTTP的响应结果
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
			+ "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意："
			+ "基于模型（VisitTask）的修改操作传入的visitTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "visitTask", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
			+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意："
			+ "基于模型（VisitTask）的修改操作传入的visitTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）") VisitTask visitTask) {
		try {
			// The PATCH route calls the same service update as the POST updateVisitTask route
			// below, so any change to update behaviour affects both routes.
			VisitTask current = visitTaskService.update(visitTask);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 基本的更新操作（POST方式）
	 *
	 * @return 返回HTTP的响应结果
	 */
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
			+ "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意："
			+ "基于模型（VisitTask）的修改操作传入的visitTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）")
	@PostMapping(value = "updateVisitTask")
	public ResponseModel updateVisitTask(@RequestBody @ApiParam(name = "visitTask", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
			+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意："
			+ "基于模型（VisitTask）的修改操作传入的visitTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息" + "（不包括任何关联信息）") VisitTask visitTask) {
		try {
			// Identical to the PATCH handler above apart from the HTTP method and path; keep the
			// two in step when either one changes.
			VisitTask current = visitTaskService.update(visitTask);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据主键查询VisitTask数据
	 *
	 * @param id VisitTask的主键信息
	 * @return 返回根据主键信息查询出来的VisitTask对象内容
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the path, so GET /v1/visitTask/abc calls findById("abc"); what is
			// returned when nothing matches is decided by the service and the W builder.
			VisitTask current = visitTaskService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据主键进行删除操作
	 *
	 * @param id VisitTask的主键信息
	 * @return HTTP的响应内容
	 */
	@ApiOperation(value = "相关的删除过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// A delete has no entity to return, so the no-argument builder is used; a failed
			// delete shows up only as the exception response.
			visitTaskService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 通过VisitTask主键查询明细对象<br>
	 *
	 * @param id VisitTask主键信息
	 * @return HTTP的响应内容
	 */
	@ApiOperation(value = "按照VisitTask实体中的（id）主键进行查询明细查询，" + "查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// Unlike findById, the id here is a query parameter, as in GET
			// /v1/visitTask/findDetailsById?id=abc; a required @RequestParam means Spring rejects
			// a request without id before this method runs.
			VisitTask result = visitTaskService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据拜访任务编码取消任务
	 *
	 * @param visitTaskCancelDto 取消信息
	 * @return HTTP的响应内容
	 */
	@PostMapping(value = "cancel")
	@ApiOperation(value = "根据拜访任务编码取消任务")
	public ResponseModel cancelByVisitTaskCode(
			@RequestBody @ApiParam(name = "visitTaskCancelDto") VisitTaskCancelDto visitTaskCancelDto) {
		try {
			// No validation happens in this method; the whole DTO goes straight to the service,
			// and the caller receives no data back on success.
			visitTaskService.cancelByVisitTaskCode(visitTaskCancelDto);

			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据拜访任务编码签到
	 *
	 * @param visitTaskSignVo 签到信息
	 * @return HTTP的响应内容
	 */
	@PostMapping(value = "signIn")
	@ApiOperation(value = "根据拜访任务编码签到")
	public ResponseModel signIn(@RequestBody @ApiParam(name = "visitTaskVo") VisitTaskSignVo visitTaskSignVo) {
		try {
			// Only success or failure reaches the caller: an empty result when the service
			// returns, or the exception response when it throws.
			visitTaskService.signIn(visitTaskSignVo);

			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据拜访任务编码签退
	 *
	 * @param visitTaskSignVo 签退信息
	 * @return HTTP的响应内容
	 */
	@PostMapping(value = "signOut")
	@ApiOperation(value = "根据拜访任务编码签退")
	public ResponseModel signOut(@RequestBody @ApiParam(name = "visitTaskSignVo") VisitTaskSignVo visitTaskSignVo) {
		try {
			// Uses the same VisitTaskSignVo type as signIn, so the only thing that tells the two
			// actions apart is which service method is called.
			visitTaskService.signOut(visitTaskSignVo);

			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 更改拜访日期为今日之前的拜访任务的拜访状态为已过期
	 *
	 * @return HTTP的响应内容
	 */
	@PostMapping(value = "updateVisitTaskOverdue")
	@ApiOperation(value = "更改拜访日期为今日之前的拜访任务的拜访状态为已过期")
	public ResponseModel updateVisitTaskOverdue() {
		try {
			// The endpoint takes no input, so the service alone decides which tasks are affected;
			// the response does not report how many tasks were marked.
			visitTaskService.updateVisitTaskOverdue();
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
