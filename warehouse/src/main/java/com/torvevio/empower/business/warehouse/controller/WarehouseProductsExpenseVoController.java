/*
 * Exposes outbound-document (出库单) operations over REST under /v1/warehouseProductsExpenseVo. Each
 * endpoint hands its request parameter or body straight to the injected
 * WarehouseProductsExpenseVoService and wraps the service's return value in a ResponseModel
 * through the BaseController builders. Query endpoints keyed by an order code report
 * per-specification quantities. Create endpoints accept one DTO, a relevance DTO or a DTO list,
 * and state endpoints move a single document, found by its expense code, through pass, complete,
 * cancel or cancel-after-complete. Each endpoint catches RuntimeException, logs it with its stack
 * trace and returns the exception-built response instead of letting it propagate.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.dto.RelevanceExpenseDto;
import com.torvevio.empower.business.warehouse.dto.WarehouseProductsExpenseDto;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseProductVo;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductsExpenseVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 出库单 前端控制器
 *
 */
@RestController
@RequestMapping(value = "/v1/warehouseProductsExpenseVo")
public class WarehouseProductsExpenseVoController extends BaseController {

    /**
     * One logger for the class; every catch block below writes the exception message and the
     * throwable to it at error level, so the stack trace is kept even though the caller only sees
     * the ResponseModel.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseProductsExpenseVoController.class);

    /**
     * Injected by Spring through the field; every endpoint delegates to it without checks of its
     * own, so blank codes reach the service unchanged.
     */
    @Autowired
    WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

    
    /**
     * 基于订单查询商品规格已经扣减了多少库存（状体：待发，在途，完成）
     */
    @ApiOperation(value = "基于订单查询商品规格已经扣减了多少库存（状体：待发，在途，完成）")
    @GetMapping(value = "findPreemptQuantityByRelevanceCode")
    public ResponseModel findPreemptQuantityByRelevanceCode(@RequestParam(name = "relevanceCode") @ApiParam(value = "业务订单编码") String relevanceCode) {
        // Only RuntimeException is caught, so an Error such as OutOfMemoryError passes through to
        // Spring's own handling.
        try {
            List<WarehouseProductsExpenseProductVo> results = this.warehouseProductsExpenseVoService.findPreemptQuantityByRelevanceCode(relevanceCode);
            // Lists go through buildHttpResultW here, while the single-value and Boolean endpoints
            // below use buildHttpResult.
            return this.buildHttpResultW(results);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    
    /**
     * 基于订单查询商品规格已经有多少完成了出库
     */
    @ApiOperation(value = "基于订单查询商品规格已经有多少完成了出库")
    @GetMapping(value = "findCompletedQuantityByRelevanceCode")
    public ResponseModel findCompletedQuantityByRelevanceCode(@RequestParam(name = "relevanceCode") @ApiParam(value = "业务订单编码") String relevanceCode) {
        try {
            // Same flow as findPreemptQuantityByRelevanceCode; the two differ only in which
            // service query counts the quantities.
            List<WarehouseProductsExpenseProductVo> results = this.warehouseProductsExpenseVoService.findCompletedQuantityByRelevanceCode(relevanceCode);
            return this.buildHttpResultW(results);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    

    /*****
     * 基于订单订单创建新的出库单
     */
    @ApiOperation(value = "基于订单订单创建新的出库单")
    @PostMapping(value = "/createByRelevance")
    public ResponseModel createByRelevance(
        @RequestBody @ApiParam(name = "relevanceExpenseDtoList", value = "") RelevanceExpenseDto relevanceExpenseDto) {
        try {
            // One RelevanceExpenseDto in the body can yield several outbound documents, so the
            // result is a list.
            List<WarehouseProductsExpenseVo> warehouseProductsExpenseVo = warehouseProductsExpenseVoService.createByRelevance(relevanceExpenseDto);
            return this.buildHttpResult(warehouseProductsExpenseVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 创建新的出库单
     */
    @ApiOperation(value = "创建新的出库单")
    @PostMapping(value = "")
    public ResponseModel create(
        @RequestBody @ApiParam(name = "warehouseProductsExpense", value = "") WarehouseProductsExpenseDto warehouseProductsExpenseDto) {
        try {
            // Builds a single document from the DTO; unlike the list-returning endpoints, its
            // result goes through buildHttpResult.
            WarehouseProductsExpenseVo warehouseProductsExpenseVo = warehouseProductsExpenseVoService.create(warehouseProductsExpenseDto);
            return this.buildHttpResult(warehouseProductsExpenseVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 使用状态模式，做单据的状态流转;
     */
    @ApiOperation(value = "使用状态模式，做单据的状态流转;")
	@RequestMapping(value = "pass", method = {RequestMethod.PATCH, RequestMethod.PUT })
    public ResponseModel pass(@RequestParam @ApiParam(name = "expenseCode", value = "出库单号") String expenseCode) {
        try {
        	// The endpoint answers both PATCH and PUT on pass, with expenseCode bound by the
        	// argument's name, and the service's Boolean is returned as it is.
        	Boolean result = this.warehouseProductsExpenseVoService.pass(expenseCode);
            return this.buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    
    /*****
     * 正常关闭一张出库单
     */
    @ApiOperation(value = "正常关闭一张出库单")
	@RequestMapping(value = "complete", method = RequestMethod.PATCH)
    public ResponseModel complete(@RequestParam @ApiParam(name = "expenseCode", value = "出库单号") String expenseCode) {
        try {
        	// complete is mapped to PATCH only, so a PUT that works for pass gets no handler here.
        	Boolean result = this.warehouseProductsExpenseVoService.complete(expenseCode);
            return this.buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 使用状态模式，做单据的状态作废
     */
    @ApiOperation(value = "使用状态模式，做单据的状态作废")
    @PostMapping(value = "cancel")
    public ResponseModel cancel(@RequestParam @ApiParam(name = "expenseCode", value = "出库单号") String expenseCode) {
        try {
        	// cancel is a POST that carries the code as a query parameter rather than in a body.
        	Boolean result = this.warehouseProductsExpenseVoService.cancel(expenseCode);
            return this.buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 根据业务单号，作废所有的出库单
     */
    @ApiOperation(value = "根据业务单号，作废所有的出库单")
    @PatchMapping(value = "cancelByRelevanceCode")
    public ResponseModel cancelByRelevanceCode(@RequestParam @ApiParam(name = "relevanceCode", value = "业务编号(订单)") String relevanceCode) {
        try {
        	// Applies to every document tied to the order code, in contrast to cancel, which takes
        	// one expenseCode.
        	Boolean result = this.warehouseProductsExpenseVoService.cancelByRelevanceCode(relevanceCode);
            return this.buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 根据出库单编号集合，查询出库单集合
     */
    @ApiOperation(value = "根据出库单编号集合，查询出库单集合")
    @GetMapping(value = "findByExpenseCodeList")
    public ResponseModel findByExpenseCodeList(@RequestParam(name = "expenseCodeList") @ApiParam("出库单号") List<String> expenseCodeList) {
        try {
            // Spring converts repeated expenseCodeList parameters, or one comma-separated value,
            // into this list.
            List<WarehouseProductsExpenseVo> results = this.warehouseProductsExpenseVoService.findByExpenseCodeList(expenseCodeList);
            // Only this endpoint passes property names, expenseProducts and warehouseInfo, to the
            // builder along with the result.
            return this.buildHttpResultW(results
                ,new String[] {"expenseProducts", "warehouseInfo"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 创建直接完成出库的出库单 其下的出库商品将被完成出库
     */
    @ApiOperation(value = "创建直接完成出库的出库单 其下的出库商品将被完成出库")
    @PostMapping(value = "createCompleteByList")
    public ResponseModel createCompleteByList(@RequestBody @ApiParam(name = "warehouseProductsExpenseDto", value = "出库单数据") List<WarehouseProductsExpenseDto> warehouseProductsExpenseDtoList) {
        try {
            // The body is a JSON array of DTOs; the service creates the documents and completes
            // their products in the same call, then returns the created documents.
            List<WarehouseProductsExpenseVo> current = this.warehouseProductsExpenseVoService.createCompleteByWarehouseExpenseList(warehouseProductsExpenseDtoList);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    
    /*****
     * 取消一张已完成的出库单 并且生成一张入库单
     */
    @ApiOperation(value = "取消一张已完成的出库单 并且生成一张入库单")
    @PostMapping(value = "cancelByComplete")
    public ResponseModel cancelByComplete(@RequestParam @ApiParam(name = "expenseCode", value = "出库单号") String expenseCode) {
        try {
        	// Reverses a completed document; per the endpoint description the service also raises
        	// an inbound document, and only the Boolean outcome is returned here.
        	Boolean result = this.warehouseProductsExpenseVoService.cancelByComplete(expenseCode);
            return this.buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    
}
