/*
 * Exposes vehicle sales order operations over HTTP under /v1/vehicleSalesOrder, each handler
 * passing its inputs straight to VehicleSalesOrderVoService. Inputs arrive as query parameters,
 * JSON bodies or query-bound DTOs, and the service result is wrapped in a ResponseModel by
 * BaseController helpers. Every handler has the same shape: it calls the service inside a try and,
 * on any RuntimeException, logs the message with its stack trace and returns the exception
 * response instead of letting it propagate. The only state is the logger and the injected service.
 * The controller enforces no order between calls, such as creating an order, creating a receipt
 * and confirming it.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.sales.dto.AllowAndExistVehicleProductDto;
import com.torvevio.empower.business.sales.dto.VehicleSalesOrderDto;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesOrderVoService;
import com.torvevio.empower.business.sales.vo.vehicle.CurdateStatisticsVo;
import com.torvevio.empower.business.sales.vo.vehicle.IncomeExpenditureDetailsVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderForCopyVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleSalesOrderVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * All mapping paths below are relative to this prefix, so renaming a Java method never changes the
 * URL clients call.
 */
@RestController
@RequestMapping("/v1/vehicleSalesOrder")
public class VehicleSalesOrderVoController extends BaseController {

    /**
     * Shared by every handler's catch block to record the failing request's exception before it is
     * turned into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleSalesOrderVoController.class);

    /**
     * Field injection means this is null until Spring wires the bean, so constructing the
     * controller by hand leaves every handler throwing NullPointerException, which the catch
     * blocks then report as a normal failure.
     */
    @Autowired
    private VehicleSalesOrderVoService vehicleSalesOrderVoService;

