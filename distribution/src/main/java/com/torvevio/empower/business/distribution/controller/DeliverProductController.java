/*
 * Exposes REST endpoints under /v1/deliverProduct that create, update, fetch and delete
 * delivery-product records and return detail views, handing every operation to
 * DeliverProductService. Each handler makes exactly one service call and wraps its result with an
 * inherited response builder. If a RuntimeException occurs, the handler logs it and returns the
 * builder's exception response instead of letting it propagate. The controller keeps no
 * per-request state beyond the shared logger and the injected service, so the endpoints need no
 * particular call order.
 */
package com.torvevio.empower.business.distribution.controller;

import com.torvevio.empower.business.distribution.entity.DeliverProduct;
import com.torvevio.empower.business.distribution.service.DeliverProductService;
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
 * 发货单商品
 * 
 */
@RestController
@RequestMapping(value = "/v1/deliverProduct")
public class DeliverProductController extends BaseController {

	/**
	 * A single static logger is shared by all requests and records each caught exception together
	 * with its stack trace.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DeliverProductController.class);

	/**
	 * Spring injects the service; all persistence and validation happen there, not in this
	 * controller.
	 */
	@Autowired
	private DeliverProductService deliverProductService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverProduct中的基本信息以外，还可以对deliverProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（DeliverProduct）模型的创建操作传入的deliverProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(
			@RequestBody @ApiParam(name = "deliverProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建deliverProduct中的基本信息以外，还可以对deliverProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（DeliverProduct）模型的创建操作传入的deliverProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverProduct deliverProduct) {
		// Only RuntimeException is caught, so Error subclasses still reach the framework's own
		// handling.
		try {
			// The deserialized request body goes to the service unchanged, and the controller does
			// not inspect its id before passing it on.
			DeliverProduct current = deliverProductService.create(deliverProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// The full stack trace goes to the log, while the client receives only the response
			// built from the exception.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。" + "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（DeliverProduct）的修改操作传入的deliverProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(
			@RequestBody @ApiParam(name = "deliverProduct", value = "相关的更新过程，http接口。" + "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（DeliverProduct）的修改操作传入的deliverProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") DeliverProduct deliverProduct) {
		try {
			// Update is mapped to PATCH on the same empty path as create, so the HTTP method alone
			// decides which handler runs.
			DeliverProduct current = deliverProductService.update(deliverProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the last path segment; for example, GET /v1/deliverProduct/abc
			// passes "abc".
			DeliverProduct current = deliverProductService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The service returns nothing here, so the success response is built with no payload.
			deliverProductService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照DeliverProduct实体中的（deliverGood）关联的 发货单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsByDeliverGood", method = RequestMethod.GET)
	public ResponseModel findDetailsByDeliverGood(@ApiParam(value = "关联的 发货单") @RequestParam("deliverGood") String deliverGood) {

		try {
			// The owning record comes from a query parameter, for example ?deliverGood=x. Because
			// the result is a Set, entries that the entity's equals treats as equal appear only
			// once.
			Set<DeliverProduct> result = this.deliverProductService.findDetailsByDeliverGood(deliverGood);
			// The extra array names the deliverGood property to the inherited builder, which
			// decides how that name shapes the output.
			return this.buildHttpResultW(result, new String[] { "deliverGood" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照DeliverProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@ApiParam(value = "主键") @RequestParam("id") String id) {

		try {
			// Unlike findById, the id here comes from a query parameter rather than the path.
			DeliverProduct result = this.deliverProductService.findDetailsById(id);
			// The same property name is passed as in the deliverGood listing, so both detail
			// endpoints build their responses the same way.
			return this.buildHttpResultW(result, new String[] { "deliverGood" });
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
