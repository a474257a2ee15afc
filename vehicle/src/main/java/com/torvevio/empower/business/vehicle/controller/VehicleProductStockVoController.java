/*
 * Exposes three read-only GET endpoints under /v1/vehicleProductStockVo that query vehicle stock
 * through the injected service. Each handler passes its request parameters unchanged to one
 * service method and wraps the result with the inherited buildHttpResultW. On a RuntimeException
 * it logs the error and returns buildHttpResultForException instead. Handlers keep no state of
 * their own beyond the shared service and logger.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.dto.VehicleProductStockDto;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockVoService;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleStockQuantityVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用于查询车辆库存的相关信息<br/>
 */
@RestController
@RequestMapping("/v1/vehicleProductStockVo")
public class VehicleProductStockVoController extends BaseController {

    /**
     * Shared by all three handlers to record the full stack trace before the exception is turned
     * into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleProductStockVoController.class);

    @Autowired
    private VehicleProductStockVoService vehicleProductStockVoService;

    /**
     * Served at the path findStockByVehicleCode even though the Java method is named deliverGoods;
     * vehicleCode is required, so a request without it is rejected before this body runs.
     */
    @GetMapping(value="findStockByVehicleCode")
    @ApiOperation(value="根据车辆编码查询车辆库存数据")
    public ResponseModel deliverGoods(@RequestParam("vehicleCode") String vehicleCode) {
        // Only RuntimeException is caught here; any other Throwable propagates out of the handler.
        try {
            VehicleStockQuantityVo vehicleStockQuantityVo = vehicleProductStockVoService.findStockByVehicleCode(vehicleCode);
            return buildHttpResultW(vehicleStockQuantityVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping(value="findByConditions")
    @ApiOperation(value="多条件分页查询", notes="分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, @ApiParam(name="dto", value="查询条件dto结构体") VehicleProductStockDto dto){
        try {
            Page<VehicleProductStockVo> vehicleProductStockVoPage = vehicleProductStockVoService.findByConditions(pageable, dto);
            return buildHttpResultW(vehicleProductStockVoPage);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Takes the same paging and dto binding as findByConditions but calls the service method that
     * groups stock by product.
     */
    @GetMapping(value="findProductByConditions")
    @ApiOperation(value="多条件分页查询(根据商品分组聚合库存)", notes="分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findProductByConditions(@PageableDefault(50) Pageable pageable, @ApiParam(name="dto", value="查询条件dto结构体") VehicleProductStockDto dto){
        try {
            Page<VehicleProductStockVo> vehicleProductStockVoPage = vehicleProductStockVoService.findProductByConditions(pageable, dto);
            return buildHttpResultW(vehicleProductStockVoPage);
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
