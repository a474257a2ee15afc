/*
 * Exposes VehicleLoadProduct records over HTTP under /v1/vehicleLoadProduct: create and update
 * read the entity from the JSON body, while lookup, delete and the two detail queries take a
 * string key from the path or query string. Every handler passes the work to the injected
 * VehicleLoadProductService and turns what it returns into a ResponseModel through builders
 * inherited from BaseController. A RuntimeException from the service or builder is logged with its
 * stack trace and converted by buildHttpResultForException into a response instead of reaching
 * Spring. Handlers share only the static logger and the single service reference, and need no call
 * order between them.
 */
package com.torvevio.empower.business.vehicle.controller;

import com.torvevio.empower.business.vehicle.entity.VehicleLoadProduct;
import com.torvevio.empower.business.vehicle.service.VehicleLoadProductService;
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
* 项目类的web调用层，用于处理http接口的访问
*
*/
@RestController
@RequestMapping("/v1/vehicleLoadProduct")
public class VehicleLoadProductController extends BaseController{
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleLoadProductController.class);

    /**
     * Spring injects this single service instance, and every request handled by this controller
     * uses it.
     */
    @Autowired
    private VehicleLoadProductService vehicleLoadProductService;

    /**
    * 创建实体数据操作，该操作将从Request Body中获得值来构建实体信息
    *
    * @param vehicleLoadProduct
    * @return
    */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleLoadProduct中的基本信息以外，还可以对vehicleLoadProduct中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（VehicleLoadProduct）模型的创建操作传入的vehicleLoadProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "vehicleLoadProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleLoadProduct中的基本信息以外，还可以对vehicleLoadProduct中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（VehicleLoadProduct）模型的创建操作传入的vehicleLoadProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleLoadProduct vehicleLoadProduct) {
        // The try covers both the service call and the response building, so a failure in either
        // becomes an error ResponseModel; only RuntimeException is caught, so Errors still
        // propagate.
        try {
            VehicleLoadProduct current = this.vehicleLoadProductService.create(vehicleLoadProduct);
            // The response is built from the entity the service returns rather than from the
            // request body, so anything the service sets on it during creation is what the client
            // sees.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Passing e as the throwable argument keeps the full stack trace in the log, while the
            // client only gets what buildHttpResultForException puts into the response.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
    * 修改实体数据操作，该操作将从Request Body中获得值来构建实体信息
    *
    * @param vehicleLoadProduct
    * @return
    */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（VehicleLoadProduct）的修改操作传入的vehicleLoadProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "vehicleLoadProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（VehicleLoadProduct）的修改操作传入的vehicleLoadProductJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleLoadProduct vehicleLoadProduct) {
        try {
            // As with create, the reply is built from the service's returned object, not the
            // incoming body.
            VehicleLoadProduct current = this.vehicleLoadProductService.update(vehicleLoadProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

   /**
    * 按照主键查询
    *
    * @param id
    * @return
    */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // This method does no null or existence check of its own, so an unknown id reaches
            // buildHttpResultW as whatever the service returns for it.
            VehicleLoadProduct current = this.vehicleLoadProductService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
    * 删除操作
    *
    * @param id
    * @return
    */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
             // deleteById yields no value, so success is reported through the payload-free
             // buildHttpResult overload.
             this.vehicleLoadProductService.deleteById(id);
             return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
    * 详情查询的一个接口
	*
	* vehicleLoad 关联的 车辆装货入库单
    */
    @ApiOperation(value = "按照VehicleLoadProduct实体中的（vehicleLoad）关联的 车辆装货入库单进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByVehicleLoad", method = RequestMethod.GET)
    public ResponseModel findDetailsByVehicleLoad(@RequestParam("vehicleLoad") @ApiParam("关联的 车辆装货入库单") String vehicleLoad) {
        try {
            // The service returns a Set, so entries that are equal by the entity's equals collapse
            // to one; an unknown vehicleLoad key reaches the builder as whatever set the service
            // returns.
            Set<VehicleLoadProduct> result = this.vehicleLoadProductService.findDetailsByVehicleLoad(vehicleLoad);
            // Unlike the basic create, update and findById handlers, the detail queries pass the
            // extra argument "vehicleLoad" to buildHttpResultW.
            return buildHttpResultW(result, "vehicleLoad");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
    * 详情查询的一个接口
    */
    @ApiOperation(value = "按照VehicleLoadProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            VehicleLoadProduct result = this.vehicleLoadProductService.findDetailsById(id);
            // Same "vehicleLoad" argument as findDetailsByVehicleLoad, here with a single entity
            // instead of a set, so both detail endpoints build their responses alike.
            return buildHttpResultW(result, "vehicleLoad");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
