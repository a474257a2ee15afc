/*
 * Serves one GET endpoint under /v1/returnProducts that returns the return-product records the
 * service finds for a single order code. The request parameter goes unchanged to
 * ReturnProductService, and the result set is wrapped by the inherited response builder. Any
 * RuntimeException is logged and turned by the base class into an error response rather than
 * escaping to the framework.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.entity.ReturnProduct;
import com.torvevio.empower.business.order.service.ReturnProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @description(退货产品的只读接口)
 *
 */
@RestController
@RequestMapping("/v1/returnProducts")
public class ReturnProductController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReturnProductController.class);

    /**
     * Injected by Spring, so it is null if the class is created outside the container.
     */
    @Autowired
    private ReturnProductService returnProductService;

    @ApiOperation(value = "按照当前指定的订单业务编号，查询这个订单关联的未作废的退货单明细（系统会自动增加经销商业务编号维度的查询限制）")
    @RequestMapping(value = "/findByOrderCode", method = RequestMethod.GET)
    public ResponseModel findByOrderCode(@RequestParam("orderCode") @ApiParam(value = "退货单关联的订单业务编号 ") String orderCode) {
        try {
            Set<ReturnProduct> results = this.returnProductService.findByOrderCode(orderCode);
            return buildHttpResultW(results, "");
        } catch (RuntimeException e) {
            // Passing the exception object keeps the stack trace in the log, not just the message.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
