/*
 * Manages rebate accounts through three operations: batch creation from a JSON list, switching an
 * account off with invalid, and switching it back on with effective. Each handler delegates to
 * RebateAccountService and answers with a ResponseModel built without any data from the service
 * call, so clients learn only whether the call succeeded or failed. RuntimeExceptions are logged
 * with their stack trace and converted into the BaseController error response.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 落地返利服务-返利账户信息表(RebateAccount)表控制层
 *
 */
@RestController
@RequestMapping("/v1/rebateAccounts")
public class RebateAccountController extends BaseController {
	/**
	 * Used only in the catch blocks to record each failure with its stack trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RebateAccountController.class);
	@Autowired
	private RebateAccountService rebateAccountService;

	/**
	 * 相关的创建过程，http接口。请注意该创建过程除了可以创建rebateAccount中的基本信息以外，还可以对<br/>
	 * rebateAccount中属于OneToMany关联的明细信息一同进行创建<br/>
	 * 注意：基于（RebateAccount）模型的创建操作传入的rebateAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。
	 * 
	 * @param rebateAccounts 相关的创建过程，http接口。请注意该创建过程除了可以创建rebateAccount中的基本
	 *                      信息以外，还可以对rebateAccount中属于OneToMany关联的明细信息一同进行创建<br/>
	 *                      注意：基于（RebateAccount）模型的创建操作传入的rebateAccountJSON对象，
	 *                      其主键信息不能有值，服务端将会自动为其赋予相关值。
	 */
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建rebateAccount中的基本信息以外，还可以对rebateAccount中属于OneToMany关联的明细信息一同进行创建注意：基于（RebateAccount）模型的创建操作传入的rebateAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping
	public ResponseModel create(@RequestBody @ApiParam(name = "rebateAccounts", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建rebateAccount中的基本信息以外，"
			+ "还可以对rebateAccount中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（RebateAccount）模型的创建操作传入的rebateAccountJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
			+ "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") List<RebateAccount> rebateAccounts) {
		try {
			// The whole list goes to the service in one call. Nothing created is put into the
			// response, so generated keys are not echoed to the caller.
			this.rebateAccountService.create(rebateAccounts);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "将指定的返利账户下架（也就是将rebateAccountStatus标记设置为false）")
	@PostMapping(value = { "invalid" })
	public ResponseModel invalid(@RequestParam(name = "id") @ApiParam(name = "id", value = "返利账户的技术编号") String id) {
		try {
			// Spring maps this to /v1/rebateAccounts/invalid. Because id is a required request
			// parameter, a call without it is rejected before this method runs.
			rebateAccountService.invalid(id);
			return buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return buildHttpResultForException(ex);
		}
	}

	@ApiOperation(value = "将指定的已经下架的返利账户，重新启用（也就是将rebatePolicyStatus属性设置为true）")
	@PostMapping(value = { "effective" })
	public ResponseModel effective(@RequestParam(name = "id") @ApiParam(name = "id", value = "返利政策的技术编号") String id) {
		try {
			// Works the same way as invalid, but is mapped to /v1/rebateAccounts/effective. It
			// takes the same required id parameter and returns the same empty success response.
			rebateAccountService.effective(id);
			return buildHttpResult();
		} catch (RuntimeException ex) {
			LOGGER.error(ex.getMessage(), ex);
			return buildHttpResultForException(ex);
		}
	}
}
