/*
 * Serves a single GET endpoint that returns wallet statistics for the current dealer as a
 * CustomerWalletStatisticsVo. The request takes no parameters, so which tenant is counted is
 * decided inside CustomerWalletStatisticsVoService rather than by the caller.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.CustomerWalletStatisticsVoService;
import com.torvevio.empower.business.payment.vo.CustomerWalletStatisticsVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api
@RestController
@RequestMapping(value = "/v1/customer/wallet/statistics")
public class CustomerWalletStatisticsVoController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomerWalletStatisticsVoController.class);

    @Autowired
    private CustomerWalletStatisticsVoService customerWalletStatisticsVoService;

    /**
     * Nothing from the request is passed on; a RuntimeException from the service is logged and
     * turned into a response by buildHttpResultForException.
     */
    @GetMapping("findByTenant")
    @ApiOperation("查询当前经销商的统计信息")
    public ResponseModel findByTenant(){
        try {
            CustomerWalletStatisticsVo vo = this.customerWalletStatisticsVoService.findByTenant();
            return buildHttpResultW(vo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
