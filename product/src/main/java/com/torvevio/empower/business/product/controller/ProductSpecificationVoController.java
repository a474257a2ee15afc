/*
 * Exposes product-specification lookups and one order-quantity check over HTTP. Each handler calls
 * the injected specification service once and wraps the returned value in a ResponseModel using
 * builders inherited from BaseController. On any RuntimeException, a handler logs it with its
 * stack trace and returns an error response built from it instead of letting it propagate. The
 * conditional paged search differs from the others because it does not bind named filters; it
 * copies the whole query string into an InvokeParams map and leaves it to the service to pick the
 * keys it uses.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.dto.ProductSpecificationOrderDto;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * ProductSpecification 的 Controller 组件处理代码
 *
 */
@RestController
@RequestMapping(value = "/v1/productSpecificationVo")
public class ProductSpecificationVoController extends BaseController {
    /**
     * Shared by every handler; each catch block passes the throwable along with its message so the
     * stack trace reaches the log.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(ProductSpecificationVoController.class);

    /**
     * Explicit no-argument constructor; the service field is filled by Spring field injection
     * after construction, so an instance created with new outside the container has a null
     * service.
     */
    public ProductSpecificationVoController() {
    }

    /**
     * Sole collaborator: every result and every exception handled in this controller comes from a
     * call on this service.
     */
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    /**
     * 根据商品规格、单位 查询转换率
     */
    @ApiOperation(value = "根据商品规格、单位 查询转换率")
    @GetMapping(value = "/findConvertRate")
    public ResponseModel findConvertRate(@RequestParam("specificationCode") @ApiParam(name = "specificationCode", value = "规格编码") String specificationCode,
                                         @RequestParam("unitCode") @ApiParam(name = "unitCode", value = "单位编码") String unitCode) {
        // Only RuntimeException is caught, so only unchecked failures from the service become an
        // error response; the rate comes back as a BigDecimal and is returned without rounding
        // here.
        try {
            BigDecimal current = productSpecificationVoService.findConvertRate(specificationCode, unitCode);
            return buildHttpResult(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据商品规格集合 查询：商品，品牌，分类，具体规格
     */
    @ApiOperation(value = "根据商品规格集合查询：商品，品牌，分类，具体规格")
    @GetMapping(value = "/findBySpecificationCodeList")
    public ResponseModel findBySpecificationCodeList(@RequestParam("specificationCodes") @ApiParam(name = "specificationCodes", value = "规格编码") List<String> specificationCodes) {
        // Spring binds the list from repeated parameters or a comma-separated value, so
        // ?specificationCodes=A,B yields a two-element list that is passed to the service
        // unchanged.
        try {
            List<ProductSpecificationVo> current = productSpecificationVoService.findBySpecificationCodeList(specificationCodes);
            return buildHttpResult(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    /**
     * 根据商品规格集合 客户编号 查询：商品，品牌，分类，具体规格 以及客户关联仓库的库存
     */
    @ApiOperation(value = "根据商品规格集合 客户编号 查询：商品，品牌，分类，具体规格 以及客户关联仓库的库存")
    @GetMapping(value = "/findBySpecificationCodesAndCustomerCode")
    public ResponseModel findBySpecificationCodesAndCustomerCode(@RequestParam("specificationCodes") @ApiParam(name = "specificationCodes", value = "规格编码") List<String> specificationCodes,
                                                                 @RequestParam("customerCode") @ApiParam(name = "customerCode", value = "规格编码") String customerCode) {
        // Both parameters are required, so a request missing customerCode is rejected by Spring
        // before this block runs and never reaches the catch below.
        try {
            List<ProductSpecificationVo> current = productSpecificationVoService.findBySpecificationCodesAndCustomerCode(specificationCodes, customerCode);
            return buildHttpResult(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据商品 品牌集合 查询：商品规格，基本单位
     */
    @ApiOperation(value = "根据商品 品牌集合 查询：商品规格，基本单位")
    @GetMapping(value = "/findSpecAndBasicUnitByBrandCodeList")
    public ResponseModel findSpecAndBasicUnitByBrandCodeList(@RequestParam("brandCodeList") @ApiParam(name = "brandCodeList", value = "商品品牌") List<String> brandCodeList) {
        try {
            // The service returns pairs of strings, which are sent back through buildHttpResultW
            // rather than buildHttpResult; the barcode lookup uses the same builder.
            List<Pair<String, String>> current = productSpecificationVoService.findSpecAndBasicUnitByBrandCodeList(brandCodeList);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据商品 分类集合 查询：商品规格，基本单位
     */
    @ApiOperation(value = "根据商品 分类集合 查询：商品规格，基本单位")
    @GetMapping(value = "/findSpecAndBasicUnitByCategoryCodeList")
    public ResponseModel findSpecAndBasicUnitByCategoryCodeList(@RequestParam("categoryCodeList") @ApiParam(name = "categoryCodeList", value = "商品分类") List<String> categoryCodeList) {
        try {
            // Same flow as the brand lookup, keyed by category codes instead of brand codes.
            List<Pair<String, String>> current = productSpecificationVoService.findSpecAndBasicUnitByCategoryCodeList(categoryCodeList);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 校验这些订单是否满足起订量，限定量
     */
    @ApiOperation(value = "校验这些订单是否满足起订量，限定量")
    @PatchMapping(value = "/validateOrderQuantity")
    public ResponseModel validateOrderQuantity(@RequestBody
                                               List<ProductSpecificationOrderDto> productSpecificationOrderDtoList) {
        try {
            // Validation reports failure only through exceptions: if the service returns normally,
            // an empty success response is built, and any violation the service raises as a
            // RuntimeException comes back through the catch block.
            productSpecificationVoService.validateOrderQuantity(productSpecificationOrderDtoList);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据商品规格 查询：商品，品牌，分类，具体规格
     */
    @ApiOperation(value = "根据商品规格查询：商品，品牌，分类，具体规格")
    @GetMapping(value = "/findBySpecificationCode")
    public ResponseModel findBySpecificationCode(@RequestParam("specificationCode") @ApiParam(name = "specificationCode", value = "规格编码") String specificationCode) {
        try {
            // Single-code counterpart of the list lookup; the service's return value is wrapped
            // unchanged, so a null from the service still goes into buildHttpResult.
            ProductSpecificationVo current = productSpecificationVoService.findBySpecificationCode(specificationCode);
            return buildHttpResult(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询这个租户下的所有规格编码
     */
    @ApiOperation(value = "查询这个租户下的所有规格编码")
    @GetMapping(value = "/findAllSpecificationCode")
    public ResponseModel findAllSpecificationCode() {
        try {
            // Takes no input and returns the whole list in one response, with no paging.
            List<String> current = productSpecificationVoService.findAllSpecificationCode();
            return buildHttpResult(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The notes only document the filter keys; nothing here checks them, because getInvokeParams
     * forwards every request parameter whatever its name.
     */
    @ApiOperation(value = "多条件分页查询",
            notes = "分页参数为page和size，page从0开始，size默认50;可传的参数：" +
                    "productCode：商品编码/商品名称（模糊），" +
                    "brandCode：品牌编码（精准），" +
                    "categoryCode：分类编码（精准），" +
                    "categoryFlatCode：分类快速编号（它和它的子集），" +
                    "brandFlatCode：品牌快速编号（它和它的子集），" +
                    "available : true  当查询条件为true时，查询所有库存大于0的，其他情况查询所有的" +
                    "warehouseCode: 仓库编码  查询仓库下 实际库存大于0的数据"
    )
    @GetMapping(value = "findByConditions")
    public ResponseModel findByConditions(
            @PageableDefault(50)
                    Pageable pageable, HttpServletRequest request) {
        try {
            // Pageable is read from the page and size parameters, with size falling back to 50;
            // because every parameter name is copied, page, size and sort also appear in the
            // conditions map alongside the filters.
            InvokeParams conditions = getInvokeParams(request);
            Page<ProductSpecificationVo> result = productSpecificationVoService.findByConditions(pageable, conditions);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }

    }

    /**
     * 获取参数
     */
    private InvokeParams getInvokeParams(HttpServletRequest request) {
        // Collects raw request parameters into a map so that filters the service understands can
        // be passed without declaring each one in the handler signature.
        Map<String, Object> params = new HashMap<>();
        Enumeration<String> names = request.getParameterNames();
        // Guards against a null enumeration so an absent parameter set yields an empty conditions
        // object instead of an exception.
        if (names != null) {
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                String[] values = request.getParameterValues(name);
                // A parameter with one value is stored as a String and one with several as a
                // String[], so consumers must accept both types under the same key; for
                // ?brandCode=B1&brandCode=B2&available=true the map holds brandCode -> {"B1","B2"}
                // and available -> "true".
                if (values != null && values.length == 1) {
                    params.put(name, values[0]);
                } else if (values != null && values.length > 1) {
                    // Parameters whose values array is null or empty fall through both branches
                    // and are left out of the map.
                    params.put(name, values);
                }
            }
        }
        // The plain map is handed over through putInvokeParams, the form the service's
        // findByConditions accepts.
        InvokeParams conditions = new InvokeParams();
        conditions.putInvokeParams(params);
        return conditions;
    }

    /**
     * 通过条形码查询商品规格信息
     */
    @ApiOperation(value = "通过条形码查询商品规格信息")
    @GetMapping(value = "/findByBarCode")
    public ResponseModel findByBarCode(@RequestParam("barCode") @ApiParam("条形码") String barCode, @ApiParam("客户编码") @RequestParam("customerCode") String customerCode) {
        try {
            ProductSpecificationVo result = productSpecificationVoService.findByBarCode(barCode, customerCode);
            // The extra string arguments name properties of the result and nested property paths,
            // such as product.productBrand and productUnitSpecificationAndPrices.productUnit,
            // passed to the response builder along with the lookup result.
            return buildHttpResultW(result, "product", "product.productBrand",
                    "productUnitSpecificationAndPrices", "productPricings", "productBarCodeInfos",
                    "productUnitSpecificationAndPrices.productUnit");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
