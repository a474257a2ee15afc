/*
 * Exposes supplier operations over HTTP under /v1/supplier, and each handler delegates to
 * SupplierService and wraps the result in a ResponseModel built by the inherited BaseController
 * helpers. Every handler follows the same sequence: it calls the service, builds a success
 * response from the returned value (or an empty one when the service returns nothing), and catches
 * any RuntimeException, logging it and converting it into an error response instead of letting it
 * propagate. The only shared state is the injected service and the static logger, and no handler
 * depends on another being called first.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.Supplier;
import com.torvevio.empower.business.purchase.service.SupplierService;
import com.torvevio.empower.business.purchase.vo.SupplierVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 供应商接口<br/>
 */
@RestController
@RequestMapping(value = "/v1/supplier")
public class SupplierController extends BaseController {

    /**
     * Shared by all handlers; each catch block logs both the message and the full stack trace
     * before the error response is built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SupplierController.class);

    /**
     * Field-injected by Spring; it is the single collaborator every handler delegates to, so all
     * validation and persistence happen behind it.
     */
    @Autowired
    private SupplierService supplierService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建supplier中的基本信息以外，还可以对supplier中属于OneToMany关联的明细信息一同进行创建注意：基于（Supplier）模型的创建操作传入的supplierJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name="supplier",value="相关的创建过程，http接口。请注意该创建过程除了可以创建supplier中的基本信息以外，还可以对supplier中属于OneToMany关联的明细信息一同进行创建注意：基于（Supplier）模型的创建操作传入的supplierJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")Supplier supplier) {
        // Only RuntimeException is caught, so service failures become a ResponseModel returned
        // with the normal flow, while Errors still propagate to Spring.
        try {
            Supplier current = this.supplierService.create(supplier);
            // The entity returned by the service, not the request body, is sent back, so any
            // values the service assigns appear in the response.
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（Supplier）的修改操作传入的supplierJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name="supplier",value="相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（Supplier）的修改操作传入的supplierJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")Supplier supplier) {
        try {
            // The request body goes to the service unchanged; which properties are applied and how
            // the key is checked is decided there.
            Supplier current = this.supplierService.update(supplier);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
        @PathVariable(value = "id")
        @ApiParam(name = "id", value = "主键") String id
    ) {
        try {
            // The id arrives as a raw path segment; a request to /v1/supplier/abc passes "abc"
            // straight to the service.
            Supplier current = this.supplierService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
        @PathVariable(value = "id")
        @ApiParam(name = "id", value = "主键") String id
    ) {
        try {
            // The service returns nothing here, so the response is built without a payload.
            this.supplierService.deleteById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value="按照Supplier实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam(value = "id")
            @ApiParam(value = "主键") String id) {
        try {
            Supplier result = this.supplierService.findDetailsById(id);
            // Unlike the other handlers, this one passes the property name "products" to
            // buildHttpResultW alongside the entity loaded by findDetailsById.
            return this.buildHttpResultW(result, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("根据供应商编码查询供应商信息")
    @RequestMapping(value = "/findByCode", method = RequestMethod.GET)
    public ResponseModel findByCode(@RequestParam("code") @ApiParam(value = "供应商编码") String code) {
        try {
            // The code comes from the required query parameter, so a request missing it fails in
            // Spring's binding before this method runs.
            Supplier result = supplierService.findByCode(code);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The path has no leading slash; Spring combines it with the class mapping into
     * /v1/supplier/findByConditions.
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                           @RequestParam(required = false) @ApiParam(value = "关键字") String keyword) {
        try {
            // The keyword is stored even when the parameter is absent, so the map always holds a
            // "keyword" key whose value may be null, and the service must accept that.
            Map<String, Object> conditions = Maps.newHashMap();
            conditions.put("keyword", keyword);
            Page<SupplierVo> page = this.supplierService.findByConditions(pageable, conditions);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "供应商状态修改 状态：0(禁用) 1(启用)")
    @PutMapping("updateStatus")
    public ResponseModel updateStatus(@ApiParam(value = "状态") @RequestParam("status") Integer status,
                                      @ApiParam(value = "ID") @RequestParam("id") String id) {
        try {
            // The service takes id first and status second, the reverse of the request parameter
            // order, so keep the arguments in this order.
            this.supplierService.updateByStatus(id,status);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping("findByTstatus")
    @ApiOperation(value = "查询所有供应商信息")
    public ResponseModel findByTstatus(@RequestParam("tstatus")
                                       @ApiParam(value = "状态") Integer tstatus) {
        try {
            // The whole matching list is returned in one response, without paging, unlike
            // findByConditions.
            List<Supplier> supplierList = supplierService.findByTstatus(tstatus);
            return this.buildHttpResultW(supplierList);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
