/*
 * Serves a paged product-specification search for one customer at
 * /v1/product/specificationVo/findByCustomerCodeAndConditions. The handler copies every request
 * parameter into an InvokeParams map through getInvokeParams. It then hands the Pageable, the
 * customer code and that map to ProductSpecificationVoService and builds the returned Page into
 * the response. A RuntimeException is logged and turned into an error response.
 */
package com.torvevio.empower.business.allowable.controller;

import com.torvevio.empower.business.allowable.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.Api;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The explicit bean name replaces Spring's default class-derived name, so another bean called
 * productSpecificationVoController can exist in the same context.
 */
@Api(tags = "规格VO控制器")
@RequestMapping("/v1/product/specificationVo")
@RestController("allowable_ProductSpecificationVoController")
public class ProductSpecificationVoController extends BaseController {
	private final static Logger LOGGER = LoggerFactory.getLogger(ProductSpecificationVoController.class);

	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;

	@GetMapping("findByCustomerCodeAndConditions")
	@ApiOperation(value = "根据客户编码和多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50;"
			+ "可传的参数：" + "shelfStatus：1 上架 2 下架，"
			+ "productCode：商品编码/商品名称（模糊），" + "brandCode：品牌编码（精准），"
			+ "categoryCode：分类编码（精准），" + "sellingPriceLeft/sellingPriceRight：销售价格（范围），"
			+ "tagCode：标签编码（精准），" + "categoryFlatCode：分类快速编号（它和它的子集），"
			+ "brandFlatCode：品牌快速编号（它和它的子集）" + "productCodeList：商品编码以逗号间隔的拼接串")
	public ResponseModel findByCustomerCodeAndConditions(@PageableDefault(50) Pageable pageable,
			@RequestParam @ApiParam(value = "客户编码") String customerCode, HttpServletRequest request) {
		try {
			// The conditions map also holds page, size and customerCode, because getInvokeParams
			// copies every parameter, not only the filters listed in the notes.
			InvokeParams conditions = this.getInvokeParams(request);
			Page<ProductSpecificationVo> page = this.productSpecificationVoService
					.findByCustomerCodeAndConditions(pageable, customerCode, conditions);
			return this.buildHttpResult(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 将spring mvc中的Request参数转换为查询条件。<br>
	 * 如果参数有多个值，则传递一个数组，否则传递一个字符串。
	 * 
	 * @param request
	 *            spring mvc request实例
	 * @return 转换以后的查询条件
	 */
	private InvokeParams getInvokeParams(HttpServletRequest request) {
		// Each name maps to a String when it has one value and to a String[] when repeated:
		// ?brandCode=B1 gives "B1", while ?tagCode=a&tagCode=b gives {"a","b"}; names whose value
		// array is null or empty are left out.
		Map<String, Object> params = new HashMap<>();
		Enumeration<String> names = request.getParameterNames();
		// A null enumeration is tolerated and yields empty conditions.
		if (names != null) {
			while (names.hasMoreElements()) {
				String name = names.nextElement();
				String[] values = request.getParameterValues(name);
				if (values != null && values.length == 1) {
					params.put(name, values[0]);
				} else if (values != null && values.length > 1) {
					params.put(name, values);
				}
			}
		}
		InvokeParams conditions = new InvokeParams();
		conditions.putInvokeParams(params);
		return conditions;
	}
}
