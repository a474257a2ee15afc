/*
 * Exposes product operations as a REST resource under /v1/product by handing each request to
 * ProductService and wrapping the outcome in a ResponseModel built by the BaseController helpers.
 * Every handler follows the same path: call one service method, turn the returned entity, set or
 * nothing into a success response, and on a RuntimeException log it and return the exception
 * response instead. The controller holds no state of its own beyond the injected service and the
 * logger, so handlers need no call order. Lookups differ mainly in which association names they
 * pass to the response builder.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.dto.ProductDto;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.service.ProductService;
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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/product")
public class ProductController extends BaseController {
    /**
     * Shared by every handler's catch block, which logs the exception message together with its
     * stack trace before the error response is built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductController.class);
    /**
     * Injected by field, so it is only set once Spring has built the bean. Every handler delegates
     * its real work to this service.
     */
    @Autowired
    private ProductService productService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建product中的基本信息以外，还可以对product中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（Product）模型的创建操作传入的productJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "ProductDto", value = "") ProductDto productDto) {
        // Only RuntimeException is caught and turned into an error ResponseModel. Any other
        // Throwable propagates to Spring's own handling, so the client then gets no ResponseModel.
        try {
            Product current = this.productService.create(productDto);
            // Passes no extra property names, unlike the findDetails handlers below, which list
            // association paths for the response builder.
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * Same service call as updateProduct below. PATCH and PUT on the same path both end in
     * productService.update, so a change to one mapping should be made to the other to keep them
     * in step.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（Product）的修改操作传入的productJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "ProductDto", value = "") ProductDto productDto) {
        try {
            Product current = this.productService.update(productDto);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * PUT twin of update, with an identical body and identical result handling.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（Product）的修改操作传入的productJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PutMapping(value = "")
    public ResponseModel updateProduct(
            @RequestBody @ApiParam(name = "ProductDto", value = "") ProductDto productDto) {
        try {
            Product current = this.productService.update(productDto);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * The path segment is passed to the service unchanged as a String. How an unknown id is
     * reported depends on findById and on buildHttpResultW.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            Product current = this.productService.findById(id);
            return super.buildHttpResultW(current);
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * Nothing is returned from the service, so the success response is built by the no-argument
     * buildHttpResult and carries no payload.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            this.productService.deleteById(id);
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * This and the next two lookups each take a single String parameter and return a Set of
     * products. All three pass the same three names, tags, productCategory and productBrand, to
     * the response builder.
     */
    @ApiOperation(value = "按照Product实体中的（productCategory）关联的 商品分类进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @GetMapping(value = "/findDetailsByProductCategory")
    public ResponseModel findDetailsByProductCategory(
            @RequestParam("productCategory") @ApiParam(value = "关联的 商品分类") String productCategory) {
        try {
            Set<Product> result = this.productService.findDetailsByProductCategory(productCategory);
            // Identical name list to findDetailsByProductBrand and findDetailsByTags. Adding an
            // association to one of these responses without the others makes the three lookups
            // return different shapes.
            return super.buildHttpResultW(result, "tags", "productCategory", "productBrand");
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照Product实体中的（productBrand）关联的 品牌进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @GetMapping(value = "/findDetailsByProductBrand")
    public ResponseModel findDetailsByProductBrand(
            @RequestParam("productBrand") @ApiParam(value = "关联的 品牌") String productBrand) {
        try {
            Set<Product> result = this.productService.findDetailsByProductBrand(productBrand);
            return super.buildHttpResultW(result, "tags", "productCategory", "productBrand");
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照Product实体中的（tags）关联的 商品标签进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @GetMapping(value = "/findDetailsByTags")
    public ResponseModel findDetailsByTags(
            @RequestParam("tags") @ApiParam(value = "关联的 商品标签") String tags) {
        try {
            Set<Product> result = this.productService.findDetailsByTags(tags);
            return super.buildHttpResultW(result, "tags", "productCategory", "productBrand");
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * Unlike the set-returning lookups, this one returns a single product and passes a longer list
     * of association names to the response builder.
     */
    @ApiOperation(value = "按照Product实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @GetMapping(value = "/findDetailsById")
    public ResponseModel findDetailsById(
            @RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            // 明细带出品牌、分类、展示分类、标签以及规格、单位与价格、文件和多规格
            Product result = this.productService.findDetailsById(id);
            // The dotted entry productUnitAndPrices.productUnit sits next to productUnitAndPrices
            // itself and names a property one level below it. Dropping either entry changes what
            // the response includes.
            return super.buildHttpResultW(result, "productBrand", "productCategory", "productShowCategory", "tags",
                    "productSpecifications", "productUnitAndPrices", "productUnitAndPrices.productUnit", "productFiles", "productMultipleSpecifications");
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * Returns the entity with no association names, the same way findById does, but keyed by
     * product code instead of primary key.
     */
    @ApiOperation(value = "按照Product实体中的（productCode）商品编码进行查询")
    @GetMapping(value = "/findByProductCode")
    public ResponseModel findByProductCode(
            @RequestParam("productCode") @ApiParam(value = "商品编码") String productCode) {
        try {
            Product result = this.productService.findByProductCode(productCode);
            return super.buildHttpResultW(result);
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "上架下架（修改上架状态 1，立即上架；2，暂不上架）")
    @PatchMapping(value = "/updateShelfStatus")
    public ResponseModel updateShelfStatus(@RequestParam("shelfStatus") @ApiParam(value = "上架状态") Integer shelfStatus,
                  @RequestParam("productCode") @ApiParam(value = "商品编号") String productCode) {
        try {
            // The status value goes to the service unchecked. The annotation lists 1 and 2, but
            // any other integer, such as 3, is passed through unchanged and left for the service
            // to accept or reject.
            this.productService.updateShelfStatus(shelfStatus, productCode);
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * PUT twin of updateShelfStatus. It has the same parameters and the same service call, and
     * returns an empty success response.
     */
    @ApiOperation(value = "上架下架（修改上架状态 1，立即上架；2，暂不上架）")
    @PutMapping(value = "/updateShelfStatus")
    public ResponseModel updateProductShelfStatus(@RequestParam("shelfStatus") @ApiParam(value = "上架状态") Integer shelfStatus,
                  @RequestParam("productCode") @ApiParam(value = "商品编号") String productCode) {
        try {
            this.productService.updateShelfStatus(shelfStatus, productCode);
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            ProductController.LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }
}
