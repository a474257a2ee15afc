/*
 * Exposes the create, update, status and paged-query endpoints for rebate policies. Each handler
 * passes the bound request data to RebatePolicyService and turns either the result or a
 * RuntimeException into a ResponseModel. The preCreate description asks clients to call preCreate
 * before create. RebatePolicyVoController maps the same /v1/rebatePolicys prefix, so a new path
 * here must not repeat one used there.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.dto.RebatePolicyDto;
import com.torvevio.empower.business.policy.entity.RebatePolicy;
import com.torvevio.empower.business.policy.service.RebatePolicyService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/rebatePolicys")
public class RebatePolicyController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(RebatePolicyController.class);

	@Autowired
	private RebatePolicyService rebatePolicyService;

	@ApiOperation("由于返利政策使用创建授权标签来避免重复提交的问题。所以在创建前，需要使用该方法获得预授权")
	@PostMapping("/preCreate")
	public ResponseModel preCreate() {
		try {
			// The handler reads nothing from the request, and the string comes from the service
			// alone, wrapped unchanged.
			String prefix = rebatePolicyService.preCreate();
			return buildHttpResultW(prefix);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建rebatePolicy中的基本信息以外，还可以对rebatePolicy中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（RebatePolicy）模型的创建操作传入的rebatePolicyJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "rebatePolicy", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建rebatePolicy中的基本信息以外，还可以对rebatePolicy中属于OneToMany关联的明细信息一同进行创建"
					+ "注意：基于（RebatePolicy）模型的创建操作传入的rebatePolicyJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，"
					+ "系统将返回该对象的基本信息（不包括任何关联信息）") RebatePolicy rebatePolicy
	) {
		try {
			// The whole JSON body, including any OneToMany detail lists, binds into one
			// RebatePolicy and goes to the service in a single call. The controller itself checks
			// nothing about the primary key.
			RebatePolicy current = rebatePolicyService.create(rebatePolicy);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
			+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（RebatePolicy）的修改操作传入的rebatePolicyJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，"
			+ "系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "rebatePolicy", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
					+ "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
					+ "注意：基于模型（RebatePolicy）的修改操作传入的rebatePolicyJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，"
					+ "系统将返回该对象的基本信息（不包括任何关联信息）") RebatePolicy rebatePolicy
	) {
		try {
			// No id check happens in the controller, so an update naming an unknown key reaches
			// the service, and any RuntimeException it throws comes back through the catch below.
			RebatePolicy current = rebatePolicyService.update(rebatePolicy);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "将指定的返利政策下架（也就是将rebatePolicyStatus属性设置为0）")
	@PostMapping("invalid")
	public ResponseModel invalid(
			@RequestParam("id") @ApiParam(name = "id", value = "返利政策的技术编号") String id
	) {
		try {
			rebatePolicyService.invalid(id);
			// Success carries no payload because the service call returns nothing, so a caller
			// must query again to see the changed status.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "将指定的已经下架的返利政策，重新上架（也就是将rebatePolicyStatus属性设置为1）")
	@PostMapping("effective")
	public ResponseModel effective(
			@RequestParam("id") @ApiParam(name = "id", value = "返利政策的技术编号") String id
	) {
		try {
			// This mirrors invalid: both take only the technical id as a request parameter, not a
			// JSON body.
			rebatePolicyService.effective(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照返利政策查询条件进行返利政策的分页查询")
	@RequestMapping(value = "/findByConditions", method = RequestMethod.GET)
	public ResponseModel findByConditions(@ApiParam(name = "rebatePolicy", value = "") RebatePolicyDto conditions,
			@PageableDefault(50) Pageable pageable
	) {
		try {
			// The page size defaults to 50 when the request omits it, and the conditions bind from
			// query parameters onto RebatePolicyDto.
			Page<RebatePolicy> result = rebatePolicyService.findByConditions(pageable, conditions);
			return buildHttpResultW(result, "");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
