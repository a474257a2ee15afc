/*
 * Serves paged and recent-days queries over per-day electronic-account bill statistics under
 * /v1/electronicAccount/bills/statistics. The paged query gathers its optional filters into a map
 * and passes it with the Pageable to ElectronicAccountBillDayStatisticsService. The days query
 * passes its count straight through. Both wrap the result with buildHttpResultW, and they log and
 * convert any RuntimeException with buildHttpResultForException.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.ElectronicAccountBillDayStatistics;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillDayStatisticsService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.google.common.collect.Maps;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 电子账户-按日账单(ElectronicAccountBillDayStatistics)-控制器
 *
 */
@RestController
@RequestMapping(value = "/v1/electronicAccount/bills/statistics")
public class ElectronicAccountBillDayStatisticsController extends BaseController {

    /**
     * Used by both handlers to log the caught exception with its stack trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountBillDayStatisticsController.class);

    /**
     * The only collaborator; the filtering and day selection are done by this service.
     */
    @Autowired
    private ElectronicAccountBillDayStatisticsService electronicAccountBillDayStatisticsService;

    /**
     * With no page or size given, the Pageable is page 0 of size 50.
     */
    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页查询，分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @RequestParam(required = false) @ApiParam(value = "账户ID") String accountId,
                                          @DateTimeFormat(pattern = "yyyy-MM-dd") @RequestParam(required = false) @ApiParam(value = "开始日期(yyyy-MM-dd)") Date startDate,
                                          @DateTimeFormat(pattern = "yyyy-MM-dd") @RequestParam(required = false) @ApiParam(value = "结束日期(包含)(yyyy-MM-dd)") Date endDate) {

        try {
            // All three keys are always put, even when a filter is absent. A request with only
            // accountId yields a map with accountId set and startDate and endDate mapped to null,
            // so the service must treat null as no filter.
            Map<String, Object> conditions = Maps.newHashMap();
            conditions.put("accountId", accountId);
            // Dates are parsed from yyyy-MM-dd text to Date values at midnight; a value in another
            // format fails binding before this method runs.
            conditions.put("startDate", startDate);
            conditions.put("endDate", endDate);
            Page<ElectronicAccountBillDayStatistics> page = this.electronicAccountBillDayStatisticsService.findByConditions(conditions, pageable);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }

    }

    @GetMapping(value = "findByDays")
    @ApiOperation(value = "获取最近指定天数的数据")
    public ResponseModel findByDays(@RequestParam @ApiParam(value = "天数，默认10") Integer days) {
        // days is required by the binding, so a request without it is rejected before this method.
        // Any value given, including zero or a negative number, reaches the service unchanged.
        try {
            List<ElectronicAccountBillDayStatistics> statistics = this.electronicAccountBillDayStatisticsService.findByDays(days);
            return this.buildHttpResultW(statistics);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

}
