/*
 * Maps HTTP requests under /v1/productTag to ProductTagService calls and returns each result
 * inside a ResponseModel built by helpers inherited from BaseController. Every handler has the
 * same shape. It calls one service method, wraps the returned tag, set, list or page, and returns
 * the response. If the service throws a RuntimeException, the handler logs it and returns the
 * response built for that exception. The controller keeps no state of its own apart from the
 * injected service and the logger.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductTag;
import com.torvevio.empower.business.product.service.ProductTagService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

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

/**
 * Every mapping below is relative to /v1/productTag. So create answers POST /v1/productTag, and
 * findById answers GET /v1/productTag/{id}.
 */
@RestController
@RequestMapping(value = "/v1/productTag")
public class ProductTagController extends BaseController{

    /**
     * All handlers share this logger to record a failed service call before it is turned into an
     * error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductTagController.class);

    /**
     * Spring injects this field, and every handler delegates to it. The controller itself does not
     * inspect request bodies or parameters, so any validation is left to the service.
     */
    @Autowired
    private ProductTagService productTagService;

    /**
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建productTag中的基本信息以外，还
     * 可以对productTag中属于OneToMany关联的明细信息一同进行创建<br />
     * 注意：基于（ProductTag）模型的创建操作传入的productTagJSON对象，其主键信息不能有值，
     * 服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @param productTag 相关的创建过程，http接口。请注意该创建过程除了可以创建productTag中的基本信息以外，还
     * 可以对productTag中属于OneToMany关联的明细信息一同进行创建<br />
     * 注意：基于（ProductTag）模型的创建操作传入的productTagJSON对象，其主键信息不能有值，
     * 服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productTag中的基本信息以外，还"
            + "可以对productTag中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（ProductTag）模型的创建操作传入的productTagJSON对象，其主键信息不能有值，"
            + "服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "productTag", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建productTag中的基本信息以外，还"
            + "可以对productTag中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（ProductTag）模型的创建操作传入的productTagJSON对象，其主键信息不能有值，"
            + "服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductTag productTag) {
        // Only RuntimeException is caught here and in every other handler. Checked exceptions and
        // Error subclasses are not converted by this block.
        try {
            ProductTag current = this.productTagService.create(productTag);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The exception is passed as the last argument, so SLF4J logs the full stack trace and
            // not just the message.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，<br />
     * 包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然<br />
     * 也会传入，但需要开发人员自行在Service层完善其更新过程<br />
     * 注意：基于模型（ProductTag）的修改操作传入的productTagJSON对象，其主键信息必须有值，
     * 服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息
     * （不包括任何关联信息）
     *
     * @param productTag 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，<br />
     * 包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然<br />
     * 也会传入，但需要开发人员自行在Service层完善其更新过程<br />
     * 注意：基于模型（ProductTag）的修改操作传入的productTagJSON对象，其主键信息必须有值，
     * 服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息
     * （不包括任何关联信息）
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
            + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然"
            + "也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（ProductTag）的修改操作传入的productTagJSON对象，其主键信息必须有值，"
            + "服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息"
            + "（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "productTag", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
            + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然"
            + "也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（ProductTag）的修改操作传入的productTagJSON对象，其主键信息必须有值，"
            + "服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息"
            + "（不包括任何关联信息）") ProductTag productTag) {
        // The whole ProductTag arrives as the PATCH body. Which fields reach storage is decided by
        // the service, not here.
        try {
            ProductTag current = this.productTagService.update(productTag);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id")
            @ApiParam(name = "id", value = "主键")
            String id) {
        try {
            // The service's return value, including null, goes straight to buildHttpResultW
            // without any check.
            ProductTag current = this.productTagService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id")
            @ApiParam(name = "id", value = "主键")
            String id) {
        try {
            // Deleting produces no entity to return, so the no-argument buildHttpResult builds the
            // response.
            this.productTagService.deleteById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ProductTag实体中的（products）关联的 商品信息进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByProducts", method = RequestMethod.GET)
    public ResponseModel findDetailsByProducts(@RequestParam(value = "products")
                                                            @ApiParam(value = "关联的 商品信息") String products) {
        try {
            // products is a required query parameter. It is passed to the service as one unparsed
            // string, so how it matches related products depends on the service.
            Set<ProductTag> result = productTagService.findDetailsByProducts(products);
            // The name "products" is handed to buildHttpResultW with the result set.
            // findDetailsById passes the same name, so both detail lookups build their responses
            // the same way.
            return buildHttpResultW(result, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ProductTag实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id")
                                                            @ApiParam(value = "主键") String id) {
        try {
            // Unlike findById, this reads the id from a query parameter, for example
            // /findDetailsById?id=x, rather than from the path.
            ProductTag result = productTagService.findDetailsById(id);
            return buildHttpResultW(result, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * tagName is required, so Spring rejects a request without it before this method runs. The
     * page size defaults to 50 when none is given. For example, ?tagName=a&page=2&size=10 asks for
     * the third page, which is rows 20 to 29 (offset 2 × 10).
     */
    @ApiOperation(value = "分页查询")
    @GetMapping(value = "/findByConditions")
    public ResponseModel findByConditions(@RequestParam("tagName")
                                          @ApiParam(value = "标签名称") String tagName,
                                          @ApiParam(value = "分页查询，分页参数为page和size，page从0开始，size默认50")
                                          @PageableDefault(50) Pageable pageable){
        try {
            // The returned Page carries the requested slice together with paging metadata, and
            // buildHttpResultW receives it whole.
            Page<ProductTag> categories = productTagService.findByConditions(tagName, pageable);
            return this.buildHttpResultW(categories);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "查询所有启用的")
    @GetMapping(value = "/findByEnable")
    public ResponseModel findByEnable(){
        try {
            // No paging applies here, so every enabled tag the service returns goes into one list.
            List<ProductTag> tags = productTagService.findByEnable();
            return this.buildHttpResultW(tags);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("批量启用")
    @PatchMapping("/enables")
    public ResponseModel enables(@RequestParam(name = "ids") String[] ids){
        try {
            // The service returns the tags it changed as a set, so duplicates in ids cannot
            // produce duplicate entries in the result.
            Set<ProductTag> tags = productTagService.enables(ids);
            // "parent" is passed to buildHttpResultW together with the changed tags, in the same
            // way as in disables.
            return buildHttpResultW(tags, "parent");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("批量禁用")
    @PatchMapping("/disables")
    public ResponseModel disables(@RequestParam(name = "ids") String[] ids){
        try {
            // Same flow as enables but with the opposite state change. The two endpoints differ
            // only in path and service call.
            Set<ProductTag> tags = productTagService.disables(ids);
            return buildHttpResultW(tags, "parent");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("根据上级code查询下一级所有信息")
    @GetMapping("/findByPCode")
    public ResponseModel findByPCode(@RequestParam("pCode")
                                         @ApiParam("分类编码")String pCode){
        try {
            List<ProductTag> result = productTagService.findByPCode(pCode);
            // The list is returned in the order the service supplies, and no sorting is done here.
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            // An error thrown by the service is never propagated to Spring's own error handling.
            // It always comes back through buildHttpResultForException.
            return this.buildHttpResultForException(e);
        }
    }

}
