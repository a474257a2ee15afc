/*
 * Serves three GET endpoints under /v1/salePolicyResults that each take a sale policy code, ask
 * SalePolicyResultService for a count or a BigDecimal sum, and hand the value to the builder
 * inherited from BaseController. A RuntimeException from the service is logged and turned into an
 * exception response rather than thrown out of the endpoint.
 */
package com.torvevio.empower.business.policy.controller;

import com.torvevio.empower.business.policy.service.SalePolicyResultService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * SalePolicyResult 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/v1/salePolicyResults")
public class SalePolicyResultController extends BaseController {

    /**
     * Shared by all three catch blocks to log each failure with its stack trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SalePolicyResultController.class);

    /**
     * Injected by Spring; every endpoint delegates its query to this service and keeps no state of
     * its own.
     */
    @Autowired
    private SalePolicyResultService salePolicyResultService;

    @ApiOperation(value = "按照经销商和营销活动两个维度，对总体送出的赠品数量进行统计 (只统计有效的营销活动)")
    @GetMapping(value = "countBySalePolicyCode")
    public ResponseModel countBySalePolicyCode(@RequestParam("salePolicyCode") String salePolicyCode) {
        try {
            // The service returns a primitive long, so no null check is needed here, unlike the
            // two sums below.
            long current = this.salePolicyResultService.countBySalePolicyCode(salePolicyCode);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            // The client receives a ResponseModel built from the exception instead of the
            // exception escaping the controller.
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照经销商和营销活动两个维度，对营销活动涉及商品的原始价值进行累加统计 (只统计有效的营销活动)")
    @GetMapping(value = "sumProductAmountBySalePolicyCode")
    public ResponseModel sumProductAmountBySalePolicyCode(@RequestParam("salePolicyCode") String salePolicyCode) {
    	try {
    		BigDecimal current = this.salePolicyResultService.sumProductAmountBySalePolicyCode(salePolicyCode);
    		// A null sum becomes zero. Any other sum is sent as the exact BigDecimal value.
    		return this.buildHttpResultW(current == null ? BigDecimal.ZERO : current);
    	} catch (RuntimeException e) {
    		LOGGER.error(e.getMessage(), e);
    		return this.buildHttpResultForException(e);
    	}
    }

    @ApiOperation(value = "按照经销商和营销活动两个维度，对营销活动的促销成本进行累加统计（只统计有效的营销活动）",
                  notes = "营销活动成本 = 营销活动中减少的本品价值 + 营销活动送出赠品的原始价值")
    @GetMapping(value = "sumCostBySalePolicyCode")
    public ResponseModel sumCostBySalePolicyCode(String salePolicyCode) {
    	try {
    		BigDecimal current = this.salePolicyResultService.sumCostBySalePolicyCode(salePolicyCode);
    		// Same null-to-zero handling as the product sum.
    		return this.buildHttpResultW(current == null ? BigDecimal.ZERO : current);
    	} catch (RuntimeException e) {
    		// Same log-then-convert handling as the other endpoints, so a failing cost query
    		// yields an error response.
    		LOGGER.error(e.getMessage(), e);
    		return this.buildHttpResultForException(e);
    	}
    }
}
