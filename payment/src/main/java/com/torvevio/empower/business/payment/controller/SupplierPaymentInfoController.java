/*
 * Exposes HTTP endpoints under /v1/supplierPayment for supplier payment records tied to an
 * associated document code: creating one with an amount, confirming payment by pay code and time,
 * looking one up and cancelling one. Each endpoint passes its work to SupplierPaymentInfoService
 * and wraps the result, or a caught RuntimeException, with the BaseController builders. Confirm is
 * keyed by pay code, while create, lookup and cancel are keyed by associated code.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.service.SupplierPaymentInfoService;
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
 * @Description 采购应付账款前端控制类
 */
@RestController
@RequestMapping("/v1/supplierPayment")
public class SupplierPaymentInfoController extends BaseController {
    private static final Logger LOGGER = LoggerFactory.getLogger(SupplierPaymentInfoController.class);
    /**
     * Injected by Spring; every endpoint hands its work to this service.
     */
    @Autowired
    private SupplierPaymentInfoService supplierPaymentInfoService;

    @ApiOperation(value = "通过单据号新增采购应收账款")
    @PostMapping("createByAssociatedCode")
    public ResponseModel createByAssociatedCode(@ApiParam(value = "单据号") @RequestParam("associatedCode")String associatedCode,
                                                @ApiParam(value = "金额") @RequestParam("amount") BigDecimal amount,
                                                @ApiParam(value = "供应商编号") @RequestParam("supplierCode")String supplierCode,
                                                @ApiParam(value = "供应商名称") @RequestParam("supplierName")String supplierName){
        try {
            // The service takes supplierCode and supplierName first, then associatedCode and
            // amount, an order that differs from the HTTP parameter list, so arguments must be
            // matched by name when editing this call.
            SupplierPaymentInfo current = supplierPaymentInfoService.createByAssociatedCode(supplierCode, supplierName, associatedCode, amount);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "确认应收账款信息")
    @PostMapping("confirm")
    public ResponseModel confirm(@ApiParam(value = "付款单号") @RequestParam("payCode") String payCode,
                                                @ApiParam(value = "支付时间") @RequestParam("payTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date payTime){
        try {
            // payTime was already parsed with the pattern yyyy-MM-dd HH:mm:ss during binding; a
            // value in another layout fails before this try block runs, so the catch below never
            // turns it into a response.
            SupplierPaymentInfo current = supplierPaymentInfoService.confirmPay(payCode,payTime);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @GetMapping("findByAssociatedCode")
    @ApiOperation(value = "通过关联单据查询采购付款单")
    public ResponseModel findByAssociatedCode(@RequestParam String associatedCode) {
        try {
            SupplierPaymentInfo supplierPaymentInfo = supplierPaymentInfoService.findByAssociatedCode(associatedCode);
            return buildHttpResultW(supplierPaymentInfo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "取消应付账款信息")
    @PostMapping("cancel")
    public ResponseModel cancel(@ApiParam(value = "关联单号") @RequestParam("associatedCode") String associatedCode){
        try {
            // No result from the service is forwarded; a successful cancel answers with the
            // payload-free response.
            supplierPaymentInfoService.cancelByAssociatedCode(associatedCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

}
