/*
 * Accepts a TenantSetting JSON body on POST /v1/tenantSetting, saves it through
 * TenantSettingService, and returns the saved entity through the BaseController result builder.
 * TenantSettingVoController maps the same base path; requests split between the two by HTTP
 * method, since this class handles only POST and that one only GET.
 */
package com.torvevio.empower.business.tenant.controller;

import com.torvevio.empower.business.tenant.entity.TenantSetting;
import com.torvevio.empower.business.tenant.service.TenantSettingService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/tenantSetting")
public class TenantSettingController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(TenantSettingController.class);

    @Autowired
    private TenantSettingService tenantSettingService;

    @ApiOperation(value = "保存业务设置实体")
    @PostMapping("")
    public ResponseModel save(@RequestBody @ApiParam(name = "tenantSetting", value = "保存业务设置实体") TenantSetting tenantSetting) {
        try {
            // The response carries the object returned by save, not the request body, so any
            // values the service sets while saving reach the client.
            TenantSetting current = tenantSettingService.save(tenantSetting);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            // A RuntimeException from the save is logged and answered with an error ResponseModel;
            // other failures are not caught.
            return buildHttpResultForException(e);
        }
    }
}
