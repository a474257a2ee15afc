/*
 * Exposes the delivery attachment REST endpoints under /v1/deliverAttachment: create, update,
 * lookup by id, delete, and detail queries by id or by delivery bill. Each handler passes its
 * input straight to DeliverAttachmentService and wraps the returned entity, set or nothing in a
 * ResponseModel through the BaseController helpers. A RuntimeException from the service is logged
 * with its stack trace and converted by buildHttpResultForException into an error ResponseModel,
 * so the caller gets a structured reply instead of the exception. The controller keeps no state of
 * its own beyond the injected service.
 */
package com.torvevio.empower.business.distribution.controller;

import com.torvevio.empower.business.distribution.entity.DeliverAttachment;
import com.torvevio.empower.business.distribution.service.DeliverAttachmentService;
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

/**
 * DeliverAttachment Controller 服务类
 */
@RestController
@RequestMapping("/v1/deliverAttachment")
public class DeliverAttachmentController extends BaseController {
	/**
	 * One static logger shared by every endpoint, used only to record the failures caught in the
	 * handlers.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeliverAttachmentController.class);
	
	/**
	 * Spring injects this field, and every persistence and validation step happens behind it.
	 */
	@Autowired
	private DeliverAttachmentService deliverAttachmentService;
	
	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverAttachment中的基本信息以外，还可以对deliverAttachment中属于OneToMany关联的明细信息一同进行创建注意：基于（DeliverAttachment）模型的创建操作"
			+ "传入的deliverAttachmentJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(@RequestBody @ApiParam(name = "deliverAttachment", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverAttachment中的基本信息以外，还可以对deliverAttachment中属于OneToMany关联的明细信息一同进行创建注意：基于（DeliverAttachment）模型的创建操作"
			+ "传入的deliverAttachmentJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverAttachment deliverAttachment){
		// Only RuntimeException is caught here; anything else would propagate to Spring's own
		// error handling instead of becoming a ResponseModel.
		try {
			DeliverAttachment current = deliverAttachmentService.create(deliverAttachment);
			// The entity the service returns, not the request body, is what gets serialized, so
			// any values the service fills in appear in the reply.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			// The same log-then-wrap pattern repeats in every handler below; changing the error
			// format means changing it in each one.
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（DeliverAttachment）的修改操作传入的deliverAttachmentJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping("")
	public ResponseModel update(@RequestBody @ApiParam(name = "deliverAttachment", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
			+ "注意：基于模型（DeliverAttachment）的修改操作传入的deliverAttachmentJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverAttachment deliverAttachment){
		try {
			// The request body is passed to the service as is, so checking that its id exists is
			// left to the service.
			DeliverAttachment current = deliverAttachmentService.update(deliverAttachment);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name="id", value="主键") String id){
		try {
			DeliverAttachment current = deliverAttachmentService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping("/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name="id", value="主键") String id){
		try {
			deliverAttachmentService.deleteById(id);
			// A successful delete answers with the no-payload form of the result builder.
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
	
	@ApiOperation("按照DeliverAttachment实体中的（deliverGood）关联的 发货单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByDeliverGood", method = RequestMethod.GET)
	public ResponseModel findDetailsByDeliverGood(@RequestParam("deliverGood") @ApiParam("关联的 发货单") String deliverGood) {
		try {
			Set<DeliverAttachment> result =	deliverAttachmentService.findDetailsByDeliverGood(deliverGood);
			// Unlike the plain lookups, the detail queries also pass the property name
			// "deliverGood" to buildHttpResultW.
			return buildHttpResultW(result, "deliverGood");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("按照DeliverAttachment实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		try {
			DeliverAttachment result =	deliverAttachmentService.findDetailsById(id);
			// The single-record detail query wraps its result the same way as the by-bill query,
			// again naming deliverGood.
			return buildHttpResultW(result, "deliverGood");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

}
