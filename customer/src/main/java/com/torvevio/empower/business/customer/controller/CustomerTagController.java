/*
 * Exposes customer tag operations as REST endpoints under /v1/customerTag: create, update, lookup,
 * delete, bulk enable and disable, and paged searches. Each handler passes its request data to the
 * injected CustomerTagService and wraps the service result with one of BaseController's
 * buildHttpResult helpers. Any RuntimeException from the service call or from building the
 * response is logged with its stack trace and turned into an error response. The controller keeps
 * no state besides the logger and the service reference, so handlers have no required call order.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerTag;
import com.torvevio.empower.business.customer.service.CustomerTagService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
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
 * Every mapping below is relative to /v1/customerTag, so the empty path on create and update means
 * the base path itself, told apart only by POST versus PATCH.
 */
@RestController
@RequestMapping(value = "/v1/customerTag")
public class CustomerTagController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerTagController.class);

    /**
     * All reads and writes go through this service; the controller does no data access of its own.
     */
    @Autowired
    private CustomerTagService customerTagService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerTag中的基本信息以外，还可以对customerTag中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（CustomerTag）模型的创建操作传入的customerTagJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "customerTag", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerTag中的基本信息以外，还可以对customerTag中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（CustomerTag）模型的创建操作传入的customerTagJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerTag customerTag) {
        // The try covers the response building as well as the service call, so a failure in either
        // ends in the same logged error response.
        try {
            CustomerTag current = this.customerTagService.create(customerTag);
            // The entity returned by the service is sent back, not the request body, so values the
            // server assigns, such as the primary key, appear in the response.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（CustomerTag）的修改操作传入的customerTagJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "customerTag", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（CustomerTag）的修改操作传入的customerTagJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerTag customerTag) {
        try {
            // The request body must already carry its key, so the service can locate the existing
            // row instead of inserting a new one.
            CustomerTag current = this.customerTagService.update(customerTag);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            CustomerTag current = this.customerTagService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // Delete returns the plain success result with no body, since the service call yields
            // nothing to send back.
            this.customerTagService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照CustomerTag实体中的（customers）关联的 标签下客户进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByCustomers", method = RequestMethod.GET)
    public ResponseModel findDetailsByCustomers(@RequestParam("customers") @ApiParam("关联的 标签下客户") String customers) {
        try {
            Set<CustomerTag> result = this.customerTagService.findDetailsByCustomers(customers);
            // Unlike the plain lookups, the detail queries pass the property name "customers" to
            // the result builder along with the data.
            return buildHttpResultW(result, "customers");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照CustomerTag实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Same detail handling as findDetailsByCustomers, but for a single tag chosen by its
            // key rather than a set chosen by related customers.
            CustomerTag result = this.customerTagService.findDetailsById(id);
            return buildHttpResultW(result, "customers");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "查询所有启用的")
    @GetMapping("/findByEnable")
    public ResponseModel findByEnable() {
        try {
            // Takes no parameters; the service alone decides which tags count as enabled.
            List<CustomerTag> tags = this.customerTagService.findByEnable();
            return buildHttpResultW(tags);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "根据标签名称模糊查询")
    @GetMapping("/findByTagNameLike")
    public ResponseModel findByTagNameLike(@PageableDefault(10) Pageable pageable, @RequestParam("tagName") @ApiParam(value = "标签名称") String tagName) {
        try {
            Page<CustomerTag> customerTagPage = this.customerTagService.findByTagNameLike(tagName, pageable);
            return buildHttpResultW(customerTagPage);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "批量启用")
    @PatchMapping("/enables")
    public ResponseModel enables(@RequestParam(name = "ids") String[] ids) {
        try {
            Set<CustomerTag> tags = this.customerTagService.enables(ids);
            // The bulk endpoints use buildHttpResult rather than the buildHttpResultW used by the
            // lookups.
            return buildHttpResult(tags);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "批量禁用")
    @PatchMapping("/disables")
    public ResponseModel disables(@RequestParam(name = "ids") String[] ids) {
        try {
            Set<CustomerTag> tags = this.customerTagService.disables(ids);
            return buildHttpResult(tags);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(value = 20, sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
                                               @RequestParam(required = false) @ApiParam("标签code") String tagCode,
                                               @RequestParam(required = false) @ApiParam("标签名称") String tagName,
                                               @RequestParam(required = false) @ApiParam("标签名称模糊") String tagNameLike,
                                               @RequestParam(required = false) @ApiParam("标签code列表") List<String> tagCodeList){
        try {
            // All four keys are always put, so an omitted request parameter shows up as a key with
            // a null value rather than a missing key.
            Map<String, Object> conditions = new HashMap<>(3);
            conditions.put("tagCode", tagCode);
            conditions.put("tagName", tagName);
            conditions.put("tagNameLike", tagNameLike);
            // tagCodeList binds from repeated tagCodeList parameters or one comma-separated value,
            // and stays null when absent.
            conditions.put("tagCodeList", tagCodeList);
            // The service receives the paging and the filter map together and returns a single
            // page of matching tags.
            Page<CustomerTag> page = customerTagService.findByConditions(pageable, conditions);
            return buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
