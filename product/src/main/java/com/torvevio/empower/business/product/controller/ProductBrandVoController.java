/*
 * Serves a paged, optionally filtered listing of brand view objects under /v1/productBrandVo by
 * passing the paging request and name filter to ProductBrandVoService. Failures are handled the
 * same way as in the other controllers: a RuntimeException is logged and turned into an error
 * response.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.service.ProductBrandVoService;
import com.torvevio.empower.business.product.vo.ProductBrandVo;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 业务自定义controller
 */
@RestController
@RequestMapping("/v1/productBrandVo")
public class ProductBrandVoController extends BaseController {
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductBrandVoController.class);
	@Autowired
	ProductBrandVoService productBrandVoService;

	@ApiOperation("分页查询")
	@GetMapping("/findByConditions")
	public ResponseModel findByConditions(
			@RequestParam(name = "brandName", required = false) @ApiParam(value = "名称") String brandName,
			@ApiParam(value = "分页查询，分页参数为page和size，page从0开始，size默认50") @PageableDefault(50) Pageable pageable) {
		// brandName is null when the parameter is absent, and the service receives it as is.
		// Without page or size parameters the Pageable is page 0 with size 50, so ?page=2 asks for
		// the third page of 50 rows.
		try {
			Page<ProductBrandVo> result = productBrandVoService.findByConditions(pageable, brandName);
			// The single-argument builder is used here, unlike the entity controller, and it
			// receives the whole Page object.
			return this.buildHttpResult(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

}
