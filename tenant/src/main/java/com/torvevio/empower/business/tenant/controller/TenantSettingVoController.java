/*
 * Serves read-only GET lookups of TenantSettingVo views under /v1/tenantSetting: by id, for the
 * current tenant, for the dealer logo shown on the home page, with full details, and for one
 * switch named by TenantSettingSwitchEnum. Each handler delegates to TenantSettingVoService and
 * wraps either the result or a RuntimeException the same way as the other tenant controllers.
 * TenantSettingController handles POST on the same base path.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.vo.TenantSettingVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/tenantSetting")
public class TenantSettingVoController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantSettingVoController.class);

    @Autowired
    private TenantSettingVoService tenantSettingVoService;

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            TenantSettingVo current = tenantSettingVoService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * No leading slash is needed: Spring joins this path to the class mapping, giving
     * /v1/tenantSetting/findSettingImgByCode. The route names Code, while the method and service
     * name TenantCode.
     */
    @GetMapping(value = "findSettingImgByCode")
    @ApiOperation(value = "获取经销商logo（系统首页位置）")
    public ResponseModel findSettingImgByTenantCode() {
        try {
            // There is no request input, so which tenant's logo setting is returned is decided by
            // the service.
            TenantSettingVo tenantSetting = tenantSettingVoService.findSettingImgByTenantCode();
            return buildHttpResultW(tenantSetting);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照TenantSettingVo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            TenantSettingVo result = tenantSettingVoService.findDetailsVoById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照TenantSettingVo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findByTenantCode", method = RequestMethod.GET)
    public ResponseModel findByTenantCode() {
        try {
            // Returns a single TenantSettingVo for the tenant, not a list. The tenant is chosen
            // inside the service, since the request has no parameters.
            TenantSettingVo result = tenantSettingVoService.findByTenantCode();
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "根据登录用户信息的TenantCode，以及指定的设置枚举查询该枚举是否开启")
    @RequestMapping(value = "/findTenantSettingSwitchByEnum", method = RequestMethod.GET)
    public ResponseModel findTenantSettingSwitchByEnum(@RequestParam("tenantSettingSwitchEnum") @ApiParam("租户指定设置枚举") TenantSettingSwitchEnum tenantSettingSwitchEnum) {
        try {
            TenantSettingVo result = tenantSettingVoService.findTenantSettingSwitchByEnum(tenantSettingSwitchEnum);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
