/*
 * Serves HTTP create, update, lookup and delete operations for VehicleUnload records by delegating
 * every request to the injected VehicleUnloadService. Each handler makes one service call and
 * passes its result to a BaseController builder: buildHttpResultW, or buildHttpResult for delete.
 * If a RuntimeException escapes the service, the handler logs it and returns
 * buildHttpResultForException instead. Apart from the logger and the service reference, the
 * handlers share no state, so they can be called in any order.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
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
 * REST endpoints for VehicleUnload records under /v1/vehicleUnload. Every handler hands its work
 * to VehicleUnloadService and wraps the outcome in a ResponseModel, so callers always get a
 * response body, including on failure.
 */
@RestController
@RequestMapping(value = "/v1/vehicleUnload")
public class VehicleUnloadController extends BaseController {

    /**
     * Used only in the catch blocks, where it records the exception message together with its
     * stack trace before the error is turned into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleUnloadController.class);

    /**
     * Spring fills this field by field injection, and every handler depends on it. A controller
     * built by hand, for example in a unit test, must have it set before any handler is called.
     */
    @Autowired
    private VehicleUnloadService vehicleUnloadService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleUnload中的基本信息以外，还可以对vehicleUnload中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（VehicleUnload）模型的创建操作传入的vehicleUnloadJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "vehicleUnload", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleUnload中的基本信息以外，还可以对vehicleUnload中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（VehicleUnload）模型的创建操作传入的vehicleUnloadJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleUnload vehicleUnload) {
        // Only RuntimeException is caught. It is logged with its stack trace and then turned into
        // an error ResponseModel instead of reaching Spring's own error handling. The other
        // handlers follow the same pattern.
        try {
            // The Swagger text says the incoming object's primary key must be empty and that the
            // server assigns it. It also says OneToMany detail rows can be created in the same
            // call and that the reply carries only the basic fields.
            VehicleUnload current = vehicleUnloadService.create(vehicleUnload);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（VehicleUnload）的修改操作传入的vehicleUnloadJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "vehicleUnload", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（VehicleUnload）的修改操作传入的vehicleUnloadJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
            + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleUnload vehicleUnload) {
        try {
            // The Swagger text says the primary key must be set and must already exist. Only
            // attributes marked updateable are written, and OneToMany or ManyToMany changes are
            // left to the service layer.
            VehicleUnload current = vehicleUnloadService.update(vehicleUnload);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id comes from the URL path, so it is always present here. Whatever the service
            // returns is handed unchanged to buildHttpResultW, and this handler adds no not-found
            // check of its own.
            VehicleUnload current = vehicleUnloadService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        // On success nothing is echoed back. buildHttpResult() is called without the deleted
        // record.
        try {
            vehicleUnloadService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照VehicleUnload实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Here the id arrives as a query parameter (?id=...), not as a path segment. Because
            // @RequestParam is required by default, a request without it is rejected by Spring
            // before this method runs and never reaches the catch block.
            VehicleUnload result = vehicleUnloadService.findDetailsById(id);
            return buildHttpResultW(result, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "根据任务编号查询卸货记录")
    @GetMapping(value = "/findByVehicleTaskCode")
    public ResponseModel findByVehicleTaskCode(@RequestParam(required = false) String vehicleTaskCode) {
        try {
            // Because vehicleTaskCode is optional, it may reach the service as null. The lookup
            // returns a list, which is wrapped without the extra "products" argument.
            List<VehicleUnload> result = vehicleUnloadService.findByVehicleTaskCode(vehicleTaskCode);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "根据关联订单编号查询卸货记录")
    @GetMapping(value = "/findByRelevanceCode")
    public ResponseModel findByRelevanceCode(@RequestParam(required = false) String relevanceCode) {
        try {
            // Because relevanceCode is also optional, it may reach the service as null. Unlike the
            // task-code lookup, this one yields a single record rather than a list.
            VehicleUnload byRelevanceCode = vehicleUnloadService.findByRelevanceCode(relevanceCode);
            // Like findDetailsById, this call also passes "products" to buildHttpResultW.
            // Keep that argument if the response shape must stay the same.
            return buildHttpResultW(byRelevanceCode, "products");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

}
