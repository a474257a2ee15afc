/*
 * Exposes product unit specification-and-price records over HTTP under
 * /v1/productUnitSpecificationAndPrice, handing each request straight to the injected service and
 * wrapping what it returns in a ResponseModel built by BaseController helpers. Every handler has
 * the same shape: one service call inside a try, its result passed to buildHttpResultW (or to
 * buildHttpResult for the delete, which has no value), and any RuntimeException logged with its
 * stack trace and turned into a response by buildHttpResultForException. The controller keeps no
 * state beyond the logger and the service reference, so its handlers need no particular call
 * order. The detail and lookup queries also pass the names productUnit and product to the result
 * builder, while create, update and findById pass none.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.service.ProductUnitSpecificationAndPriceService;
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

/**
 * Controller层：商品单位规格与价格
 *
 */
@RestController
@RequestMapping("/v1/productUnitSpecificationAndPrice")
public class ProductUnitSpecificationAndPriceController extends BaseController {

    /**
     * 日志工具
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductUnitSpecificationAndPriceController.class);

    /**
     * Service层：商品规格
     */
    @Autowired
    private ProductUnitSpecificationAndPriceService productUnitSpecificationAndPriceService;

    /**
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建productUnitAndPrice中的基本信息以外，还可以对productUnitAndPrice中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（ProductUnitAndPrice）模型的创建操作传入的productUnitAndPriceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * @param productUnitSpecificationAndPrice 请求JSON对象信息
     * @return 插入成功的productUnitSpecificationAndPrice对象信息
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnitAndPrice中的基本信息以外，还可以对productUnitAndPrice中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（ProductUnitAndPrice）模型的创建操作传入的productUnitAndPriceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "productUnitAndPrice", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productUnitAndPrice中的基本信息以外，还可以对productUnitAndPrice中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（ProductUnitAndPrice）模型的创建操作传入的productUnitAndPriceJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        // Only RuntimeException is caught here and in every handler below, so an Error raised by
        // the service leaves the method and reaches Spring's own handling.
        try {
            // The request body, bound from JSON by Spring, goes to the service unchanged; the
            // controller makes no check on the primary key, so the rule about it being empty on
            // create rests with the service.
            ProductUnitSpecificationAndPrice current = this.productUnitSpecificationAndPriceService.create(productUnitSpecificationAndPrice);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging happens before the error response is built, so the full stack trace is kept
            // even though the client receives only what buildHttpResultForException puts in the
            // ResponseModel.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（ProductUnitAndPrice）的修改操作传入的productUnitAndPriceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * @param productUnitSpecificationAndPrice 请求JSON对象
     * @return 更新后的productUnitSpecificationAndPrice对象信息
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（ProductUnitAndPrice）的修改操作传入的productUnitAndPriceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "productUnitAndPrice", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（ProductUnitAndPrice）的修改操作传入的productUnitAndPriceJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice) {
        try {
            // The update takes the same body type as create, and the client gets back whatever
            // object the service returns, not the incoming one.
            ProductUnitSpecificationAndPrice current = this.productUnitSpecificationAndPriceService.update(productUnitSpecificationAndPrice);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**相关的查询过程，http接口。通过主键进行数据的查询
     *
     * @param id 传入的主键值
     * @return 查询到的productUnitSpecificationAndPrice对象
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The path segment is passed on as a raw String; any format or existence check is left
            // to the service.
            ProductUnitSpecificationAndPrice current = this.productUnitSpecificationAndPriceService.findById(id);
            // The service result is wrapped as is with no null test here, so how a missing record
            // is reported depends on the service and buildHttpResultW.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**相关的删除过程，http接口。通过主键进行数据的删除
     *
     * @param id 传入的主键值
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The delete returns nothing, so success is reported through the no-argument
            // buildHttpResult rather than with a payload.
            this.productUnitSpecificationAndPriceService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**按照ProductUnitAndPrice实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     *
     * @param product 商品编号的值
     * @return ProductUnitSpecificationAndPrice对象集合
     */
    @ApiOperation(value = "按照ProductUnitAndPrice实体中的（product）关联的 商品编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value="/findDetailsByProduct", method = RequestMethod.GET)
    public ResponseModel findDetailsByProduct(@RequestParam("product") @ApiParam(value = "关联的 商品编号") String product){
        try {
            // Results arrive as a Set, so entities that the Set treats as equal appear only once
            // in the response.
            Set<ProductUnitSpecificationAndPrice> result = productUnitSpecificationAndPriceService.findDetailsByProduct(product);
            // Each detail and lookup handler passes the same two names, productUnit and product,
            // so changing them means editing every such call in this class.
            return buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**按照ProductUnitAndPrice实体中的（productUnit）关联的 单位编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     *
     * @param productUnit 单位编号的值
     * @return ProductUnitSpecificationAndPrice对象集合
     */
    @ApiOperation(value = "按照ProductUnitAndPrice实体中的（productUnit）关联的 单位编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value="/findDetailsByProductUnit", method = RequestMethod.GET)
    public ResponseModel findDetailsByProductUnit(@RequestParam("productUnit") @ApiParam(value = "关联的 单位编号") String productUnit){
        try {
            // Same flow as the product lookup, keyed on the unit instead; @RequestParam is
            // required by default, so Spring rejects a request without productUnit before this
            // method runs.
            Set<ProductUnitSpecificationAndPrice> result = productUnitSpecificationAndPriceService.findDetailsByProductUnit(productUnit);
            return buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**按照ProductUnitAndPrice实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     *
     * @param id 主键的值
     * @return ProductUnitSpecificationAndPrice对象
     */
    @ApiOperation(value = "按照ProductUnitAndPrice实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value="/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id){
        try {
            // Unlike findById, which reads the key from the path, this takes it as a query
            // parameter and asks the service for the detail form of one record rather than a Set.
            ProductUnitSpecificationAndPrice result = productUnitSpecificationAndPriceService.findDetailsById(id);
            return buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**根据商品规格编码查询基本单位
     *
     * @param specificationCode  商品规格编码
     * @return ProductUnitSpecificationAndPrice对象
     */
    @ApiOperation(value = "根据商品规格编码查询基本单位")
    @RequestMapping(value="/findBasicBySpecificationCode", method = RequestMethod.GET)
    public ResponseModel findBasicBySpecificationCode(@RequestParam("specificationCode") @ApiParam(value = "商品规格编码") String specificationCode){
        try {
            // The lookup is by specification code rather than by key; which record counts as
            // basic, and what happens when none or several match, is decided by the service.
            ProductUnitSpecificationAndPrice result = productUnitSpecificationAndPriceService.findBasicBySpecificationCode(specificationCode);
            return buildHttpResultW(result, "productUnit", "product");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
