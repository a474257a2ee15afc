/*
 * Exposes HTTP create (POST) and partial update (PATCH) for CustomerRegisterVo at one base path,
 * each taking the object as a JSON request body. Both handlers pass the body straight to the
 * injected CustomerRegisterVoService and wrap the object it returns with buildHttpResultW from
 * BaseController. Any RuntimeException from the service is logged with its stack trace and turned
 * into a response by buildHttpResultForException, so such failures reach the caller as a normal
 * response instead of propagating out of the handler.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.service.CustomerRegisterVoService;
import com.torvevio.empower.business.customer.vo.CustomerRegisterVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 相关对象的控制器。<br>
 *
 */
@RestController
@RequestMapping("/v1/customerRegisterVo")
public class CustomerRegisterVoController extends BaseController {

	/**
	 * Shared by both handlers to log caught runtime failures before they are converted into a
	 * response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CustomerRegisterVoController.class);

	/**
	 * 服务层对象<br>
	 */
	@Autowired
	private CustomerRegisterVoService customerRegisterVoService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerRegisterVo中的基本信息以外，还可以对customerRegisterVo中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerRegisterVo）模型的创建操作传入的customerRegisterVoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "customerRegisterVo", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerRegisterVo中的基本信息以外，还可以对customerRegisterVo中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerRegisterVo）模型的创建操作传入的customerRegisterVoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerRegisterVo customerRegisterVo
	) {
		try {
			// This controller does no validation of its own; the deserialized body goes to the
			// service exactly as bound.
			CustomerRegisterVo current = this.customerRegisterVoService.create(customerRegisterVo);
		return this.buildHttpResultW(current);
		} catch(RuntimeException e) {
			// Logged before conversion so the full stack trace is kept on the server side.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerRegisterVo）的修改操作传入的customerRegisterVoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "customerRegisterVo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerRegisterVo）的修改操作传入的customerRegisterVoJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerRegisterVo customerRegisterVo
	) {
		try {
			// Mirrors create: same body type, same wrapping of the returned object, and the same
			// catch path for runtime failures.
			CustomerRegisterVo current = this.customerRegisterVoService.update(customerRegisterVo);
			return this.buildHttpResultW(current);
		} catch(RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
