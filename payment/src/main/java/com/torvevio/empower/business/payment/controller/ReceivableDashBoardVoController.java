/*
 * Serves dashboard statistics at GET /v1/receivableDashBoard by calling the statistics service and
 * wrapping its ReceivableDashBoardVo with buildHttpResultW. A RuntimeException is logged and
 * turned into an error response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.ReceivableDashBoardVoService;
import com.torvevio.empower.business.payment.vo.ReceivableDashBoardVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 应收款资料相关
 */
@RestController
@RequestMapping({"/v1/receivableDashBoard"})
public class ReceivableDashBoardVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReceivableDashBoardVoController.class);

    // The only collaborator, and statistics() takes no arguments, so the endpoint has no filters.
    @Autowired
    private ReceivableDashBoardVoService receivableDashBoardVoService;

    /**
     * 查询仪表盘统计数据
     *
     * @return 返回查询结果
     */
    @ApiOperation("查询仪表盘统计数据")
    @GetMapping("")
    public ResponseModel findStatistics() {
        try {
            // The request carries no parameters, so every call asks the service for the same
            // statistics.
            ReceivableDashBoardVo current = receivableDashBoardVoService.statistics();
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
