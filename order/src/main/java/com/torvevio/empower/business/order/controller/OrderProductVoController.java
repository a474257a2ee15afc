/*
 * Serves paged, filtered searches over order products returned as view objects. Query parameters
 * are bound into an OrderProductDto and paging parameters into a Pageable, and both are handed to
 * OrderProductVoService. The Page it returns is wrapped into a ResponseModel; a RuntimeException
 * it throws is logged and converted into an error response.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.dto.OrderProductDto;
import com.torvevio.empower.business.order.service.OrderProductVoService;
import com.torvevio.empower.business.order.vo.OrderProductVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/v1/orderProduct")
public class OrderProductVoController extends BaseController {
    /**
     * 日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OrderProductVoController.class);
    /**
     * Business Service
     */
    @Autowired
    private OrderProductVoService orderProductVoService;

    /**
     * With no paging parameters the page size defaults to 50. A request such as ?page=2&size=20
     * overrides it through Spring Data's Pageable resolution.
     */
    @ApiOperation("根据条件信息，进行分页查询")
    @GetMapping(value = "/findByConditions")
    public ResponseModel findByConditions(
        @ApiParam(name = "dto", value = "") OrderProductDto dto,
        @PageableDefault(value = 50) Pageable pageable
    ) {
        try {
            Page<OrderProductVo> current = this.orderProductVoService.findByConditions(dto,pageable);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Throwables other than RuntimeException are not caught here and propagate to the
            // framework.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
