/*
 * Serves GET /v1/electronicAccountRateVo/findByTenant, returning the rate list that
 * ElectronicAccountRateVoService builds for the current tenant, or a logged error response if that
 * service throws a RuntimeException.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.ElectronicAccountRateVoService;
import com.torvevio.empower.business.payment.vo.ElectronicAccountRateVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 电子账户费率 Controller
 */
@RestController
@RequestMapping("/v1/electronicAccountRateVo")
public class ElectronicAccountRateVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountRateVoController.class);

    @Autowired
    private ElectronicAccountRateVoService electronicAccountRateVoService;

    @GetMapping(value = "findByTenant")
    @ApiOperation(value = "获取当前经销商的费率")
    public ResponseModel findByTenant() {
        try {
            // No tenant id comes from the request and the service call takes no arguments. Whose
            // rates are returned therefore depends entirely on how the service identifies the
            // caller.
            List<ElectronicAccountRateVo> rates = this.electronicAccountRateVoService.findByTenant();
            return buildHttpResultW(rates);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
