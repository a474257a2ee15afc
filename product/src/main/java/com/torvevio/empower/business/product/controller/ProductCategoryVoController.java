/*
 * Exposes one GET endpoint that returns every product category arranged as a parent-child tree,
 * built entirely by ProductCategoryVoService and returned as a list of ProductCategoryVo. A
 * RuntimeException from the service is logged and turned into an error response.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.service.ProductCategoryVoService;
import com.torvevio.empower.business.product.vo.ProductCategoryVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/productCategoryVo")
public class ProductCategoryVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductCategoryVoController.class);

    /**
     * Package-private field injection; Spring sets it before any request reaches the handler.
     */
    @Autowired
    ProductCategoryVoService productCategoryVoService;

    @ApiOperation("查询所有数据，并以父子数展示")
    @RequestMapping(value = "/findStructureTree", method = RequestMethod.GET)
    public ResponseModel findStructureTree() {
        try {
            List<ProductCategoryVo> result = productCategoryVoService.findStructureTree();
            // Unlike the entity controller, this wraps the result with buildHttpResult rather than
            // buildHttpResultW.
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
