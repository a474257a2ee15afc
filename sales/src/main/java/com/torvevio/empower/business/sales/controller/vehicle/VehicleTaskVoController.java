/*
 * Serves vehicle task operations over HTTP under /v1/vehicleTaskVo. Each handler passes its bound
 * inputs straight to the injected VehicleTaskVoService and wraps the return value with one of the
 * BaseController result builders. Every handler has the same shape: one service call inside a try,
 * then a ResponseModel built from the result. On a RuntimeException the handler logs the message
 * with its stack trace and returns buildHttpResultForException rather than letting the exception
 * escape. Paged endpoints bind a Spring Data Pageable that defaults to 50 rows per page. The
 * controller keeps no state of its own besides the logger and the service reference.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.dto.VehicleTaskDto;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskVoService;
import com.torvevio.empower.business.sales.vo.DistributionRouteCustomerVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskPanelVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVehicleVo;
import com.torvevio.empower.business.sales.vo.vehicle.VehicleTaskVo;
import com.torvevio.empower.business.vehicle.vo.VehicleProductStockVo;
import com.torvevio.empower.business.vehicle.vo.VehicleTransformProductTypeVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/vehicleTaskVo")
public class VehicleTaskVoController extends BaseController {

    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleTaskVoController.class);

    /**
     * Field-injected by Spring, and every handler depends on it. If it were left null, each call
     * would throw NullPointerException, which is a RuntimeException and so would come back through
     * buildHttpResultForException.
     */
    @Autowired
    private VehicleTaskVoService vehicleTaskVoService;

    /**
     * 创建过程
     */
    @ApiOperation("相关的创建过程")
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "VehicleTaskVo", value = "相关的创建过程") VehicleTaskVo vehicleTaskVo) {
        // The body is deserialized into VehicleTaskVo and goes to the service without any checks
        // here. The response carries the object the service returns, not the one that was
        // submitted.
        try {
            VehicleTaskVo current = this.vehicleTaskVoService.create(vehicleTaskVo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Only RuntimeException is caught, so an Error still propagates to Spring's own
            // handling.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 更新过程
     */
    @ApiOperation("相关的更新过程")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "VehicleVo", value = "相关的更新过程") VehicleTaskVo vehicleTaskVo) {
        try {
            // Works like create, with the same body type and response handling; only the service
            // method differs.
            VehicleTaskVo current = this.vehicleTaskVoService.update(vehicleTaskVo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询过程，http接口。通过主键进行数据的查询
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            VehicleTaskVo current = this.vehicleTaskVoService.findDetailsById(id);
            // The service's detail lookup is used here rather than a plain load. Four property
            // names go to buildHttpResultW along with the object, whereas create and update pass
            // none.
            return buildHttpResultW(current, "saleManVos", "vehicleTaskDeliverGoods", "vehicleDistributionProductVos",
                    "vehicleSalesProductVos");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The dto has no binding annotation on this GET, so Spring fills it from query parameters by
     * property name. page starts at 0 and size defaults to 50, so ?page=2 with no size asks for
     * rows 100 to 149.
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @ApiParam(name = "dto", value = "拜访计划dto结构体") VehicleTaskDto dto) {
        try {
            Page<VehicleTaskVo> vehicleTasks = vehicleTaskVoService.findByConditions(pageable, dto);
            // A Page result goes through buildHttpResult, while single objects and lists elsewhere
            // go through buildHttpResultW.
            return buildHttpResult(vehicleTasks);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Pageable is handed to the service, but the result is a plain List, so the response carries
     * no page totals.
     */
    @GetMapping("findByPanel")
    @ApiOperation(value = "看板查看")
    public ResponseModel findByPanel(@PageableDefault(50) Pageable pageable,
                                     @ApiParam(name = "dto", value = "出车任务dto结构体") VehicleTaskDto dto) {
        try {
            List<VehicleTaskPanelVo> visitTaskVoPage = vehicleTaskVoService.findByPanel(pageable, dto);
            return buildHttpResult(visitTaskVoPage);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Takes no input; which vehicles are included is decided entirely by the service.
     */
    @GetMapping("findVehicleStatus")
    @ApiOperation(value = "出车任务查询车辆状态")
    public ResponseModel findVehicleStatus() {
        try {
            List<VehicleTaskVehicleVo> vehicleTaskVehicleVos = vehicleTaskVoService.findVehicleStatus();
            return buildHttpResultW(vehicleTaskVehicleVos);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @GetMapping("findCustomersByVehicleCode")
    @ApiOperation(value = "根据车辆编码查询关联任务的关联路线的关联客户")
    public ResponseModel findCustomersByVehicleCode(@RequestParam("vehicleCode") String vehicleCode) {
        try {
            List<DistributionRouteCustomerVo> customerVos = vehicleTaskVoService.findCustomersByVehicleCode(vehicleCode);
            return buildHttpResultW(customerVos);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Both filters are optional; an absent one arrives as null and is passed to the service
     * unchanged.
     */
    @ApiOperation(value = "查询发货单可添加的出车任务")
    @GetMapping("findVehicleTaskByDeliver")
    public ResponseModel findVehicleTaskByDeliver(@PageableDefault(50) Pageable pageable,
                                                  @RequestParam(required = false) @ApiParam("仓库编码") String warehouseCode,
                                                  @RequestParam(required = false) @ApiParam("客户编码") String customerCode) {
        try {
            Page<VehicleTaskVo> result = vehicleTaskVoService.findVehicleTaskByDeliver(pageable, warehouseCode, customerCode);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Both codes are optional and reach the service as null when missing; the result is paged with
     * the same default of 50.
     */
    @ApiOperation(value = "出车任务详情中查看车辆的库存")
    @GetMapping("findVehicleProductStock")
    public ResponseModel findVehicleProductStock(@PageableDefault(50) Pageable pageable,
                                                 @RequestParam(required = false) @ApiParam("车辆编码") String vehicleCode,
                                                 @RequestParam(required = false) @ApiParam("出车任务编码") String vehicleTaskCode) {
        try {
            Page<VehicleProductStockVo> result = vehicleTaskVoService.findVehicleProductStock(pageable, vehicleCode, vehicleTaskCode);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Has no parameters and returns no payload. The handler only triggers the service routine and
     * answers with an empty buildHttpResult(), so success is signalled only by the absence of an
     * exception.
     */
    @ApiOperation(value = "出车计划定时任务添加发货单到出车任务")
    @GetMapping("addDeliverGoodToVehicleTask")
    public ResponseModel addDeliverGoodToVehicleTask() {
        try {
            this.vehicleTaskVoService.addDeliverGoodToVehicleTask();
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * The body is bound to VehicleTransformProductTypeVo. Like the scheduled add, it returns an
     * empty result when the service completes.
     */
    @PostMapping("batachTransforProductType")
    @ApiOperation(value = "车辆库存商品转换商品类型")
    public ResponseModel batachTransforProductType(@RequestBody VehicleTransformProductTypeVo vehicleTransforProductTypeVo) {
        try {
            this.vehicleTaskVoService.batachTransforProductType(vehicleTransforProductTypeVo);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
