/*
 * Provides REST endpoints under /v1/electronicAccountFailureRecords to store a failure record and
 * to list the records of one electronic account, both delegating to
 * ElectronicAccountFailureRecordService. Each handler makes one service call and wraps the result
 * in a ResponseModel. A RuntimeException is logged and turned into an error response.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.ElectronicAccountFailureRecord;
import com.torvevio.empower.business.payment.service.ElectronicAccountFailureRecordService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 失败记录 Controller
 *
 */
@RestController
@RequestMapping("/v1/electronicAccountFailureRecords")
public class ElectronicAccountFailureRecordController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(ElectronicAccountFailureRecordController.class);

    @Autowired
    private ElectronicAccountFailureRecordService electronicAccountFailureRecordService;

    @PostMapping("")
    @ApiOperation("新增")
    public ResponseModel create(
            @RequestBody @ApiParam("失败记录") ElectronicAccountFailureRecord record) {
        try {
            // The record returned by the service, not the posted body, is sent back. Unlike the
            // account controller, no property names are passed to buildHttpResultW here.
            ElectronicAccountFailureRecord result = this.electronicAccountFailureRecordService.create(record);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findByElectronicAccountId")
    @ApiOperation("根据电子账户ID查询")
    public ResponseModel findByElectronicAccountId(@RequestParam("electronicAccountId") @ApiParam("电子账户ID") String electronicAccountId) {
        try {
            // The list is passed on exactly as the service returns it, with no filtering or paging
            // in this handler. An account with no records gets whatever the service yields for
            // that case.
            List<ElectronicAccountFailureRecord> records = this.electronicAccountFailureRecordService
                    .findByElectronicAccountId(electronicAccountId);
            return buildHttpResultW(records);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
