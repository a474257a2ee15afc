/*
 * Exposes HTTP endpoints under /v1/vehicleLoad that create, update, read and delete VehicleLoad
 * records. Each handler passes its request body or id straight to VehicleLoadService and wraps the
 * result with a BaseController helper. The controller keeps no per-request state; only the
 * injected service and the static logger are shared. Create and update both map the empty path, so
 * POST versus PATCH alone decides which one runs. Lookups come in three forms: a path id, an id
 * query parameter for the detailed view, and a task code query parameter that returns a list.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleLoad;
import com.torvevio.empower.business.vehicle.service.VehicleLoadService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * Every handler catches RuntimeException itself, logs it with its stack trace and returns it as a
 * ResponseModel, so such failures never reach Spring's own exception handling. Other throwables
 * still propagate.
 */
@RestController
@RequestMapping("/v1/vehicleLoad")
public class VehicleLoadController extends BaseController {

    /**
     * One static logger serves every handler; each catch block passes the exception as the last
     * argument so the stack trace is written, with the exception message as the log text.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleLoadController.class);

    /**
     * Spring injects the service into this field; all persistence work happens there, and the
     * controller only translates between HTTP and service calls.
     */
    @Autowired
    private VehicleLoadService vehicleLoadService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleLoad中的基本信息以外，还可以对vehicleLoad中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（VehicleLoad）模型的创建操作传入的vehicleLoadJSON对象，"
            + "其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "vehicleLoad", value =
            "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleLoad中的基本信息以外，还可以对vehicleLoad中属于OneToMany关联的明细信息一同进行创建"
                    + "注意：基于（VehicleLoad）模型的创建操作传入的vehicleLoadJSON对象，"
                    + "其主键信息不能有值，服务端将会自动为其赋予相关值。"
                    + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleLoad vehicleLoad) {
        try {
            // The entity returned by the service is what gets wrapped, not the request body, so
            // any values the service sets during creation appear in the response.
            VehicleLoad current = vehicleLoadService.create(vehicleLoad);
            return buildHttpResultW(current);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了"
            + "updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
            + "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善"
            + "其更新过程注意：基于模型（vehicleLoad）的修改操作传入的vehicleLoadJSON对象，"
            + "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "vehicleLoad", value =
            "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了"
                    + "updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，"
                    + "而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善"
                    + "其更新过程注意：基于模型（vehicleLoad）的修改操作传入的vehicleLoadJSON对象，"
                    + "其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
                    + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleLoad vehicleLoad) {
        try {
            // The response again wraps the service's returned entity, so it shows the state after
            // the service's update logic rather than the raw PATCH body.
            VehicleLoad current = vehicleLoadService.update(vehicleLoad);
            return buildHttpResultW(current);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    /**
     * GET /{id} shares its path level with /findDetailsById and /findByVehicleTaskCode. Spring
     * prefers those literal paths over this pattern, so those names never reach findById as an id.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id is forwarded as a raw string with no parsing or format check here, so any
            // validation of its shape belongs to the service.
            VehicleLoad current = vehicleLoadService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The service returns nothing, so success is signalled only by reaching the next line
            // without a RuntimeException.
            vehicleLoadService.deleteById(id);
            // Returns a result without a payload, unlike the other handlers.
            return buildHttpResult();
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    /**
     * Takes the id as a query parameter, not a path segment as findById and deleteById do.
     */
    @ApiOperation(value = "按照vehicleLoad实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            VehicleLoad result = vehicleLoadService.findDetailsById(id);
            // This is the only handler that passes an extra argument, "products", to
            // buildHttpResultW; every other handler calls it with the result alone.
            return buildHttpResultW(result, "products");
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

    @ApiOperation(value = "根据任务编号查询装货记录")
    @GetMapping("/findByVehicleTaskCode")
    public ResponseModel findByVehicleTaskCode(@RequestParam(required = false) String vehicleTaskCode) {
        try {
            List<VehicleLoad> result = vehicleLoadService.findByVehicleTaskCode(vehicleTaskCode);
            // The whole list is wrapped as one payload; an empty list is passed through the same
            // way as a populated one.
            return buildHttpResultW(result);
        } catch (RuntimeException ex) {
            LOGGER.error(ex.getMessage(), ex);
            return this.buildHttpResultForException(ex);
        }
    }

}
