/*
 * Serves customer category create, update, read, delete, list and paged search over HTTP under
 * /v1/customerCategory. Each handler passes its input to CustomerCategoryService and wraps the
 * outcome with BaseController helpers. All handlers share one pattern: a RuntimeException from the
 * service is logged with its stack trace and turned into a response by
 * buildHttpResultForException, so such failures reach the client as a response body instead of
 * propagating out of the controller.
 */
package com.torvevio.empower.business.customer.controller;

import com.torvevio.empower.business.customer.entity.CustomerCategory;
import com.torvevio.empower.business.customer.service.CustomerCategoryService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 客户分类表 前端控制器
 * </p>
 */
@RestController
@Api(tags = "客户分类控制器")
@RequestMapping("/v1/customerCategory")
public class CustomerCategoryController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerCategoryController.class);

    /**
     * The service does all the data work; the controller only adapts HTTP requests and responses.
     */
    @Autowired
    private CustomerCategoryService customerCategoryService;

    /**
     * POST with the JSON body bound to a CustomerCategory; the entity the service returns is what
     * gets wrapped, not the request object.
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerCategory中的基本信息以外，还可以对customerCategory中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerCategory）模型的创建操作传入的customerCategoryJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "customerCategory", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建customerCategory中的基本信息以外，还可以对customerCategory中属于OneToMany关联的明细信息一同进行创建注意：基于（CustomerCategory）模型的创建操作传入的customerCategoryJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerCategory customerCategory) {
        try {
            CustomerCategory current = customerCategoryService.create(customerCategory);
            return super.buildHttpResultW(current, new String[0]);
        } catch (RuntimeException e) {
            // Passing the exception as the last argument makes SLF4J log its stack trace along
            // with the message.
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * PATCH on the same path as create; only the HTTP method tells the two apart.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerCategory）的修改操作传入的customerCategoryJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "customerCategory", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（CustomerCategory）的修改操作传入的customerCategoryJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") CustomerCategory customerCategory) {
        try {
            CustomerCategory current = customerCategoryService.update(customerCategory);
            return super.buildHttpResultW(current, new String[0]);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * The id comes from the path, so GET /v1/customerCategory/abc calls findById("abc").
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            CustomerCategory current = customerCategoryService.findById(id);
            return super.buildHttpResultW(current, new String[0]);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * Uses buildHttpResult() with no data, since deletion gives nothing back to send.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            customerCategoryService.deleteById(id);
            return super.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照CustomerCategory实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            CustomerCategory result = customerCategoryService.findDetailsById(id);
            return super.buildHttpResultW(result, new String[0]);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    /**
     * The path has no leading slash; Spring still joins it to the class mapping as
     * /v1/customerCategory/findAll.
     */
    @GetMapping(value = "findAll")
    @ApiOperation("查询当前租户下的所有客户分类")
    public ResponseModel findAll() {
        try {
            List<CustomerCategory> categories = customerCategoryService.findAll();
            // The one-argument buildHttpResultW is used for lists and pages, while single entities
            // pass an extra empty String array.
            return super.buildHttpResultW(categories);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }

    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @RequestParam(required = false) @ApiParam("分类名称") String name) {
        try {
            Map<String, Object> conditions = new HashMap<>(4);
            // The map always gets a "name" entry, holding null when the parameter is absent, so
            // the service sees the key either way.
            conditions.put("name", name);
            Page<CustomerCategory> page =
                    customerCategoryService.findByConditions(pageable, conditions);
            return super.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return super.buildHttpResultForException(e);
        }
    }
}
