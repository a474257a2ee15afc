/*
 * Exposes supplier receivable records over HTTP under /v1/supplierReceivable, with endpoints to
 * create one from an associated document, confirm a receipt, look one up by associated document,
 * and cancel one. Each handler hands its bound request parameters to the injected service, passes
 * any returned record to the inherited response builder, and turns a RuntimeException into an
 * error response after logging it. The injected service is the only state the handlers share, and
 * none of them needs to be called before another.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.service.SupplierReceivableInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 采购应收账款前端控制类
 */
@RestController
@RequestMapping("/v1/supplierReceivable")
public class SupplierReceivableInfoController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SupplierReceivableInfoController.class);
    @Autowired
    private SupplierReceivableInfoService supplierReceivableInfoService;

    @ApiOperation(value = "通过单据号新增采购应收账款")
    @PostMapping("createByAssociatedCode")
    public ResponseModel createByAssociatedCode(@ApiParam(value = "单据号") @RequestParam("associatedCode")String associatedCode,
                                                @ApiParam(value = "金额") @RequestParam("amount") BigDecimal amount,
                                                @ApiParam(value = "供应商编号") @RequestParam("supplierCode")String supplierCode,
                                                @ApiParam(value = "供应商名称") @RequestParam("supplierName")String supplierName){

        try {
            // The argument order differs from this method's parameter order: supplier code and
            // name come first, then associatedCode and amount. All of these except amount are
            // Strings, so a swap compiles silently.
            SupplierReceivableInfo current = supplierReceivableInfoService.createByAssociatedCode(supplierCode, supplierName, associatedCode, amount);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The full stack trace goes to the log, while the client gets only the response built
            // from the exception.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "确认应收账款信息")
    @PostMapping("confirm")
    public ResponseModel confirm(@ApiParam(value = "收款单号") @RequestParam("receiptCode") String receiptCode,
                                                @ApiParam(value = "收款时间") @RequestParam("receivableTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date receivableTime){
        try {
            // receivableTime must match yyyy-MM-dd HH:mm:ss, seconds included. A value that does
            // not parse fails binding before this method runs, so this catch never sees it.
            SupplierReceivableInfo current = supplierReceivableInfoService.confirmReceive(receiptCode,receivableTime);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @GetMapping("findByAssociatedCode")
    @ApiOperation(value = "通过关联单据查询应收款单")
    public ResponseModel findByAssociatedCode(@RequestParam String associatedCode) {
        try {
            SupplierReceivableInfo supplierReceivableInfo = supplierReceivableInfoService.findByAssociatedCode(associatedCode);
            return buildHttpResultW(supplierReceivableInfo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "取消应收账款信息")
    @PostMapping("cancel")
    public ResponseModel cancel(@ApiParam(value = "关联单号") @RequestParam("associatedCode") String associatedCode){
        try {
            // Cancellation is keyed by the associated document code, not by receiptCode. On
            // success the response carries no body.
            supplierReceivableInfoService.cancelByAssociatedCode(associatedCode);
            // Uses the no-argument builder, because cancelByAssociatedCode returns nothing to
            // wrap.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
