/*
 * Exposes REST endpoints under /v1/salePolicys for the sale policy lifecycle: getting a pre-create
 * prefix, creating, updating, invalidating and paged searching. Each handler passes its input
 * straight to the injected SalePolicyService and wraps the result with the BaseController helpers.
 * The controller keeps no state of its own between requests. Every handler catches
 * RuntimeException, logs it with its stack trace and turns it into an error ResponseModel through
 * buildHttpResultForException. The operation texts describe calling preCreate before create, but
 * nothing in this controller checks that order.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.dto.SalePolicyDto;
import com.torvevio.empower.business.policy.entity.SalePolicy;
import com.torvevio.empower.business.policy.service.SalePolicyService;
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

/**
 * <p>
 * SalePolicy 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/v1/salePolicys")
public class SalePolicyController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(SalePolicyController.class);

	@Autowired
	private SalePolicyService salePolicyService;

	/**
	 * Nothing is read from the request here; the string the service generates is the whole
	 * payload, wrapped by buildHttpResultW.
	 */
	@ApiOperation(value = "由于营销活动使用创建授权标签来避免重复提交的问题。所以在创建营销活动前，"
			+ "需要使用该方法获得预授权。预授权成功后，才能通过预授权信息进行添加，")
	@PostMapping(value = "/preCreate")
	public ResponseModel preCreate() {
		try {
			String prefix = this.salePolicyService.preCreate();
			return this.buildHttpResultW(prefix);
		} catch (RuntimeException e) {
			// Logging before the conversion keeps the full stack trace on the server, since the
			// client only receives what buildHttpResultForException builds from the exception.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建salePolicyEntity中的基本信息以外，还可以对"
			+ "salePolicyEntity中属于OneToMany关联的明细信息一同进行创建注意："
			+ "基于（SalePolicy）模型的创建操作传入的salePolicyEntityJSON对象，其主键信息不能有值，服务端将会自动"
			+ "为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "salePolicyEntity", value = "本次要进行创建的优惠策略信息") SalePolicy salePolicyEntity) {
		try {
			// The variable is overwritten with the service's return value, so the response shows
			// what the service produced, such as the key the server assigns, rather than the
			// submitted body.
			salePolicyEntity = this.salePolicyService.create(salePolicyEntity);
			// Unlike update, the create response also names the policyType, products and gifts
			// paths to buildHttpResultW.
			return this.buildHttpResultW(salePolicyEntity, "policyType", "products", "gifts");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
			+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然"
			+ "也会传入，但需要开发人员自行在Service层完善其更新过程注意："
			+ "基于模型（SalePolicy）的修改操作传入的salePolicyEntityJSON对象，其主键信息必须有值，服务端将验证"
			+ "这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "salePolicyEntity", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（SalePolicy）的修改操作传入的salePolicyEntityJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") SalePolicy salePolicyEntity) {
		try {
			salePolicyEntity = this.salePolicyService.update(salePolicyEntity);
			// Only the entity itself goes to buildHttpResultW here, with no association paths
			// named, even though the body may carry them.
			return this.buildHttpResultW(salePolicyEntity);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
			+ "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然"
			+ "也会传入，但需要开发人员自行在Service层完善其更新过程注意："
			+ "基于模型（SalePolicy）的修改操作传入的salePolicyEntityJSON对象，其主键信息必须有值，服务端将验证"
			+ "这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "invalid")
	public ResponseModel invalid(
			@RequestParam(value = "id") @ApiParam(name = "id", value = "营销活动的技术编号") String id) {
		try {
			// Only the technical id comes in, as a query parameter; success returns an empty
			// result from buildHttpResult with no policy data.
			this.salePolicyService.invalid(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照营销活动查询条件进行营销活动的分页查询")
	@RequestMapping(value = "/findByConditions", method = RequestMethod.GET)
	public ResponseModel findByConditions(
			@ApiParam(name = "salePolicy", value = "") SalePolicyDto conditions,
			@PageableDefault(50) Pageable pageable) {
		try {
			Page<SalePolicy> result = this.salePolicyService.findByCondition(pageable, conditions);
			// For each policy in the page only the policyType path is named, so list results are
			// lighter than the create or detail responses.
			return this.buildHttpResultW(result, "policyType");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
