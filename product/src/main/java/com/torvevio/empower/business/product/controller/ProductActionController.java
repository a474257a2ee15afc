/*
 * Exposes three HTTP endpoints under /v1/productAction. Each hands its input straight to
 * ProductActionService and wraps the returned value in a ResponseModel through the helpers
 * inherited from BaseController. A RuntimeException from the service is logged with its stack
 * trace and turned into an error ResponseModel rather than escaping the controller. No state is
 * kept between calls apart from the injected service.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.dto.DiscountResultDto;
import com.torvevio.empower.business.product.service.ProductActionService;
import com.torvevio.empower.business.product.vo.ProductPriceVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 对商品进行优惠处理的类
 */

@RestController
@RequestMapping(value = "/v1/productAction")
public class ProductActionController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductActionController.class);

    /**
     * Spring injects this field. It is package-private, so a test in the same package can set it
     * directly.
     */
    @Autowired
    ProductActionService productActionService;

    /**
     * productCodeList is a required parameter. Spring fills the list from repeated parameters or
     * from one comma-separated value, and rejects a request without it before this method runs.
     */
    @ApiOperation(value = "该部分商品原始价值计算")
    @GetMapping(value = "findProductSellingPrice")
    public ResponseModel findProductSellingPrice(@RequestParam(value = "productCodeList") @ApiParam("商品编码集合") List<String> productCodeList) {
        try {
            List<ProductPriceVo> result = productActionService.findProductSellingPrice(productCodeList);
            return this.buildHttpResultW(result);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    /**
     * The JSON body is bound to a list of DiscountResultDto, and the service answers with a list
     * of the same type, which becomes the response payload.
     */
    @ApiOperation(value = "该部分商品最终交易价计算")
    @PostMapping(value = "findProductFinalPrice")
    public ResponseModel findProductFinalPrice(@RequestBody @ApiParam("商品编码-客户集合") List<DiscountResultDto> discountResultDtoList) {
        try {
            List<DiscountResultDto> result = productActionService.findProductFinalPrice(discountResultDtoList);
            return this.buildHttpResultW(result);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    /**
     * Both codes are required query parameters. The validity check comes back as the Boolean
     * payload of a normal response, not as an HTTP status.
     */
    @ApiOperation(value = "调用商品模块，检验单位编码的有效性")
    @GetMapping(value = "validityUnitCode")
    public ResponseModel validityUnitCode(@RequestParam(value = "productCode") @ApiParam("商品编码") String productCode, @RequestParam(value = "unitCode") @ApiParam("单位编码") String unitCode) {
        try {
            Boolean result = productActionService.validityUnitCode(productCode,unitCode);
            return this.buildHttpResultW(result);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }
}
