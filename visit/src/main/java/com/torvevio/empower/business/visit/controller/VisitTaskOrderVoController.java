/*
 * Exposes REST endpoints under /v1/visitTaskOrderVo for orders (create, edit, cancel), return
 * orders, receipts (create with or without confirmation, confirm one or several, cancel) and
 * payment records (create with or without confirmation), most of them keyed by a visit task code.
 * Each handler forwards its request parameters and JSON body to one matching
 * VisitTaskOrderVoService method, which does all the work. The outcome is wrapped with a
 * BaseController builder: buildHttpResultW when the service returns a record, buildHttpResult when
 * it returns nothing. Any RuntimeException is logged with its stack trace and converted by
 * buildHttpResultForException, so failures reach the client as an error ResponseModel.
 */
package com.torvevio.empower.business.visit.controller;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.empower.business.visit.service.VisitTaskOrderVoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * VisitTaskOrderVoController 控制器定义
 */
@RestController
@RequestMapping(value = "/v1/visitTaskOrderVo")
public class VisitTaskOrderVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(VisitTaskOrderVoController.class);

	/**
	 * Field-injected by Spring and the only collaborator, so each endpoint here is a thin mapping
	 * from HTTP to one service call.
	 */
	@Autowired
	private VisitTaskOrderVoService visitTaskOrderVoService;

	/**
	 * 拜访订单创建
	 * 
	 * @param visitTaskCode
	 * @param orderInfo
	 * @return
	 */
	@ApiOperation(value = "拜访订单创建")
	@PostMapping("createOrderInfo")
	public ResponseModel createOrderInfo(
			@RequestParam(name = "visitTaskCode") @ApiParam(name = "visitTaskCode", value = "拜访任务编码") String visitTaskCode,
			@RequestBody @ApiParam(name = "dto", value = "拜访订单") OrderInfo orderInfo) {
		// visitTaskCode is a required query parameter, so a request without it is rejected by
		// Spring with a 400 before this body runs; the order comes from the JSON body and only
		// success or failure is reported back.
		try {
			this.visitTaskOrderVoService.createOrderInfo(visitTaskCode, orderInfo);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访订单编辑
	 * 
	 * @param visitTaskCode
	 * @param orderInfo
	 * @return
	 */
	@ApiOperation(value = "拜访订单编辑")
	@PostMapping(value = "updateOrderInfo")
	public ResponseModel updateOrderInfo(
			@RequestParam(name = "visitTaskCode") @ApiParam(name = "visitTaskCode", value = "拜访任务编码") String visitTaskCode,
			@RequestBody @ApiParam(name = "dto", value = "拜访订单") OrderInfo orderInfo) {
		try {
			// Although this is an edit, it is a POST like createOrderInfo; the two differ only in
			// path and in the service method called.
			this.visitTaskOrderVoService.updateOrderInfo(visitTaskCode, orderInfo);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访订单取消
	 * 
	 * @param orderCode
	 * @return
	 */
	@ApiOperation(value = "拜访订单取消")
	@PutMapping("/cancel")
	public ResponseModel cancel(
			@RequestParam(name = "orderCode") @ApiParam(name = "orderCode", value = "订单编码") String orderCode) {
		try {
			// Cancellation is keyed by orderCode alone, with no visit task code, and is mapped to
			// PUT /cancel.
			this.visitTaskOrderVoService.cancel(orderCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访退货单创建
	 * 
	 * @param visitTaskCode
	 * @param returnInfo
	 * @return
	 */
	@ApiOperation(value = "拜访退货单创建")
	@PostMapping(value = "createReturnInfo")
	public ResponseModel createReturnInfo(
			@RequestParam(name = "visitTaskCode") @ApiParam(name = "visitTaskCode", value = "拜访任务编码") String visitTaskCode,
			@RequestBody @ApiParam(name = "dto", value = "拜访退货单") ReturnInfo returnInfo) {
		try {
			// Returns only a status; the created return order is not echoed back, unlike the
			// receipt and payment endpoints below.
			this.visitTaskOrderVoService.createReturnInfo(visitTaskCode, returnInfo);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	
	/**
	 * 以单据号的形式新增收款单(无需确认收款)
	 * 
	 * @param visitTaskCode
	 * @param receiptInfo
	 * @return
	 */
	@ApiOperation(value = "通过单据号新增收款单(无需确认收款) 现金支付:4，信用支付:6")
	@PostMapping(value = "createWithoutConfirm")
	public ResponseModel createWithoutConfirm(@ApiParam(name = "visitTaskCode", value = "拜访任务编号")String visitTaskCode ,@RequestBody ReceiptInfo receiptInfo) {
		// visitTaskCode has no @RequestParam here, so Spring binds it as an optional request
		// parameter by its parameter name, and it reaches the service as null when omitted, unlike
		// the order endpoints where it is required.
		try {
			// The receipt returned by the service is sent back, so fields the service sets appear
			// in the response.
			ReceiptInfo current = this.visitTaskOrderVoService.createWithoutConfirm(visitTaskCode,receiptInfo);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访业务-以单据号的形式新增收款单
	 * 
	 * @param visitTaskCode
	 * @param receiptDto
	 * @return
	 */
	@ApiOperation(value = "通过单据号新增收款单")
	@PostMapping(value = "createByReceiptDto")
	public ResponseModel createByReceiptDto(@ApiParam(name = "visitTaskCode", value = "拜访任务编号")String visitTaskCode,@RequestBody ReceiptDto receiptDto) {
		try {
			// Takes a ReceiptDto rather than a ReceiptInfo entity and answers with a ReceiptInfoVo
			// built by the service; visitTaskCode is optional here, as in createWithoutConfirm.
			ReceiptInfoVo current = this.visitTaskOrderVoService.createByReceiptDto(visitTaskCode,receiptDto);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访业务-确认收款
	 * 
	 * @param receiptCode
	 * @return
	 */
	@ApiOperation(value = "拜访确认收款 备用")
	@PutMapping(value = "/confirmReceipt")
	public ResponseModel confirmReceipt(
			@RequestParam(name = "receiptCode") @ApiParam(name = "receiptCode", value = "拜访确认收款") String receiptCode) {
		try {
			// Confirms a single receipt by its code; confirmReceipts handles several codes in one
			// call.
			this.visitTaskOrderVoService.confirmReceipt(receiptCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访确认收款
	 * 
	 * @param receiptCodes
	 * @return
	 */
	@ApiOperation(value = "拜访确认收款(多个收款单) 备用")
	@PostMapping(value = "/confirmReceipts")
	public ResponseModel confirmReceipts(
			@RequestParam(name = "receiptCodes") @ApiParam(name = "receiptCodes", value = "收款单编码(','逗号拼接)") String receiptCodes) {
		try {
			// All codes arrive as one comma-joined string, for example "R1,R2", and are passed on
			// unsplit, so splitting and per-code handling happen in the service.
			this.visitTaskOrderVoService.confirmReceipts(receiptCodes);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 拜访取消收款 备用
	 * 
	 * @param receiptCode
	 * @return
	 */
	@ApiOperation(value = "拜访取消收款 备用")
	@PutMapping(value = "/cancelReceipt")
	public ResponseModel cancelReceipt(
			@RequestParam(name = "receiptCode") @ApiParam(name = "receiptCode", value = "收款单编码") String receiptCode) {
		try {
			// Like confirmReceipt, this uses PUT with the code as a query parameter and returns no
			// payload.
			this.visitTaskOrderVoService.cancelReceipt(receiptCode);
			return this.buildHttpResult();
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 通过单据号新增付款单(无需确认)
	 *
	 * @param visitTaskCode
	 * @param defrayInfo
	 * @return
	 */
	@ApiOperation(value = "通过单据号新增付款单(无需确认) 现金支付:4，信用支付:6")
	@PostMapping(value = "createDefrayInfoWithoutConfirm")
	public ResponseModel createDefrayInfoWithoutConfirm(@ApiParam(name = "visitTaskCode", value = "拜访任务编号")String visitTaskCode,@RequestBody DefrayInfo defrayInfo) {
		try {
			// Same optional visitTaskCode binding as the receipt endpoints; the saved payment
			// record comes back in the response.
			DefrayInfo current = this.visitTaskOrderVoService.createDefrayInfoWithoutConfirm(visitTaskCode, defrayInfo);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}

	/**
	 * 通过单据号新增付款单
	 *
	 * @param visitTaskCode
	 * @param defrayInfo
	 * @return
	 */
	@ApiOperation(value = "通过单据号新增付款单 现金支付:4，信用支付:6")
	@PostMapping(value = "createDefrayInfo")
	public ResponseModel create(@ApiParam(name = "visitTaskCode", value = "拜访任务编号")String visitTaskCode,@RequestBody DefrayInfo defrayInfo) { 
		// The Java method is named create but is served at POST createDefrayInfo; it differs from
		// createDefrayInfoWithoutConfirm only in the service method it calls.
		try {
			DefrayInfo current = this.visitTaskOrderVoService.createDefrayInfo(visitTaskCode, defrayInfo);
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
