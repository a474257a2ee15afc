/*
 * Exposes DeliverGood delivery-note records over HTTP under /v1/deliverGood: create, PATCH update,
 * fetch by id, delete, detail fetch, and three state actions keyed by delivery-note code. Each
 * handler passes its input straight to the injected DeliverGoodService and wraps the result, or an
 * empty success, in a BaseController ResponseModel. Every handler catches RuntimeException, logs
 * it with its stack trace and returns it as an error ResponseModel, so service failures reach the
 * client as a response body instead of propagating. The only state is the logger and the service
 * reference.
 */
package com.torvevio.empower.business.distribution.controller;

import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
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
 * DeliverGood对外开放的controller<br/>
 * 业务表单：{@link DeliverGood}
 * 表对应Service：{@link com.torvevio.empower.business.distribution.service.DeliverGoodService}
 */
@RestController
@RequestMapping("/v1/deliverGood")
public class DeliverGoodController extends BaseController {

	/**
	 * Shared by all handlers; the exception is passed along with its message, so the stack trace
	 * is logged even when getMessage() returns null.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeliverGoodController.class);
	/**
	 * Field-injected by Spring after construction, so it stays null if this controller is created
	 * with new outside the container.
	 */
	@Autowired
	private DeliverGoodService deliverGoodService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverGood中的基本信息以外，还可以对deliverGood中属于OneToMany关联的明细信息一同进行创建注意：基于（DeliverGood）模型的创建操作传入的deliverGoodJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "deliverGood", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverGood中的基本信息以外，还可以对deliverGood中属于OneToMany关联的明细信息一同进行创建注意：基于（DeliverGood）模型的创建操作传入的deliverGoodJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverGood deliverGood) {

		// Only RuntimeException is caught here; an Error thrown by the service skips this block
		// and is left to Spring's own handling.
		try {
			DeliverGood current =  deliverGoodService.create(deliverGood);
			// The entity returned by the service is sent back, not the request body, so any values
			// the service filled in reach the client.
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DeliverGood）的修改操作传入的deliverGoodJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "deliverGood", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（DeliverGood）的修改操作传入的deliverGoodJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverGood deliverGood) {
		// PATCH on the collection path, so the id travels inside the JSON body, unlike findById
		// and deleteById, which take it from the URL.
		try {
			DeliverGood current =  deliverGoodService.update(deliverGood);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// Whatever the service returns for an unknown id, including null, is passed to
			// buildHttpResultW unchanged.
			DeliverGood current =  deliverGoodService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			deliverGoodService.deleteById(id);
			// Deletion has nothing to return, so the no-argument builder is used for an empty
			// success response.
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * Takes the id as a query parameter instead of a path segment and calls findDetailsById
	 * instead of findById, so the two lookups can differ in what they load.
	 */
	@ApiOperation(value = "按照DeliverGood实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
		try {
			DeliverGood result = this.deliverGoodService.findDetailsById(id);
			return this.buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * This action and the two below are POSTs that take only deliverGoodCode as a request
	 * parameter and reply with an empty success; the state change itself happens entirely in the
	 * service.
	 */
	@ApiOperation(value = "根据发货单编号收货")
	@PostMapping("receivingGood")
	public ResponseModel receivingGood(@RequestParam("deliverGoodCode") @ApiParam(value = "发货单编号") String deliverGoodCode){
		try {
			this.deliverGoodService.receivingGood(deliverGoodCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "根据发货单号撤销发货单")
	@PostMapping("revokeGood")
	public ResponseModel revokeGood(@RequestParam("deliverGoodCode") @ApiParam(value = "发货单编号") String deliverGoodCode){
		try {
			this.deliverGoodService.revokeGood(deliverGoodCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * If the service throws, for example on an unknown code, the catch below returns an error
	 * response instead of a success.
	 */
	@ApiOperation(value = "根据发货单编号更该发货单为已核准 已收货")
	@PostMapping("approvalByDeliverGoodCode")
	public ResponseModel approvalByDeliverGoodCode(@RequestParam("deliverGoodCode") @ApiParam(value = "发货单编号") String deliverGoodCode){
		try {
			this.deliverGoodService.approvalByDeliverGoodCode(deliverGoodCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
