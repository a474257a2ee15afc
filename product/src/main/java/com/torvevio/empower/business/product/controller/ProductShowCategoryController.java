/*
 * Exposes REST endpoints under /v1/productShowCategory that create, update, delete and look up
 * ProductShowCategory records by handing the bound request data straight to the injected
 * ProductShowCategoryService. Every handler has the same shape. It calls one service method and
 * wraps the result in a ResponseModel built by BaseController helpers. If a RuntimeException is
 * thrown, it logs the exception with its stack trace and returns a response built from the
 * exception instead. The controller keeps no state beyond the service reference, so calls need no
 * particular order, and it checks none of the key, code or ordering rules itself.
 */
package com.torvevio.empower.business.product.controller;

import com.torvevio.empower.business.product.entity.ProductShowCategory;
import com.torvevio.empower.business.product.service.ProductShowCategoryService;
import com.torvevio.empower.business.product.vo.ProductShowCategoryVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * Spring resolves literal paths such as /findByCode ahead of the /{id} pattern, so a GET to
 * /findByCode reaches its own handler and is not treated as an id lookup.
 */
@RestController
@RequestMapping("/v1/productShowCategory")
public class ProductShowCategoryController extends BaseController {

    /**
     * A single static logger shared by all handlers, used only in the catch blocks to record the
     * failing exception.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductShowCategoryController.class);

    /**
     * Field-injected by Spring; every handler delegates to this service, so it must be present
     * before any request is served.
     */
    @Autowired
    private ProductShowCategoryService productShowCategoryService;

    /**
     * 相关的创建过程，http接口。
     * 请注意该创建过程除了可以创建productShowCategory中的基本信息以外，
     * 还可以对productShowCategory中属于OneToMany关联的明细信息一同进行创建
     * 注意：
     * 基于（ProductShowCategory）模型的创建操作传入的productShowCategoryJSON对象，其主键信息不能有值，
     * 服务端将会自动为其赋予相关值。
     * 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @param productShowCategory JSON描述的productShowCategory格式数据
     * @return 是否创建成功的标识，如果创建成功，则会返回该对象的基本信息（不包含任何关联信息）
     */
    @ApiOperation(value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建productShowCategory中的基本信息以外，" +
            "还可以对productShowCategory中属于OneToMany关联的明细信息一同进行创建" +
            "注意：" +
            "基于（ProductShowCategory）模型的创建操作传入的productShowCategoryJSON对象，其主键信息不能有值，" +
            "服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "productShowCategory", value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建productShowCategory中的基本信息以外，" +
            "还可以对productShowCategory中属于OneToMany关联的明细信息一同进行创建" +
            "注意：" +
            "基于（ProductShowCategory）模型的创建操作传入的productShowCategoryJSON对象，其主键信息不能有值，" +
            "服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductShowCategory productShowCategory) {
        try {
            // The request body is passed through unchanged, so whether an id on a new record is
            // rejected or overwritten is decided by the service, not here.
            ProductShowCategory current = productShowCategoryService.create(productShowCategory);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The whole exception is passed as the last argument so the stack trace is logged, not
            // just the message, which may be null.
            LOGGER.error(e.getMessage(), e);
            // Only RuntimeException is caught, so errors and other throwables still leave the
            // method and reach Spring's own handling.
            return buildHttpResultForException(e);
        }
    }

