/*
 * Exposes create, update, get, delete and detail lookup of OutwardPlanFrequency records over HTTP
 * under /v1/outwardPlanFrequency. Each handler hands its input straight to the injected
 * OutwardPlanFrequencyService and adds no logic of its own. A returned entity is wrapped by the
 * inherited buildHttpResultW, or buildHttpResult is used when the service gives nothing back.
 * Every handler shares one error path: a RuntimeException from the service is logged with its
 * stack trace and turned into a response by buildHttpResultForException, so the client gets a
 * response model instead of an uncaught exception.
 */
package com.torvevio.empower.business.sales.controller.outward;

import com.torvevio.empower.business.sales.entity.outward.OutwardPlanFrequency;
import com.torvevio.empower.business.sales.service.outward.OutwardPlanFrequencyService;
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
 * 相关的控制层，OutwardPlanFrequency的HTTP请求控制层
 * 
 */
@RestController
@RequestMapping(value = "/v1/outwardPlanFrequency")
public class OutwardPlanFrequencyController extends BaseController {

	/**
	 * Used only in the catch blocks, with the exception passed as the last argument so the stack
	 * trace is logged and not just the message.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(OutwardPlanFrequencyController.class);
	
	/**
	 * Field-injected by Spring; every handler delegates its whole job to this service.
	 */
	@Autowired
	private OutwardPlanFrequencyService outwardPlanFrequencyService;

	/**
	 * POST and PATCH share the empty sub-path, so the HTTP method alone decides whether the JSON
	 * body is created or updated.
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建outwardPlanFrequency中的基本信息以外，还可以对outwardPlanFrequency中属于OneToMany关联的明细信息一同进行创建" +
			"注意：基于（OutwardPlanFrequency）模型的创建操作传入的outwardPlanFrequencyJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(@RequestBody @ApiParam(name = "outwardPlanFrequency", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建outwardPlanFrequency中的基本信息以外，还可以对outwardPlanFrequency中属于OneToMany关联的明细信息一同进行创建" +
			"注意：基于（OutwardPlanFrequency）模型的创建操作传入的outwardPlanFrequencyJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") OutwardPlanFrequency outwardPlanFrequency) {
		// Only RuntimeException is caught; an Error thrown by the service propagates out of the
		// handler untouched.
		try {
			OutwardPlanFrequency current = this.outwardPlanFrequencyService.create(outwardPlanFrequency);
			return super.buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
			"注意：基于模型（OutwardPlanFrequency）的修改操作传入的outwardPlanFrequencyJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "outwardPlanFrequency", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
			"注意：基于模型（OutwardPlanFrequency）的修改操作传入的outwardPlanFrequencyJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" +
			"另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") OutwardPlanFrequency outwardPlanFrequency) {
		try {
			OutwardPlanFrequency current = this.outwardPlanFrequencyService.update(outwardPlanFrequency);
			return super.buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			OutwardPlanFrequency current = this.outwardPlanFrequencyService.findById(id);
			return super.buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	/**
	 * Deletion ends with the payload-free buildHttpResult, because the service call returns
	 * nothing to wrap.
	 */
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			this.outwardPlanFrequencyService.deleteById(id);
			return super.buildHttpResult();
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
	
	/**
	 * Spring ranks the literal /findDetailsById above the /{id} pattern, so a GET to that path
	 * reaches this method and not findById, and the id is read from the query string instead of
	 * the path.
	 */
	@ApiOperation(value = "按照OutwardPlanFrequency实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			OutwardPlanFrequency result = this.outwardPlanFrequencyService.findDetailsById(id);
			return super.buildHttpResultW(result);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return super.buildHttpResultForException(e);
		}
	}
}
