/*
 * Exposes supplier product create, update, lookup, delete and filtered paging as REST endpoints
 * under /v1/supplierProduct. Each handler passes its input straight to SupplierProductService and
 * wraps what the service returns with the response builders inherited from BaseController. Any
 * RuntimeException from the service is logged and turned into an error response by
 * buildHttpResultForException, so callers get a ResponseModel instead of a raw exception. For
 * filtered paging, getInvokeParams copies every query parameter into an InvokeParams map, which
 * goes to the service together with the Pageable.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.SupplierProduct;
import com.torvevio.empower.business.purchase.service.SupplierProductService;
import com.torvevio.empower.business.purchase.vo.SupplierPurchaseProductVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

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
@RequestMapping(value = "/v1/supplierProduct")
public class SupplierProductController extends BaseController {
	/**
	 * Shared by every handler's catch block to log the message and stack trace before the error
	 * response is built.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SupplierProductController.class);

	@Autowired
	private SupplierProductService supplierProductService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建supplierProduct中的基本信息以外，还可以对supplierProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（SupplierProduct）模型的创建操作传入的supplierProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping(value = "")
	public ResponseModel create(@RequestBody @ApiParam(name = "supplierProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建supplierProduct中的基本信息以外，还可以对supplierProduct中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（SupplierProduct）模型的创建操作传入的supplierProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") SupplierProduct supplierProduct) {
		// Only RuntimeException is caught here and in the other handlers; an Error thrown by the
		// service still propagates to the framework.
		try {
			SupplierProduct current = supplierProductService.create(supplierProduct);
			// The response carries the entity returned by the service, not the request body, so
			// values assigned on the server side (such as the key) are what the client sees.
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（SupplierProduct）的修改操作传入的supplierProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PatchMapping(value = "")
	public ResponseModel update(@RequestBody @ApiParam(name = "supplierProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（SupplierProduct）的修改操作传入的supplierProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") SupplierProduct supplierProduct) {
		try {
			// As with create, the response reflects the service's returned entity rather than the
			// submitted JSON.
			SupplierProduct current = supplierProductService.update(supplierProduct);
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
			SupplierProduct current = supplierProductService.findById(id);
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
			// The service call returns nothing here, so success is reported through the
			// payload-free buildHttpResult().
			supplierProductService.deleteById(id);
			return buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照SupplierProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam("主键") String id) {
		try {
			// Unlike findById, the key arrives as the query parameter "id" (for example
			// /findDetailsById?id=abc) rather than as a path segment.
			SupplierProduct result = supplierProductService.findDetailsById(id);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 根据条件动态查询，分页查询不可省
	 */
	@GetMapping("findByConditions")
	@ApiOperation(value = "根据经销商编码和多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50;可传的参数：supplierCode:供应商编码 shelfStatus：1 上架 2 下架，productCode：商品编码/商品名称（模糊），brandCode：品牌编码（精准），categoryCode：分类编码（精准），sellingPriceLeft/sellingPriceRight：销售价格（范围），tagCode：标签编码（精准），categoryFlatCode：分类快速编号（它和它的子集），brandFlatCode：品牌快速编号（它和它的子集）productCodeList：商品编码以逗号间隔的拼接串")
	public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, HttpServletRequest request) {
		try {
			// The conditions include every query parameter, whether or not the service recognises
			// it.
			InvokeParams conditions = getInvokeParams(request);
			Page<SupplierPurchaseProductVo> page = supplierProductService.findByConditions(pageable, conditions);
			return buildHttpResult(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 将自HttpServletRequest中获取的请求参数封装到InvokeParams对象中
	 */
	private InvokeParams getInvokeParams(HttpServletRequest request) {
		// Values are kept as text. A price bound such as sellingPriceLeft=10 is stored as the
		// String "10", and the service must convert it.
		Map<String, Object> params = new HashMap<>();
		Enumeration<String> names = request.getParameterNames();
		// Checking for null keeps the loop from failing if the request supplies no parameter-name
		// enumeration.
		if (names != null) {
			while (names.hasMoreElements()) {
				String name = names.nextElement();
				String[] values = request.getParameterValues(name);
				// A name sent once maps to a plain String, so ?tagCode=a gives "a". A repeated
				// name keeps the whole array, so ?tagCode=a&tagCode=b gives {"a","b"}, and
				// consumers must handle both shapes. Null or empty value arrays add no entry.
				if (values != null && values.length == 1) {
					params.put(name, values[0]);
				} else if (values != null && values.length > 1) {
					params.put(name, values);
				}
			}
		}
		InvokeParams conditions = new InvokeParams();
		// The map is built completely before it is handed to InvokeParams in a single
		// putInvokeParams call.
		conditions.putInvokeParams(params);
		return conditions;
	}
}
