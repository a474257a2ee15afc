/*
 * Exposes vehicle operations over HTTP under /v1/vehicle: create, update, lookup, delete, paged
 * search, status change and listings. Each handler passes its request data to the injected
 * VehicleService and wraps the result with BaseController helpers. Any RuntimeException raised on
 * the way is logged and returned as an error ResponseModel, so callers get a response body instead
 * of an exception. The controller keeps no state of its own besides that service reference, so
 * handlers can be called in any order.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.vehicle.service.VehicleService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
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
 * 车辆管理 控制器
 *
 */
@RestController
@Api(tags = "车辆管理控制器")
@RequestMapping(value = "/v1/vehicle")
public class VehicleController extends BaseController {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleController.class);

    /**
     * Injected by Spring and shared by every handler; it is the only collaborator this controller
     * calls.
     */
    @Autowired
    private VehicleService vehicleService;

    /**
     * 创建对象
     *
     * @return : 返回创建后的对象
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicle中的基本信息以外，还可以对vehicle中属于OneToMany关联的明细信息一同进行创建注意：基于（Vehicle）模型的创建操作传入的vehicleJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
        @RequestBody
        @ApiParam(name = "vehicle", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicle中的基本信息以外，还可以对vehicle中属于OneToMany关联的明细信息一同进行创建注意：基于（Vehicle）模型的创建操作传入的vehicleJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
            Vehicle vehicle) {
        // Only RuntimeException is caught, so a service failure becomes a logged error response;
        // Errors and other Throwables still leave the method.
        try {
            Vehicle current = vehicleService.create(vehicle);
            // The returned object comes straight from the service, so any values it fills in on
            // creation appear in the response.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 更新对象信息，请注意更新范围信息
     *
     * @return : 返回更新后的对象
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（Vehicle）的修改操作传入的vehicleJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
        @RequestBody
        @ApiParam(name = "vehicle", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（Vehicle）的修改操作传入的vehicleJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
            Vehicle vehicle) {
        try {
            // The whole request body goes to the service, which decides which fields are applied
            // and whether the key exists.
            Vehicle current = vehicleService.update(vehicle);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询过程
     *
     * @param id
     * @return : JSON对象数据信息
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The path segment is passed unchanged as the key; a missing vehicle is handled
            // however the service handles it.
            Vehicle current = vehicleService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据主键删除
     *
     * @param id
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // Deletion returns no data, so buildHttpResult() is used with no arguments.
            vehicleService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    /**
     * 根据Vehicle实体对象的id主键进行对象明细的查询, http接口
     *
     * @param id : id是Vehicle的主键
     * @return : 返回明细
     */
    @ApiOperation(value = "按照Vehicle实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
        try {
            Vehicle result = vehicleService.findDetailsById(id);
            // Unlike the other handlers, this call also passes the property name
            // vehicleProductStocks to the helper along with the result.
            return buildHttpResultW(result, "vehicleProductStocks");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    /**
     * Spring resolves the path without a leading slash under /v1/vehicle too; when the client
     * sends no size, a page holds 50 rows.
     */
    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(@PageableDefault(50) Pageable pageable,
                                          @RequestParam(required = false) @ApiParam(value = "车牌号") String carNumber,
                                          @RequestParam(required = false) @ApiParam(value = "车辆名称") String vehicleName,
                                          @RequestParam(required = false) @ApiParam(value = "状态") Integer vehicleStatus) {
        try {
            // Each filter key is always put, even when its parameter is absent, so the map always
            // holds these three keys. For example, a request with only carNumber=A1 gives
            // {carNumber=A1, vehicleName=null, vehicleStatus=null}.
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("carNumber", carNumber);
            conditions.put("vehicleName", vehicleName);
            conditions.put("vehicleStatus", vehicleStatus);
            Page<Vehicle> vehicles = vehicleService.findByConditions(pageable, conditions);
            return buildHttpResultW(vehicles);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * Both parameters are required, so a request missing either one is rejected by Spring before
     * this method runs and never reaches the try block.
     */
    @PostMapping(value = "updateVehicleStatus")
    @ApiOperation(value = "根据车辆编码修改车辆状态")
    public ResponseModel updateVehicleStatus(@RequestParam(value = "vehicleCode") String vehicleCode,
                                             @RequestParam(value = "vehicleStatus") Integer vehicleStatus) {
        try {
            // The vehicle is picked by its code rather than its primary key; nothing is returned
            // on success.
            vehicleService.updateVehicleStatus(vehicleCode, vehicleStatus);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 查询租户下全部车辆
     */
    @GetMapping(value = "findAll")
    @ApiOperation(value = "查询租户下全部车辆集合")
    public ResponseModel findAll() {
        try {
            // The request carries no input, so any narrowing of this list happens inside the
            // service.
            List<Vehicle> all = vehicleService.findAll();
            return buildHttpResultW(all);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据业务员账号查询关联车辆
     */
    @GetMapping(value = "findByUserAccount")
    @ApiOperation(value = "根据业务员账号查询关联车辆")
    public ResponseModel findByUserAccount(@RequestParam(value = "userAccount") String userAccount) {
        try {
            // The account string is passed as given; matching it to vehicles is up to the service.
            List<Vehicle> all = vehicleService.findByUserAccount(userAccount);
            return buildHttpResultW(all);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据车辆编码删除车辆
     */
    @PostMapping(value = "deleteVehicle")
    @ApiOperation(value = "根据车辆编码删除车辆")
    public ResponseModel deleteVehicle(@RequestParam(value = "vehicleCode") String vehicleCode) {
        try {
            // This deletes by vehicle code over POST, while deleteById deletes by primary key over
            // DELETE.
            vehicleService.deleteVehicle(vehicleCode);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
