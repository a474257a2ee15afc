/*
 * Serves HTTP endpoints under /v1/tenantTerminalSetting to create, update, look up and delete
 * TenantTerminalSetting records, and passes each call straight to the injected service. Every
 * handler has the same shape: it calls one service method and wraps what comes back with a builder
 * inherited from BaseController. If a RuntimeException is thrown, the handler logs it and turns it
 * into a response model with buildHttpResultForException. Between requests the class holds only
 * the logger and the service reference. Lookup by id comes in two forms: findById reads the id
 * from the path, and findDetailsById reads it from a query parameter.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.empower.business.tenant.entity.TenantTerminalSetting;
import com.torvevio.empower.business.tenant.service.TenantTerminalSettingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * <p>
 * TenantTerminalSetting对应的链接控制类
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/tenantTerminalSetting")
public class TenantTerminalSettingController extends BaseController {
    
    /**
     * One logger for every handler in this class; it records the message and full stack trace
     * before the error response is built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantTerminalSettingController.class);
    
    /**
     * Spring fills this field by injection, and every handler calls it without a null check, so
     * the controller only works when Spring creates it.
     */
    @Autowired
    private TenantTerminalSettingService tenantTerminalSettingService;
    
    /**
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建tenantTerminalSetting中的基本信息以外，还可以对tenantTerminalSetting中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（TenantTerminalSetting）模型的创建操作传入的tenantTerminalSettingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * 
     * @param tenantTerminalSetting 提交的json字符串信息体
     * @return 当前系统操作状态信息体
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantTerminalSetting中的基本信息以外，还可以对tenantTerminalSetting中属于OneToMany关联的明细信息一同进行创建注意：基于（TenantTerminalSetting）模型的创建操作传入的tenantTerminalSettingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "tenantTerminalSetting", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantTerminalSetting中的基本信息以外，还可以对tenantTerminalSetting中属于OneToMany关联的明细信息一同进行创建注意：基于（TenantTerminalSetting）模型的创建操作传入的tenantTerminalSettingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantTerminalSetting tenantTerminalSetting) {
        // The JSON body is bound to the entity by @RequestBody. The response wraps the object the
        // service returns, not the request body, so any values the service sets show up in the
        // reply.
        try {
            TenantTerminalSetting current = tenantTerminalSettingService.create(tenantTerminalSetting);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught here. Logging it and then converting it means the
            // client gets a ResponseModel instead of the exception leaving the handler.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（TenantTerminalSetting）的修改操作传入的tenantTerminalSettingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     * 
     * @param tenantTerminalSetting 提交的json字符串信息体
     * @return 当前系统操作状态信息体
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（TenantTerminalSetting）的修改操作传入的tenantTerminalSettingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "tenantTerminalSetting", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（TenantTerminalSetting）的修改操作传入的tenantTerminalSettingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantTerminalSetting tenantTerminalSetting) {
        // Update shares the root path with create and is told apart only by the HTTP method, PATCH
        // here and POST there. As with create, the service's return value is what is sent back.
        try {
            TenantTerminalSetting current = tenantTerminalSettingService.update(tenantTerminalSetting);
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
     * @return 当前系统操作状态信息体
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // The id comes from the last path segment: GET /v1/tenantTerminalSetting/abc gives id
        // "abc". The service result is passed to buildHttpResultW unchanged, with no check here
        // for a missing record.
        try {
            TenantTerminalSetting current = tenantTerminalSettingService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 相关的删除过程，http接口。通过主键进行数据的删除
     * 
     * @param id 主键
     * @return 当前系统操作状态信息体
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // The service's delete returns nothing, so the no-argument buildHttpResult() builds a
        // response without a payload.
        try {
            tenantTerminalSettingService.deleteById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照TenantTerminalSetting实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性
     * 
     * @param id 主键
     * @return 当前系统操作状态信息体
     */
    @ApiOperation(value = "按照TenantTerminalSetting实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        // This is the same id lookup as findById, but the id comes from the query string, as in
        // GET /v1/tenantTerminalSetting/findDetailsById?id=abc. @RequestParam makes id required by
        // default, so Spring rejects a request without it before this method runs.
        try {
            TenantTerminalSetting result = tenantTerminalSettingService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
