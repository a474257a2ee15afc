/*
 * Serves read-only warehouse lookups under /v1/warehouseProductVo by passing codes to
 * WarehouseProductVoService and wrapping the value objects it returns with buildHttpResultW.
 * Handlers returning ProductSpecificationVo pass the same six nested names, while the
 * WarehouseProductVo lookup passes none. Each catches RuntimeException, logs it with its stack
 * trace and returns buildHttpResultForException.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仓库商品信息 前端控制器
 */
@RestController
@Api(tags = "仓库商品信息控制器")
@RequestMapping("/v1/warehouseProductVo")
public class WarehouseProductVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductVoController.class);

	/**
	 * The only collaborator; the handlers keep no state of their own.
	 */
	@Autowired
	private WarehouseProductVoService warehouseProductVoService;

	@ApiOperation("通过条形码和仓库编号查询仓库中商品规格信息")
	@GetMapping("/findByBarCodeAndWarehouseCode")
	public ResponseModel findByBarCodeAndWarehouseCode(@RequestParam("barCode") @ApiParam("条形码") String barCode,
			@ApiParam("仓库编码") @RequestParam("warehouseCode") String warehouseCode) {
		// Both barCode and warehouseCode are required parameters, so a request missing either is
		// rejected by Spring before this try block and never reaches the service.
		try {
			ProductSpecificationVo result = this.warehouseProductVoService.findByBarCodeAndWarehouseCode(barCode,
					warehouseCode);
			// This name list is repeated verbatim in
			// findByProductSpecificationCodesAndWarehouseCode; changing one without the other
			// makes the single and batch responses differ.
			return buildHttpResultW(result, "product", "product.productBrand", "productUnitSpecificationAndPrices",
					"productPricings", "productBarCodeInfos", "productUnitSpecificationAndPrices.productUnit");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("通过规格编号和仓库编号查询仓库中商品库存信息")
	@GetMapping("/findByProductSpecificationCodeAndWarehouseCode")
	public ResponseModel findByProductSpecificationCodeAndWarehouseCode(
			@RequestParam("productSpecificationCode") @ApiParam("规格编号") String productSpecificationCode,
			@ApiParam("仓库编码") @RequestParam("warehouseCode") String warehouseCode) {
		try {
			// Returns WarehouseProductVo rather than ProductSpecificationVo, and is wrapped
			// without any extra names.
			WarehouseProductVo result = this.warehouseProductVoService
					.findByProductSpecificationCodeAndWarehouseCode(productSpecificationCode, warehouseCode);
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation("通过规格编号集合和仓库编号查询仓库中商品规格信息")
	@GetMapping("/findByProductSpecificationCodesAndWarehouseCode")
	public ResponseModel findByProductSpecificationCodesAndWarehouseCode(
			@RequestParam("productSpecificationCodes") @ApiParam("规格编号集合") List<String> productSpecificationCodes,
			@ApiParam("仓库编码") @RequestParam("warehouseCode") String warehouseCode) {
		try {
			// The list binds like any Spring list parameter, so
			// ?productSpecificationCodes=A,B&warehouseCode=W passes [A, B] and W to the service.
			List<ProductSpecificationVo> result = this.warehouseProductVoService
					.findByProductSpecificationCodesAndWarehouseCode(productSpecificationCodes, warehouseCode);
			return buildHttpResultW(result, "product", "product.productBrand", "productUnitSpecificationAndPrices",
					"productPricings", "productBarCodeInfos", "productUnitSpecificationAndPrices.productUnit");
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
