/*
 * Exposes create, update, lookup by id, a per-tenant listing and delete for
 * TenantProcessingFlowSetting records under /v1/tenantProcessingFlowSetting. Each handler passes
 * its input straight to the injected TenantProcessingFlowSettingService and hands the outcome to a
 * BaseController result builder. All handlers share one error pattern: a RuntimeException from the
 * service is logged with its stack trace and turned into a ResponseModel through
 * buildHttpResultForException instead of propagating, so the client still gets a response body.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.empower.business.tenant.entity.TenantProcessingFlowSetting;
import com.torvevio.empower.business.tenant.service.TenantProcessingFlowSettingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/tenantProcessingFlowSetting")
public class TenantProcessingFlowSettingController extends BaseController {
    /**
     * Used only inside the catch blocks, to record the failing exception before it is converted
     * into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantProcessingFlowSettingController.class);

    /**
     * Field injection: the service is only set when Spring builds this controller, so an instance
     * made with new would have it null and every handler would fail.
     */
    @Autowired
    private TenantProcessingFlowSettingService tenantProcessingFlowSettingService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantProcessingFlowSetting中的基本信息以外，还可以对tenantProcessingFlowSetting中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（tenantProcessingFlowSetting）模型的创建操作传入的tenantProcessingFlowSettingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "tenantProcessingFlowSetting", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantProcessingFlowSetting中的基本信息以外，还可以对tenantProcessingFlowSetting中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（tenantProcessingFlowSetting）模型的创建操作传入的tenantProcessingFlowSettingJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantProcessingFlowSetting tenantProcessingFlowSetting) {
        try {
            // Spring binds the JSON body before this line runs. The ApiOperation text requires an
            // empty primary key that the server assigns, but nothing here checks that, so the rule
            // rests on the service.
            TenantProcessingFlowSetting current = tenantProcessingFlowSettingService.create(tenantProcessingFlowSetting);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The full exception is passed as the last argument so the stack trace is logged, not
            // just the message, which may be null.
            LOGGER.error(e.getMessage(), e);
            // Only RuntimeException is caught here; an Error thrown by the service still escapes
            // the handler.
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（tenantProcessingFlowSetting）的修改操作传入的tenantProcessingFlowSettingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "tenantProcessingFlowSetting", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（tenantProcessingFlowSetting）的修改操作传入的tenantProcessingFlowSettingJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantProcessingFlowSetting tenantProcessingFlowSetting) {
        try {
            // Per the API text, the body's primary key must already exist, and only properties
            // marked updateable are changed. Any check of the key is left to the service.
            TenantProcessingFlowSetting current = tenantProcessingFlowSettingService.update(tenantProcessingFlowSetting);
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
            TenantProcessingFlowSetting current = tenantProcessingFlowSettingService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * This literal path takes precedence over the /{id} pattern on the same GET method, so a
     * request to /findByTenantCode is not read as a lookup of an id with that value.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/findByTenantCode")
    public ResponseModel findByTenantCode() {
        try {
            // The request carries no parameters, so whichever tenant's settings are returned is
            // decided entirely inside the service.
            List<TenantProcessingFlowSetting> current = tenantProcessingFlowSettingService.findByTenantCode();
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
            // deleteById yields no value, so the success response is built with buildHttpResult()
            // and carries no payload.
            tenantProcessingFlowSettingService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