    /**
     * 相关的更新过程，http接口。
     * 请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，
     * 而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（ProductShowCategory）的修改操作传入的productShowCategoryJSON对象，其主键信息必须有值，
     * 服务端将会验证这个主键值是否已经存在。
     * 另外，更新操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @param productShowCategory JSON描述的productShowCategory格式数据
     * @return 是否更新成功的标识，如果更新成功，则会返回该对象的基本信息（不包含任何关联信息）
     */
    @ApiOperation(value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（ProductShowCategory）的修改操作传入的productShowCategoryJSON对象，其主键信息必须有值，" +
            "服务端将会验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "productShowCategory", value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（ProductShowCategory）的修改操作传入的productShowCategoryJSON对象，其主键信息必须有值，" +
            "服务端将会验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ProductShowCategory productShowCategory) {
        try {
            // Same flow as create, but with a PATCH body; any id presence or existence check
            // happens inside service.update.
            ProductShowCategory current = productShowCategoryService.update(productShowCategory);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 相关的查询过程，http接口。通过主键进行数据的查询
     *
     * @param id 主键
     * @return 对应于主键的数据实体
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id comes from the path segment, for example GET /v1/productShowCategory/abc
            // gives id "abc".
            ProductShowCategory current = productShowCategoryService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 相关的删除过程，http接口。通过主键删除数据
     *
     * @param id 主键
     * @return 是否删除成功的标识
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The delete result is not read; success is reported through the no-argument
            // buildHttpResult, so the response carries no entity.
            productShowCategoryService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照ProductShowCategory实体中的（id）主键进行查询
     * 明细查询，查询的明细包括当前业务表单所有的关联属性。
     *
     * @param id 查询的主键
     * @return 对应于id的唯一实体
     */
    @ApiOperation(value = "按照ProductShowCategory实体中的（id）主键进行查询" +
            "明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = {RequestMethod.GET})
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Unlike findById, the key arrives as a required query parameter (?id=...), and the
            // service method used here is the detail lookup rather than the basic one.
            ProductShowCategory result = productShowCategoryService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照ProductShowCategory实体中的（code）分类编码进行查询
     *
     * @param code 查询的编码
     * @return 对应于code的唯一实体
     */
    @ApiOperation(value = "按照ProductCategory实体中的（code）分类编码进行查询")
    @RequestMapping(value = "/findByCode", method = {RequestMethod.GET})
    public ResponseModel findByCode(@RequestParam("code") @ApiParam("分类编码") String code) {
        try {
            // The code is required; a request without ?code= is rejected by Spring before this
            // method runs.
            ProductShowCategory result = productShowCategoryService.findByCode(code);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 分页查询
     */
    @ApiOperation("分页查询")
    @GetMapping("/findByConditions")
    public ResponseModel findByConditions(@ApiParam(value = "分页查询，分页参数为page和size，page从0开始，size默认50") @PageableDefault(50) Pageable pageable) {
        try {
            // With no paging parameters, @PageableDefault gives page 0 and size 50. With
            // ?page=2&size=20 the service receives an offset of 40, so it is asked for rows 40 to
            // 59.
            Page<ProductShowCategory> categories = productShowCategoryService.findByConditions(pageable);
            return buildHttpResultW(categories);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据上级code查询下一级所有信息
     */
    @ApiOperation("根据上级code查询下一级所有信息")
    @GetMapping("/findByPCode")
    public ResponseModel findByPCode(@RequestParam("pCode") @ApiParam("分类编码") String pCode) {
        try {
            // Returns whatever list the service builds for the given parent code, passed through
            // the same wrapper as single entities.
            List<ProductShowCategory> result = productShowCategoryService.findByPCode(pCode);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据一批分类编码code查询，并且要保证返回结果与入参顺序一致
     */
    @ApiOperation(value = "根据一批分类编码code查询，并且要保证返回结果与入参顺序一致")
    @RequestMapping(value = "/findByCodeList", method = {RequestMethod.GET})
    public ResponseModel findByCodeList(@RequestParam("codeList") @ApiParam("分类编码") List<String> codeList) {
        try {
            // Spring binds the list from either a comma-separated value (codeList=a,b) or repeated
            // parameters (codeList=a&codeList=b). The order of the returned list is whatever the
            // service produces.
            List<ProductShowCategory> result = productShowCategoryService.findByCodeList(codeList);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询所有数据，并以父子树展示
     */
    @ApiOperation(value = "查询所有数据，并以父子数展示")
    @RequestMapping(value = "/findStructureTree", method = {RequestMethod.GET})
    public ResponseModel findStructureTree() {
        try {
            // Takes no input and returns view objects rather than entities, and the result goes
            // through buildHttpResult instead of the buildHttpResultW used by the other lookups.
            List<ProductShowCategoryVo> result = productShowCategoryService.findStructureTree();
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
