/*
 * Exposes REST endpoints under /v1/productImageResource to create, update, look up, delete and
 * batch-save product image resources. Each handler passes its request data to the injected service
 * and wraps the result with helpers inherited from BaseController. A RuntimeException is logged
 * and turned into an error response instead of reaching the framework. The only shared state is
 * the service and the logger, so the endpoints can be called in any order.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductImageResource;
import com.torvevio.empower.business.product.service.ProductImageResourceService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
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
 * 商品图片关联资源的已经封装为contoller类 用来应对表单提交的各种请求处理
 *
 */
@RestController
@RequestMapping("/v1/productImageResource")
public class ProductImageResourceController extends BaseController {

    /**
     * Shared by every handler; each catch block logs the exception's message together with its
     * stack trace before building the error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductImageResourceController.class);

    /**
     * Injected by Spring into the field; every endpoint hands its persistence and lookup work to
     * this service, and the controller keeps no per-request state.
     */
    @Autowired
    private ProductImageResourceService productImageResourceService;

    /**
     * productImageResource基础信息创建的接口
     *
     * @param productImageResource 待创建的商品图片资源，其主键不能有值
     * @return 返回通用的结果集合
     */
    @ApiOperation("相关的创建过程，http接口。请注意该创建过程除了可以创建productImageResource中的基本信息以外，还可以对productImageResource中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（ProductImageResource）模型的创建操作传入的productImageResourceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "productImageResource",
                    value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productImageResource中的基本信息以外，还可以对productImageResource中属于OneToMany关联的明细信息一同进行创建" +
                            "注意：基于（ProductImageResource）模型的创建操作传入的productImageResourceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductImageResource productImageResource) {
        // The try covers both the service call and the wrapping of its result, so a
        // RuntimeException from either becomes a ResponseModel. Exceptions that are not
        // RuntimeException are not caught here.
        try {
            // The JSON body is bound to the entity and passed straight through; the javadoc
            // requires its key to be empty, with the server assigning it.
            ProductImageResource current = productImageResourceService.create(productImageResource);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * productImageResource基础信息修改的接口
     *
     * @param productImageResource 待修改的商品图片资源，其主键必须有值
     * @return 返回通用的结果集合
     */
    @ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（ProductImageResource）的修改操作传入的productImageResourceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "productImageResource",
                    value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                            "注意：基于模型（ProductImageResource）的修改操作传入的productImageResourceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductImageResource productImageResource) {
        try {
            // Follows the same flow as create, but the body's key must already be set so the
            // existing record can be found. Per the description, only updateable properties are
            // applied.
            ProductImageResource current = productImageResourceService.update(productImageResource);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * productImageResource的单实体信息查询
     *
     * @param id 查询需要通过该主键的信息
     * @return  返回的通用的结果集合
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id comes from the path segment, so GET /v1/productImageResource/abc passes
            // "abc".
            ProductImageResource current = productImageResourceService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * productImageResource的根据主键删除实体信息
     *
     * @param id 删除需要通过该主键的信息
     * @return  返回的通用的结果集合
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // Deletion returns no entity, so success is reported through the helper that takes no
            // payload.
            productImageResourceService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * @param product 商品编号
     * @return 返回的通用的结果集合
     */
    @ApiOperation("按照ProductImageResource实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByProduct", method = RequestMethod.GET)
    public ResponseModel findDetailsByProduct(
            @RequestParam("product") @ApiParam("关联的 商品编号") String product) {
        try {
            // The product value is read from the query string, for example ?product=P1. Because
            // the result is a Set, entities that are equal under the entity's equals appear only
            // once.
            Set<ProductImageResource> result = productImageResourceService.findDetailsByProduct(product);
            // Besides the set, the name "product" is handed to the base helper; findDetailsById
            // passes the same name.
            return buildHttpResultW(result, "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * @param id 主键
     * @return 返回的通用的结果集合
     */
    @ApiOperation("按照ProductImageResource实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Unlike findById, this goes through the service's details lookup, which the
            // description says includes all associated properties.
            ProductImageResource result = productImageResourceService.findDetailsById(id);
            return buildHttpResultW(result, "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * @param productId 商品ID
     * @param useImage 是否使用图片
     * @return 返回的通用的结果集合
     */
    @ApiOperation("按照ProductImageResource实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findByProductIdAndUseImage", method = RequestMethod.GET)
    public ResponseModel findByProductIdAndUseImage(
            @RequestParam("productId") @ApiParam("商品ID") String productId, @RequestParam("useImage") Boolean useImage) {
        try {
            // Spring treats both request parameters as required by default, so a request missing
            // productId or useImage is rejected before this method runs. A value such as "true" or
            // "false" is converted to the Boolean.
            List<ProductImageResource> result = productImageResourceService.findByProductIdAndUseImage(productId, useImage);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * With the class mapping, this handles POST /v1/productImageResource/saveBatch, binding the
     * whole JSON array into one list.
     */
    @ApiOperation("批量保存图片资源")
    @PostMapping("saveBatch")
    public ResponseModel saveBatch(@RequestBody List<ProductImageResource> productImageResourceList) {
        try {
            // The entire list is passed to the service in a single call, and the list the service
            // returns is what the client receives.
            List<ProductImageResource> current = productImageResourceService.saveBatch(productImageResourceList);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
