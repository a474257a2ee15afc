/*
 * Exposes purchase return orders over HTTP under /v1/purchaseReturnOrder, with each handler
 * passing its input straight to the injected PurchaseReturnOrderService and turning the result
 * into a ResponseModel through the BaseController helpers. Every handler follows the same shape:
 * it calls one service method, wraps the returned entity, page or nothing, and on any
 * RuntimeException logs it and returns the error response built by buildHttpResultForException
 * instead of letting the exception reach Spring. The controller keeps no state of its own beyond
 * the logger and the service, and it does not enforce any order between calls.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.dto.PurchaseReturnOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrder;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderVo;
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
@RequestMapping("/v1/purchaseReturnOrder")
public class PurchaseReturnOrderController extends BaseController {

	/**
	 * Shared by every handler; each catch block logs the message together with the stack trace
	 * before building the error response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseReturnOrderController.class);

	/**
	 * Spring injects this field, so it is only set when the controller is created by the
	 * container.
	 */
	@Autowired
	private PurchaseReturnOrderService purchaseReturnOrderService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrder中的基本信息以外，还可以对purchaseReturnOrder中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（PurchaseReturnOrder）模型的创建操作传入的purchaseReturnOrderJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "purchaseReturnOrder", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrder中的基本信息以外，还可以对purchaseReturnOrder中属于OneToMany关联的明细信息一同进行创建"
					+ "注意：基于（PurchaseReturnOrder）模型的创建操作传入的purchaseReturnOrderJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PurchaseReturnOrder purchaseReturnOrder) {
		// Only RuntimeException is caught, so an Error thrown by the service still propagates to
		// Spring's own handling.
		try {
			PurchaseReturnOrder current = purchaseReturnOrderService.create(purchaseReturnOrder);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（PurchaseReturnOrder）的修改操作传入的purchaseReturnOrderJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "purchaseReturnOrder", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
					+ "注意：基于模型（PurchaseReturnOrder）的修改操作传入的purchaseReturnOrderJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PurchaseReturnOrder purchaseReturnOrder) {
		try {
			PurchaseReturnOrder current = purchaseReturnOrderService.update(purchaseReturnOrder);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			PurchaseReturnOrder current = purchaseReturnOrderService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			purchaseReturnOrderService.deleteById(id);
			// deleteById returns nothing, so the payload-free buildHttpResult is used instead of
			// buildHttpResultW.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据主键id查询purchaseReturnOrder的明细，包括productSet和purchaseOrderFiles
	 * 
	 * @param id 主键
	 * @return 返回的查询结果
	 */
	@ApiOperation("按照PurchaseReturnOrder实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			PurchaseReturnOrder result = purchaseReturnOrderService.findDetailsById(id);
			// This is the only handler that passes property names to buildHttpResultW: productSet
			// and purchaseOrderFiles, the two associations that the Javadoc above lists as part of
			// the details.
			return buildHttpResultW(result, "productSet", "purchaseOrderFiles");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * Without a leading slash, Spring still resolves this path to
	 * /v1/purchaseReturnOrder/findByConditions.
	 */
	@GetMapping(value = "findByConditions")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
			@ApiParam(value = "查询条件") PurchaseReturnOrderConditionDto purchaseReturnOrderConditionDto) {
		try {
			Page<PurchaseReturnOrderVo> page = purchaseReturnOrderService.findByConditions(pageable,
					purchaseReturnOrderConditionDto);
			// The whole Page is wrapped, not just its content, so the response is built from the
			// page's rows together with its paging data.
			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "审批通过")
	@PatchMapping(value = "approve")
	public ResponseModel approve(@ApiParam(value = "id") @RequestParam("id") String id) {
		try {
			purchaseReturnOrderService.approve(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "撤回审批")
	@PatchMapping(value = "revocation")
	public ResponseModel revocation(@ApiParam(value = "id") @RequestParam("id") String id) {
		try {
			purchaseReturnOrderService.revocation(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "取消采购订单")
	@DeleteMapping(value = "cancel")
	public ResponseModel cancel(@RequestParam("id") @ApiParam String id) {
		try {
			purchaseReturnOrderService.cancel(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
