/*
 * Exposes HTTP endpoints under /v1/vehicleProductStock for creating, patch-updating, fetching,
 * deleting and detail-querying vehicle product stock records. Every handler passes its request
 * value straight to the injected service and wraps the service result with response builders
 * inherited from BaseController. A RuntimeException from the service is logged and turned into a
 * ResponseModel, so callers get a response body on success and on failure alike. The only shared
 * state is the logger and the service reference, and no call order between the endpoints is
 * required.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 车辆库存-详细的筛选结果集类 的组件控制类<br/>
 */
@RestController
@RequestMapping("/v1/vehicleProductStock")
public class VehicleProductStockController extends BaseController {

    /**
     * Used only in the catch blocks, where it records the message together with the full stack
     * trace.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleProductStockController.class);

    /**
     * Field injection by Spring; every handler depends on this being set before the first request
     * is served.
     */
    @Autowired
    private VehicleProductStockService vehicleProductStockService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleProductStock中" +
            "的基本信息以外，还可以对vehicleProductStock中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（VehicleProductStock）模型的创建操作传入的" +
            "vehicleProductStockJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息"+
            "（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name="vehicleProductStock",value="相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleProductStock中" +
            "的基本信息以外，还可以对vehicleProductStock中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（VehicleProductStock）模型的创建操作传入的" +
            "vehicleProductStockJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" +
            "另外，创建操作成功后，系统将返回该对象的基本信息"+
            "（不包括任何关联信息）")VehicleProductStock vehicleProductStock) {
        // POST to the bare base path (the empty mapping) lands here. The body must carry no
        // primary key, and any OneToMany detail rows in it are created in the same call.
        try {
            VehicleProductStock current = vehicleProductStockService.create(vehicleProductStock);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            // Only RuntimeException is caught, so the failure still comes back as a ResponseModel
            // rather than an unhandled error page.
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在" +
            "模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性" +
            "质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发" +
            "人员自行在Service层完善其更新过程" +
            "注意：基于模型（VehicleProductStock）的修改操作传入的" +
            "vehicleProductStockJSON对象，其主键信息必须有值，服务端将会验证这个" +
            "主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息"+
            "（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name="vehicleProductStock",value="相关的更新过程，http接口。请注意该更新过程只会更新在" +
                    "模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性" +
                    "质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发" +
                    "人员自行在Service层完善其更新过程" +
                    "注意：基于模型（VehicleProductStock）的修改操作传入的" +
                    "vehicleProductStockJSON对象，其主键信息必须有值，服务端将会验证这个" +
                    "主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息"+
                    "（不包括任何关联信息）")VehicleProductStock vehicleProductStock) {

        // PATCH to the base path; the body must carry an existing primary key. How far
        // associations are applied is up to the service's update.
        try {
            VehicleProductStock current = vehicleProductStockService.update(vehicleProductStock);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name="id",value="主键")String id) {
        // The id comes from the path, e.g. GET /v1/vehicleProductStock/abc passes "abc". Literal
        // paths such as /findDetailsById take precedence over this /{id} pattern in Spring
        // matching.
        try {
            VehicleProductStock current = vehicleProductStockService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name="id",value="主键")String id) {
        // Deletion returns no entity, so the result is built with the payload-free builder.
        try {
            vehicleProductStockService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照VehicleProductStock实体中的（vehicle）关联的 车辆信息进行查询" + 
            "明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByVehicle", method = RequestMethod.GET)
    public ResponseModel findDetailsByVehicle(
            @RequestParam("vehicle") @ApiParam("关联的 车辆信息") String vehicle
    ) {
        // The vehicle value is read from the query string, e.g. ?vehicle=v1. The service returns a
        // Set, so the response carries a collection even when only one record matches.
        try {
            Set<VehicleProductStock> result = this.vehicleProductStockService.findDetailsByVehicle(vehicle);
            // The extra "vehicle" argument is passed alongside the result to the response builder.
            // The same value is used in findDetailsById below.
            return buildHttpResultW(result, "vehicle");

        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    @ApiOperation(value = "按照VehicleProductStock实体中的（id）主键进行查询" + 
            "明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam("id") @ApiParam("主键") String id
    ) {
        // Unlike findById, the id here is a query parameter (?id=...) and the service's details
        // lookup is used instead of the plain one.
        try {
            VehicleProductStock result = this.vehicleProductStockService.findDetailsById(id);
            return buildHttpResultW(result, "vehicle");

        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
}
