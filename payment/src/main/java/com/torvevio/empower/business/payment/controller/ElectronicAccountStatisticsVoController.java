/*
 * Serves two read-only statistics endpoints under /v1/electronicAccount/statistics: one for the
 * current tenant and one for an explicit account id. Both return an ElectronicAccountStatisticsVo
 * from ElectronicAccountStatisticsVoService. Each makes a single service call and maps a
 * RuntimeException to a logged error response, and nothing is cached or shared between the two.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.ElectronicAccountStatisticsVoService;
import com.torvevio.empower.business.payment.vo.ElectronicAccountStatisticsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 电子账户统计信息 Controller
 */
@RestController
@RequestMapping("/v1/electronicAccount/statistics")
public class ElectronicAccountStatisticsVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountStatisticsVoController.class);

    @Autowired
    private ElectronicAccountStatisticsVoService electronicAccountStatisticsVoService;

    @GetMapping(value = "findByTenant")
    @ApiOperation(value = "获取当前经销商的统计信息")
    public ResponseModel findByTenant() {
        try {
            // This variant takes no parameters, so the service alone decides whose statistics to
            // load.
            ElectronicAccountStatisticsVo statisticsVo = this.electronicAccountStatisticsVoService.findByTenant();
            return buildHttpResultW(statisticsVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping(value = "findByAccountId")
    @ApiOperation(value = "根据经销商ID获取统计信息")
    public ResponseModel findByAccountId(@RequestParam @ApiParam("电子账户ID") String accountId) {
        try {
            // accountId is a required query parameter, so a request without it is rejected by
            // Spring before this body runs and skips buildHttpResultForException. An id that is
            // present but unknown is handled however the service handles it.
            ElectronicAccountStatisticsVo statisticsVo = this.electronicAccountStatisticsVoService.findByAccountId(accountId);
            return buildHttpResultW(statisticsVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