    @ApiOperation("根据车销订单编码，查询车销订单详情")
    @GetMapping("/findDetailsByOrderCode")
    public ResponseModel findDetailsByOrderCode(
        @RequestParam("vehicleOrderCode") @ApiParam(name = "vehicleOrderCode", value = "车销订单编码") String vehicleOrderCode) {
        try {
            VehicleSalesOrderVo result = this.vehicleSalesOrderVoService.findDetailsByVehicleOrderCode(vehicleOrderCode);
            // The three names passed after the result are handed to the response builder with it,
            // and changing them changes which related parts of the order detail reach the client.
            return buildHttpResultW(result, "customerDeliveryInfo", "orderProducts", "orderFiles");
        } catch (RuntimeException e) {
            // Logging happens before the response is built so the stack trace is kept even though
            // the client only receives the converted exception response.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("根据出车任务编码和车辆编码，获取收款信息")
    @GetMapping("/findReceiptInfoByTaskCodeAndVehicleCode")
    public ResponseModel findReceiptInfoByTaskCodeAndVehicleCode(
        @RequestParam("taskCode") @ApiParam(name = "taskCode", value = "车销任务编码") String taskCode,
        @RequestParam("vehicleCode") @ApiParam(name = "vehicleCode", value = "车辆编码") String vehicleCode) {
        try {
            // Both parameters are required, so a request missing either is rejected by Spring
            // before this method runs and never reaches the catch block.
            Set<ReceiptInfoVo> result = this.vehicleSalesOrderVoService.findReceiptInfoByTaskCodeAndVehicleCode(taskCode,
                vehicleCode);
            // The result is a Set, so any ordering the client sees depends on the set
            // implementation the service returns.
            return buildHttpResultW(result, "receivableAccount", "receivableInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The mapping path keeps the spelling "findByContions", which clients must use exactly. The
     * DTO has no annotation, so Spring fills its fields from query parameters of matching names.
     * The three extra filters are optional and arrive as null when absent.
     */
    @ApiOperation("车销订单列表查询")
    @GetMapping("/findByContions")
    public ResponseModel findByConditions(
        @ApiParam(name = "dto", value = "车销订单dto") OrderInfoConditionDto dto,
        @RequestParam(required = false) @ApiParam(value = "出车任务编码") String vehicleTaskCode,
        @RequestParam(required = false) @ApiParam(value = "开始时间") String startTime,
        @RequestParam(required = false) @ApiParam(value = "结束时间") String endTime,
        @PageableDefault(50) Pageable pageable) {
        try {
            // With no size parameter in the request, @PageableDefault makes pageable request 50
            // rows, so a client that omits paging gets at most the first 50 matching orders.
            Page<VehicleSalesOrderVo> result = this.vehicleSalesOrderVoService
                .findByConditions(dto, pageable, vehicleTaskCode, startTime, endTime);
            return buildHttpResultW(result, "");
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Although this produces a copy, it is a GET that returns a VehicleSalesOrderForCopyVo built
     * from the source order and vehicle; nothing in this handler saves a new order.
     */
    @ApiOperation("车销订单复制")
    @GetMapping("copy")
    public ResponseModel copy(
        @RequestParam(name = "orderCode") @ApiParam(name = "orderCode", value = "车销订单编码") String orderCode,
        @RequestParam(name = "vehicleCode") @ApiParam(name = "vehicleCode", value = "车辆编码") String vehicleCode) {
        try {
            VehicleSalesOrderForCopyVo vehicleSalesOrderForCopyVo = this.vehicleSalesOrderVoService
                .copy(orderCode,vehicleCode);
            // Unlike the detail lookups, this uses buildHttpResult without a list of related
            // names.
            return buildHttpResult(vehicleSalesOrderForCopyVo);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }

    }

    /**
     * The whole order arrives as a JSON body, and the response carries no data on success, so
     * clients must query again to see the stored order.
     */
    @ApiOperation("车销订单创建")
    @PostMapping("")
    public ResponseModel confirm(
        @RequestBody @ApiParam(name = "dto", value = "车销订单dto") VehicleSalesOrderDto dto) {
        try {
            vehicleSalesOrderVoService.confirm(dto);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Cancellation is identified only by order code; the controller checks nothing about the
     * order's current state before delegating.
     */
    @ApiOperation("车销订单取消")
    @PutMapping("/cancel")
    public ResponseModel cancel(
        @RequestParam(name = "orderCode") @ApiParam(name = "orderCode", value = "车销订单编码") String orderCode) {
        try {
            vehicleSalesOrderVoService.cancel(orderCode);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Takes the same single order code as cancel and returns an empty success result when the
     * service returns without throwing.
     */
    @ApiOperation("车销确认交货")
    @PutMapping("/confirmDelivery")
    public ResponseModel confirmDelivery(
        @RequestParam(name = "orderCode") @ApiParam(name = "orderCode", value = "车销订单编码") String orderCode) {
        try {
            vehicleSalesOrderVoService.confirmDelivery(orderCode);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The receipt comes from the JSON body while the order it belongs to comes from the query
     * string, so both must be sent in one request.
     */
    @ApiOperation("车销创建收款单")
    @PostMapping("/createReceipt")
    public ResponseModel createReceipt(
        @RequestBody @ApiParam(name = "receiptInfo", value = "车销收款信息") ReceiptInfo receiptInfo,
        @RequestParam(name = "orderCode") @ApiParam(name = "orderCode", value = "车销订单编码") String orderCode) {
        try {
            vehicleSalesOrderVoService.createReceipt(receiptInfo, orderCode);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Confirms one receipt by its code; use confirmReceipts for several at once.
     */
    @ApiOperation("车销确认收款")
    @PutMapping("/confirmReceipt")
    public ResponseModel confirmReceipt(
        @RequestParam(name = "receiptCode") @ApiParam(name = "receiptCode", value = "收款单编码") String receiptCode) {
        try {
            vehicleSalesOrderVoService.confirmReceipt(receiptCode);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Codes are sent as one comma-joined string, for example "R1,R2".
     */
    @ApiOperation("车销确认收款(多个收款单)")
    @PostMapping("/confirmReceipts")
    public ResponseModel confirmReceipts(
        @RequestParam(name = "receiptCodes") @ApiParam(name = "receiptCodes", value = "收款单编码(','逗号拼接)") String receiptCodes) {
        try {
            // The string is passed to the service unchanged; this handler does not split it, trim
            // it or check for empty entries.
            vehicleSalesOrderVoService.confirmReceipts(receiptCodes);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Mirrors confirmReceipt with the same single code parameter and empty success response.
     */
    @ApiOperation("车销取消收款")
    @PutMapping("/cancelReceipt")
    public ResponseModel cancelReceipt(
        @RequestParam(name = "receiptCode") @ApiParam(name = "receiptCode", value = "收款单编码") String receiptCode) {
        try {
            vehicleSalesOrderVoService.cancelReceipt(receiptCode);
            return buildHttpResult();
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Takes no parameters, so which day counts as today is decided entirely inside the service.
     */
    @ApiOperation("今日车销统计：返回今日车销订单总金额、今日车销订单数、今日车销总收款、今日车销客单价")
    @GetMapping("/sumAndCountVehicleSalesToday")
    public ResponseModel sumAndCountVehicleSalesToday() {
        try {
            CurdateStatisticsVo curdateStatisticsVo = vehicleSalesOrderVoService.sumAndCountVehicleSalesToday();
            return buildHttpResultW(curdateStatisticsVo,"");
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Like the daily statistics endpoint, it has no inputs and depends on the service for the date
     * range and the grouping by person.
     */
    @ApiOperation("收支明细列表，按照人员来统计")
    @GetMapping("/incomeExpenditureDetailsToday")
    public ResponseModel incomeExpenditureDetailsToday() {
        try {
            IncomeExpenditureDetailsVo incomeExpenditureDetailsVo = vehicleSalesOrderVoService
                .incomeExpenditureDetailsToday();
            return buildHttpResultW(incomeExpenditureDetailsVo,"");
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The DTO is bound from query parameters and paging defaults to 50 per page when the request
     * gives no size.
     */
    @ApiOperation("根据指定条件，查询客户允销且车辆库存存在的商品，对于赠品将不受允销清单影响")
    @GetMapping("/findAllowAndExistVehicleProductsByConditions")
    public ResponseModel findAllowAndExistVehicleProductsByConditions(
        @ApiParam(name = "dto", value = "参数dto") AllowAndExistVehicleProductDto dto,
        @PageableDefault(50) Pageable pageable) {
        try {
            Page<ProductVo> vos = vehicleSalesOrderVoService.findAllowAndExistVehicleProductsByConditions(dto, pageable);
            return buildHttpResult(vos);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Same inputs and paging as the endpoint above, but it calls the service method that filters
     * only by the customer's allowed list, without the vehicle stock condition.
     */
    @ApiOperation("根据指定条件，查询客户允销商品，对于赠品将不受允销清单影响")
    @GetMapping("/findAllowProductsByConditions")
    public ResponseModel findAllowProductsByConditions(
        @ApiParam(name = "dto", value = "参数dto") AllowAndExistVehicleProductDto dto,
        @PageableDefault(50) Pageable pageable) {
        try {
            Page<ProductVo> vos = vehicleSalesOrderVoService.findAllowProductsByConditions(dto, pageable);
            return buildHttpResult(vos);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Spring binds specificationCodes from repeated parameters or from one comma-separated value,
     * so "a,b" and "specificationCodes=a&specificationCodes=b" give the same two-element list.
     */
    @ApiOperation("根据车辆编号 商品规格集合查询：商品，品牌，分类，具体规格 赋值车辆商品库存")
    @GetMapping("/findBySpecificationCodes")
    public ResponseModel findBySpecificationCodes(
        @RequestParam("specificationCodes") @ApiParam(name = "specificationCodes", value = "规格编码") List<String> specificationCodes,
        @RequestParam("vehicleCode") @ApiParam(name = "vehicleCode", value = "车辆编号") String vehicleCode) {
        try {
            List<ProductSpecificationVo> current = vehicleSalesOrderVoService.findBySpecificationCodes(specificationCodes, vehicleCode);
            return buildHttpResult(current);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("通过条形码查询规格信息 车销使用赋值车辆库存")
    @GetMapping("/findByBarCode")
    public ResponseModel findByBarCode(
        @RequestParam("barCode") @ApiParam(value = "条形码") String barCode,
        @ApiParam(value = "客户编码") @RequestParam("customerCode") String customerCode ,
        @ApiParam(name = "vehicleCode", value = "车辆编号") String vehicleCode) {
        try {
            ProductSpecificationVo result = vehicleSalesOrderVoService.findByBarCode(barCode,customerCode,vehicleCode);
            // The listed names include dotted paths such as "product.productBrand", which point at
            // parts nested under other listed parts. Removing an entry changes what the barcode
            // lookup response returns to the client.
            return buildHttpResultW(result,
                "product",
                "product.productBrand",
                "productUnitSpecificationAndPrices",
                "productPricings",
                "productBarCodeInfos",
                "productUnitSpecificationAndPrices.productUnit");
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
