/*
 * Exposes REST endpoints under /v1/tenantInfo to create, update and look up tenants, to list the
 * tenants tied to a login user, to switch the current user's tenant and to fetch logos. Each
 * handler passes its request values straight to TenantInfoService and wraps the result with
 * buildHttpResultW from BaseController. Every handler catches RuntimeException, logs it with its
 * stack trace and returns buildHttpResultForException instead. Service failures therefore reach
 * the client as a ResponseModel rather than through Spring's error handling.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.empower.business.tenant.dto.TenantInfoDto;
import com.torvevio.empower.business.tenant.entity.TenantInfo;
import com.torvevio.empower.business.tenant.service.TenantInfoService;
import com.torvevio.empower.business.tenant.vo.TenantInfoVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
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
 * 租户表Controller
 */
@RestController
@RequestMapping("/v1/tenantInfo")
public class TenantInfoController extends BaseController {
    /**
     * This one logger is shared by all handlers to record the exceptions they catch.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantInfoController.class);

    /**
     * Every endpoint delegates to this service. It is field-injected by Spring, so it stays null
     * if the controller is built by hand.
     */
    @Autowired
    private TenantInfoService tenantInfoService;

    /**
     * 租户表创建接口
     *
     * @param tenantInfoDto 实体数据对象
     * @return 操作结果
     */
    @ApiOperation(
            value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantInfo中的基本信息以外，还可以对tenantInfo中属于OneToMany关联的明细信息一同进行创建" +
                    "注意：" +
                    "基于（TenantInfo）模型的创建操作传入的tenantInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
                    "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "tenantInfo", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建tenantInfo中的基本信息以外，还可以对tenantInfo中属于OneToMany关联的明细信息一同进行创建" +
            "注意：" +
            "基于（TenantInfo）模型的创建操作传入的tenantInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantInfoDto tenantInfoDto) {
        // The controller does no checks of its own. Rules such as the primary key having to be
        // empty are left to the service.
        try {
            TenantInfo current = tenantInfoService.create(tenantInfoDto);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The message and the full stack trace are logged before the exception is converted.
            // An exception without a message logs as null.
            LOGGER.error(e.getMessage(), e);
            // The client gets the ResponseModel built from the exception, and the exception does
            // not propagate to the framework.
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 租户表更新接口
     *
     * @param tenantInfoDto 实体数据对象
     * @return 操作结果
     */
    @ApiOperation(
            value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
                    "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                    "注意：" +
                    "基于模型（TenantInfo）的修改操作传入的tenantInfoJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" +
                    "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "tenantInfoDto", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，" +
            "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：" +
            "基于模型（TenantInfo）的修改操作传入的tenantInfoJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") TenantInfoDto tenantInfoDto) {
        try {
            // The DTO is passed on unchanged. Which properties change and the check that the id
            // exists both live in the service.
            TenantInfo current = tenantInfoService.update(tenantInfoDto);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 租户表通过主键信息进行数据的查询
     *
     * @param id 主键信息
     * @return 返回查询结果
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // The id comes from the URL path. There is no null or blank check here, so any string
        // reaches the service.
        try {
            TenantInfo current = tenantInfoService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 租户表按照主键查询明细，包括所有关联属性
     *
     * @param id 主键信息
     * @return 返回查询结果
     */
    @ApiOperation(value = "按照TenantInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
        // Unlike findById, the id arrives as a query parameter. Any difference in the data
        // returned comes from the service method called.
        try {
            TenantInfo result = tenantInfoService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 租户编号查询，http接口。通过租户编号进行数据的查询
     *
     * @param code 租户编号
     * @return 返回查询结果
     */
    @ApiOperation(value = "按照TenantInfo实体中的（code）进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findByCode", method = RequestMethod.GET)
    public ResponseModel findByCode(@RequestParam(value = "code") @ApiParam(value = "租户编号") String code) {
        // The code parameter is required by default. A request without it is rejected by Spring
        // before this method runs.
        try {
            TenantInfo result = tenantInfoService.findByCode(code);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 根据条件分页查询租户信息
     *
     * @param pageable 分页参数
     * @param keyword  关键字：租户编号/租户名称
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @RequestParam(required = false) @ApiParam("关键字,租户编号/租户名称") String keyword) {
        // Without page or size in the request, @PageableDefault gives page 0 and size 50.
        try {
            // The conditions are collected into an InvokeParams object rather than passed as
            // separate arguments.
            InvokeParams conditions = new InvokeParams();
            // The keyword is optional, so null is passed when the request omits it. The key string
            // is the only link between this parameter and the service's conditions, so renaming it
            // in one place alone changes what the service receives.
            conditions.putInvokeParam("keyword", keyword);
            // The Page holds one slice plus the paging data. For example, page=2 with size=50 asks
            // for rows 100 to 149 of the matches.
            Page<TenantInfo> page = tenantInfoService.findByConditions(pageable, conditions);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 根据登录用户手机号获取登录账号关联的经销商
     */
    @GetMapping("findByUserPhone")
    @ApiOperation("根据登录用户手机号获取登录账号关联的经销商")
    public ResponseModel findByUserPhone(@RequestParam @ApiParam("登录用户手机号") String phone) {
        // The phone parameter is required. The handler returns whatever list the service produces,
        // which may be empty.
        try {
            List<TenantInfo> tenantInfos = tenantInfoService.findByUserPhone(phone);
            return this.buildHttpResultW(tenantInfos);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 根据登录用户账号获取登录账号关联的经销商
     */
    @GetMapping("findByUserAccount")
    @ApiOperation("根据登录用户账号获取登录账号关联的经销商")
    public ResponseModel findByUserAccount(@RequestParam @ApiParam("登录用户手机号") String account) {
        // The account string is passed as given, with no trimming or format check here.
        try {
            List<TenantInfo> tenantInfos = tenantInfoService.findByUserAccount(account);
            return this.buildHttpResultW(tenantInfos);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 切换当前登录账号的经销商信息
     */
    @PostMapping("switchTenant")
    @ApiOperation("切换当前登录账号的经销商信息")
    public ResponseModel switchTenant(@RequestParam @ApiParam("经销商编码") String tenantCode) {
        // Although this is a POST, tenantCode is read as a required request parameter rather than
        // from the body. The result is a TenantInfoVo, not the entity.
        try {
            TenantInfoVo tenantInfoVo = tenantInfoService.switchTenant(tenantCode);
            return this.buildHttpResultW(tenantInfoVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 获取品牌登录页logo(无需鉴权，根据appcode获取)
     */
    @GetMapping("findLoginLogoByAppCode")
    @ApiOperation("获取品牌登录页logo(无需鉴权，根据appcode获取)")
    public ResponseModel findLoginLogoByAppCode() {
        // The endpoint takes no request input, so the service has to work out the lookup key
        // itself.
        try {
            TenantInfoVo tenantInfoVo = tenantInfoService.findLoginLogoByAppCode();
            return this.buildHttpResultW(tenantInfoVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }

    }

    /**
     * 获取经销商logo（系统首页位置，根据登录用户的tenantCode获取）
     */
    @GetMapping("findTenantLogoByTenantCode")
    @ApiOperation("获取经销商logo（系统首页位置，根据登录用户的tenantCode获取）")
    public ResponseModel findTenantLogoByTenantCode() {
        // No tenant code is sent with the request, so the service has to resolve the tenant on its
        // own.
        try {
            TenantInfoVo tenantInfoVo = tenantInfoService.findTenantLogoByTenantCode();
            return this.buildHttpResultW(tenantInfoVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }

    }

    /**
     * 获取品牌商下的所有租户状态为：正常 的经销商
     */
    @GetMapping("findTenantInfos")
    @ApiOperation("获取品牌商下的所有租户状态为：正常 的经销商")
    public ResponseModel findTenantInfos() {
        // The endpoint takes no parameters, and the service alone decides which tenants the list
        // contains.
        try {
            List<TenantInfo> tenantInfos = tenantInfoService.findTenantInfos();
            return this.buildHttpResultW(tenantInfos);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
