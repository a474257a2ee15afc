/*
 * Exposes read-only HTTP lookups of order product records under /v1/orderProduct. Each lookup
 * passes its key to the injected OrderProductService and wraps the result in a ResponseModel using
 * the BaseController helpers; any RuntimeException the service throws is wrapped the same way as
 * an error response.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.entity.OrderProduct;
import com.torvevio.empower.business.order.service.OrderProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Shares the /v1/orderProduct prefix with OrderProductVoController. Spring prefers literal paths
 * such as /findByConditions over the /{id} pattern, so a GET on a literal sub-path name never
 * reaches findById.
 */
@RestController
@RequestMapping(value = "/v1/orderProduct")
public class OrderProductController extends BaseController {
    /**
     * 日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OrderProductController.class);
    /**
     * Business Service
     */
    @Autowired
    private OrderProductService orderProductService;

    /**
     * The key comes from a path segment, so GET /v1/orderProduct/abc looks up the record whose key
     * is abc.
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
            @PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            OrderProduct current = this.orderProductService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. It is logged with its stack trace and turned into
            // an error ResponseModel, so the failure does not reach the client as a raw exception.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照OrderProduct实体中的（orderInfo）关联的 订单编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByOrderInfo", method = RequestMethod.GET)
    public ResponseModel findDetailsByOrderInfo(
        @RequestParam(value = "orderInfo") @ApiParam("关联的 订单编号") String orderInfo
    ) {
        try {
            Set<OrderProduct> result = this.orderProductService.findDetailsByOrderInfo(orderInfo);
            // Passes the property name orderInfo to the builder along with the set, the same
            // argument findDetailsById passes for its single result.
            return this.buildHttpResultW(result, "orderInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Unlike findById, this endpoint takes the key from a query parameter, as in GET
     * /v1/orderProduct/findDetailsById?id=abc.
     */
    @ApiOperation("按照OrderProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
        @RequestParam(value = "id") @ApiParam("主键") String id
    ) {
        try {
            OrderProduct result = this.orderProductService.findDetailsById(id);
            return this.buildHttpResultW(result, "orderInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
