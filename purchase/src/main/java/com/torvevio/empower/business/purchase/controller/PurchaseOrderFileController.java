/*
 * REST endpoints under /v1/purchaseOrderFile hand each request to PurchaseOrderFileService:
 * create, PATCH update, lookup by id, delete, and two detail queries, one by purchase order and
 * one by id. Each handler makes one service call and wraps the result with a builder inherited
 * from BaseController. A RuntimeException is logged and turned into the response from
 * buildHttpResultForException instead of being thrown. Only the injected service and the logger
 * are shared, and no call order is required.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.PurchaseOrderFile;
import com.torvevio.empower.business.purchase.service.PurchaseOrderFileService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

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
@RequestMapping(value = "/v1/purchaseOrderFile")
public class PurchaseOrderFileController extends BaseController {
	/**
	 * Shared by every handler; each catch block logs the message together with the full stack
	 * trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseOrderFileController.class);

	/**
	 * Spring injects this field; all persistence and validation happen behind it, so the handlers
	 * hold no logic of their own.
	 */
	@Autowired
	private PurchaseOrderFileService purchaseOrderFileService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseOrderFile中的基本信息以外，还可以对purchaseOrderFile中属于OneToMany关联的明细信息一同进行创建注意：基于（PurchaseOrderFile）模型的创建操作传入的purchaseOrderFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "purchaseOrderFile", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseOrderFile中的基本信息以外，还可以对purchaseOrderFile中属于OneToMany关联的明细信息一同进行创建注意：基于（PurchaseOrderFile）模型的创建操作传入的purchaseOrderFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PurchaseOrderFile purchaseOrderFile) {
		// Only RuntimeException is caught here, so an Error still propagates to the framework
		// instead of becoming a ResponseModel.
		try {
			// Spring deserializes the JSON body into the entity; the response wraps the entity the
			// service returns, not the one that was posted.
			PurchaseOrderFile current = purchaseOrderFileService.create(purchaseOrderFile);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（PurchaseOrderFile）的修改操作传入的purchaseOrderFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "purchaseOrderFile", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（PurchaseOrderFile）的修改操作传入的purchaseOrderFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") PurchaseOrderFile purchaseOrderFile) {
		// This uses the same path as create and differs only in the HTTP method and the service
		// method it calls.
		try {
			PurchaseOrderFile current = purchaseOrderFileService.update(purchaseOrderFile);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Whatever the service returns for an unknown id is wrapped unchanged; no not-found
			// check is made at this level.
			PurchaseOrderFile current = purchaseOrderFileService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Delete yields no entity, so the no-argument builder is used for the success
			// response.
			purchaseOrderFileService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照PurchaseOrderFile实体中的（purchaseOrder）关联的 采购单编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByPurchaseOrder", method = RequestMethod.GET)
	public ResponseModel findDetailsByPurchaseOrder(
			@RequestParam(value = "purchaseOrder") @ApiParam(value = "关联的 采购单编号") String purchaseOrder) {
		try {
			// purchaseOrder is a required query parameter, so a request without it is rejected by
			// Spring before this method runs.
			Set<PurchaseOrderFile> result = this.purchaseOrderFileService.findDetailsByPurchaseOrder(purchaseOrder);
			// The extra "purchaseOrder" argument is passed the same way in findDetailsById, so
			// both detail endpoints build their responses alike.
			return buildHttpResultW(result, "purchaseOrder");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照PurchaseOrderFile实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
		try {
			// Unlike findById, the id comes from the query string, and the service's details
			// variant is called instead of the plain lookup.
			PurchaseOrderFile result = this.purchaseOrderFileService.findDetailsById(id);
			return buildHttpResultW(result, "purchaseOrder");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
