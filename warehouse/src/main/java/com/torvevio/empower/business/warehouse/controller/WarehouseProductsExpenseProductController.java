/*
 * Exposes REST endpoints under /v1/warehouseProductsExpenseProduct to create, update, read and
 * delete WarehouseProductsExpenseProduct records, and to load them with their associations. Each
 * handler passes its input straight to the injected service and wraps the returned entity or set
 * in a ResponseModel through BaseController's builders. When the service throws a
 * RuntimeException, the handler logs it and returns the result of buildHttpResultForException, so
 * the client gets a response model rather than a propagated exception. Handlers share only the
 * service and logger references, and no call order between endpoints is required.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseProductService;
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
@RequestMapping(value = "/v1/warehouseProductsExpenseProduct")
public class WarehouseProductsExpenseProductController extends BaseController {

	/**
	 * All handlers share this logger; they log the message and the full stack trace before mapping
	 * the exception to a response.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductsExpenseProductController.class);

	/**
	 * Spring fills this field, and every handler dereferences it without a null check.
	 */
	@Autowired
	private WarehouseProductsExpenseProductService warehouseProductsExpenseProductService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProductsExpenseProduct中的基本信息以外，还可以对warehouseProductsExpenseProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（WarehouseProductsExpenseProduct）模型的创建操作" + "传入的warehouseProductsExpenseProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", notes = "")
	@PostMapping(value = "")
	public ResponseModel create(@RequestBody @ApiParam(name = "warehouseProductsExpenseProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseProductsExpenseProduct中的基本信息以外，还可以对warehouseProductsExpenseProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（WarehouseProductsExpenseProduct）模型的创建操作" + "传入的warehouseProductsExpenseProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// The entity bound from the JSON body goes to the service unchanged. The response wraps
		// the instance that the service returns, not the input, so any values the service assigns
		// show up in the reply.
		try {
			WarehouseProductsExpenseProduct current = this.warehouseProductsExpenseProductService.create(warehouseProductsExpenseProduct);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（WarehouseProductsExpenseProduct）的修改操作" + "传入的warehouseProductsExpenseProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", notes = "")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "warehouseProductsExpenseProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（WarehouseProductsExpenseProduct）的修改操作" + "传入的warehouseProductsExpenseProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseProductsExpenseProduct warehouseProductsExpenseProduct) {
		// The PATCH goes to the collection path, so the record to update is identified by the id
		// inside the body, not by the URL.
		try {
			WarehouseProductsExpenseProduct current = this.warehouseProductsExpenseProductService.update(warehouseProductsExpenseProduct);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询", notes = "")
	@GetMapping(value = "/{id}")
	public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// The id comes from the URL path segment and reaches the service as a raw String, with
			// no format check here.
			WarehouseProductsExpenseProduct current = this.warehouseProductsExpenseProductService.findById(id);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询", notes = "")
	@DeleteMapping(value = "/{id}")
	public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			// A successful delete has no entity to return, so the reply comes from the no-argument
			// buildHttpResult.
			this.warehouseProductsExpenseProductService.deleteById(id);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照WarehouseProductsExpenseProduct实体中的（warehouseProductsExpense）关联的 出库单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。", notes = "")
	@RequestMapping(value = "/findDetailsByWarehouseProductsExpense", method = { RequestMethod.GET })
	public ResponseModel findDetailsByWarehouseProductsExpense(@RequestParam("warehouseProductsExpense") @ApiParam("关联的 出库单") String warehouseProductsExpense) {
		// @RequestParam is required by default, so a request without warehouseProductsExpense is
		// rejected by Spring before this method runs. That failure never reaches this catch block.
		try {
			Set<WarehouseProductsExpenseProduct> result = this.warehouseProductsExpenseProductService.findDetailsByWarehouseProductsExpense(warehouseProductsExpense);
			// The set of details is wrapped together with the property name
			// warehouseProductsExpense. The findDetailsById endpoint passes the same name, so both
			// detail endpoints go through the same builder path.
			return this.buildHttpResultW(result, "warehouseProductsExpense");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照WarehouseProductsExpenseProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。", notes = "")
	@RequestMapping(value = "/findDetailsById", method = { RequestMethod.GET })
	public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
		// Unlike findById, this endpoint takes the id as a required query parameter. Its result
		// goes through the two-argument builder rather than the single-argument one.
		try {
			WarehouseProductsExpenseProduct result = this.warehouseProductsExpenseProductService.findDetailsById(id);
			return this.buildHttpResultW(result, "warehouseProductsExpense");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
