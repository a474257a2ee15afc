/*
 * Provides REST endpoints under /v1/vehicleReturn for vehicle-return documents: one POST that
 * applies for a vehicle return from a JSON body, a paged search, and a detail lookup by id. The
 * apply call goes to VehicleReturnService, while both queries go to VehicleReturnVoService. Each
 * handler logs any RuntimeException and converts it into an error ResponseModel instead of letting
 * it propagate.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.dto.VehicleReturnDto;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnService;
import com.torvevio.empower.business.sales.service.vehicle.VehicleReturnVoService;
import com.torvevio.empower.business.sales.vo.vehicle.ApplyVehicleReturnVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleReturnVo;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 收车退货单：查询与申请收车
 */
@RestController
@RequestMapping("/v1/vehicleReturn")
public class VehicleReturnController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleReturnController.class);

    /**
     * Two services are injected: the apply write goes through vehicleReturnService and both reads
     * go through vehicleReturnVoService, so changes to the apply flow belong in the former.
     */
    @Autowired
    private VehicleReturnService vehicleReturnService;
    @Autowired
    private VehicleReturnVoService vehicleReturnVoService;

    @ApiOperation("申请收车")
    @PostMapping("applyVehicleReturn")
    public ResponseModel applyVehicleReturn(@RequestBody @ApiParam(name = "applyVehicleReturnVo", value = "申请收车信息") ApplyVehicleReturnVo applyVehicleReturnVo) {
        try {
            this.vehicleReturnService.applyVehicleReturn(applyVehicleReturnVo);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("按条件分页查询收车退货单")
    @GetMapping("findByConditions")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable, @ApiParam(name = "dto", value = "查询条件") VehicleReturnDto dto) {
        try {
            Page<VehicleReturnVo> result = this.vehicleReturnVoService.findByConditions(pageable, dto);
            // Unlike the detail endpoint, this call passes no product collection names to
            // buildHttpResultW.
            return buildHttpResultW(result, "");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("收车退货单详情(含车上或已卸下的商品)")
    @GetMapping("findDetailsById")
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            VehicleReturnVo result = this.vehicleReturnVoService.findDetailsById(id);
            // The three property names passed here cover the distribution, sales and not-sales
            // product lists of the returned Vo.
            return buildHttpResultW(result, "vehicleDistributionProductVos", "vehicleSalesProductVos", "vehicleNotSalesProductVos");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
