/*
 * Exposes VehicleSaleMan records over HTTP under /v1/vehicleSaleMan. Each request goes straight to
 * the injected VehicleSaleManService, and the service's result is wrapped in a ResponseModel by
 * the BaseController helpers. Create and update take the entity as a JSON body. Lookup and delete
 * take a string id from the path or query, and one detail lookup takes a vehicle task key instead.
 * Every handler makes one service call and builds a success response; on a RuntimeException it
 * logs it and returns an error ResponseModel, so the exception never reaches Spring's own error
 * handling.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSaleMan;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSaleManService;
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

@RestController
@RequestMapping(value = "/v1/vehicleSaleMan")
public class VehicleSaleManController extends BaseController {
    /**
     * Shared by all handlers to log the message and full stack trace of a caught RuntimeException
     * before it becomes an error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleSaleManController.class);

    /**
     * Field-injected by Spring; every handler calls through this reference, and the controller
     * keeps no other state.
     */
    @Autowired
    private VehicleSaleManService vehicleSaleManService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleSaleMan中的基本信息以外，还可以对vehicleSaleMan中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VehicleSaleMan）模型的创建操作传入的vehicleSaleManJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "vehicleSaleMan", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleSaleMan中的基本信息以外，还可以对vehicleSaleMan中属于OneToMany关联的明细信息一同进行创建" + "注意：基于（VehicleSaleMan）模型的创建操作传入的vehicleSaleManJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleSaleMan vehicleSaleMan) {
        try {
            // The response is built from the entity the service returns, not the incoming body, so
            // values the service fills in during creation are what the caller receives.
            VehicleSaleMan current = this.vehicleSaleManService.create(vehicleSaleMan);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（VehicleSaleMan）的修改操作传入的vehicleSaleManJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "vehicleSaleMan", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程" + "注意：基于模型（VehicleSaleMan）的修改操作传入的vehicleSaleManJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。" + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleSaleMan vehicleSaleMan) {
        try {
            // Checking that the given key already exists is left entirely to the service call;
            // this handler passes the body through unchanged.
            VehicleSaleMan current = this.vehicleSaleManService.update(vehicleSaleMan);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // Uses the plain service lookup, with no association name added to the response call,
            // unlike findDetailsById.
            VehicleSaleMan current = this.vehicleSaleManService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            this.vehicleSaleManService.deleteById(id);
            // Deletion yields no entity, so the success response is built with the no-argument
            // helper.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照VehicleSaleMan实体中的（vehicleTask）关联的 出车任务进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByVehicleTask", method = RequestMethod.GET)
    public ResponseModel findDetailsByVehicleTask(@RequestParam("vehicleTask") @ApiParam("关联的 出车任务") String vehicleTask) {
        try {
            // The service returns a Set, so one vehicle task can yield several VehicleSaleMan
            // rows, with equal entities collapsed into one.
            Set<VehicleSaleMan> result = vehicleSaleManService.findDetailsByVehicleTask(vehicleTask);
            // "vehicleTask" is passed with the result; findDetailsById passes the same name, so
            // both detail lookups build their response the same way.
            return this.buildHttpResultW(result, "vehicleTask");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照VehicleSaleMan实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            VehicleSaleMan result = vehicleSaleManService.findDetailsById(id);
            return this.buildHttpResultW(result, "vehicleTask");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
