/*
 * Exposes REST endpoints under /v1/vehicleSalesProduct that pass the create, update, lookup,
 * detailed lookup and delete of VehicleSalesProduct records to VehicleSalesProductService. Each
 * handler makes exactly one service call and wraps the outcome into a ResponseModel through
 * methods inherited from BaseController. On a RuntimeException, each handler logs it and returns
 * buildHttpResultForException's response instead of letting the exception leave the handler. The
 * controller keeps no per-request state; the injected service and the static logger are its only
 * fields.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.sales.entity.vehicle.VehicleSalesProduct;
import com.torvevio.empower.business.sales.service.vehicle.VehicleSalesProductService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
@RequestMapping(value = "/v1/vehicleSalesProduct")
public class VehicleSalesProductController extends BaseController {
    /**
     * 日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleSalesProductController.class);

    /**
     * Field injection supplies the single service every endpoint delegates to, so this controller
     * holds no persistence logic of its own.
     */
    @Autowired
    private VehicleSalesProductService vehicleSalesProductService;

    /**
     * 创建车辆销售商品信息
     *
     * @return 包含创建后对象基本信息的响应
     */
    @ApiOperation(value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建vehicleSalesProduct中的基本信息以外，还可以对vehicleSalesProduct中属于" +
            "OneToMany关联的明细信息一同进行创建" +
            "注意：基于（VehicleSalesProduct）模型的创建操作传入的vehicleSalesProductJSON对象，其主键信息" +
            "不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
            @RequestBody(required = true) @ApiParam(name = "vehicleSalesProduct", value = "相关的创建过程，http接口。" +
                    "请注意该创建过程除了可以创建vehicleSalesProduct中的基本信息以外，还可以对vehicleSalesProduct中属于" +
                    "OneToMany关联的明细信息一同进行创建" +
                    "注意：基于（VehicleSalesProduct）模型的创建操作传入的vehicleSalesProductJSON对象，其主键信息" +
                    "不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleSalesProduct vehicleSalesProduct) {
        // Any RuntimeException from the service, including validation failures such as a preset
        // primary key, is caught below; other Throwables are not caught here.
        try {
            VehicleSalesProduct current = this.vehicleSalesProductService.create(vehicleSalesProduct);
            // The object returned by the service, not the request body, is what gets wrapped, so
            // server-assigned values such as the key come from that returned object.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The full stack trace is logged before conversion, because the response built from
            // the exception may carry only part of it.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 更新车辆销售商品信息
     *
     * @return 包含更新后对象基本信息的响应
     */
    @ApiOperation(value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" +
            "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
            "注意：基于模型（VehicleSalesProduct）的修改操作传入的vehicleSalesProductJSON对象，其主键信息必须有值，服务端将" +
            "验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
            @RequestBody(required = true) @ApiParam(name = "vehicleSalesProduct", value = "相关的更新过程，http接口。" +
                    "请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，" +
                    "虽然也会传入，但需要开发人员自行在Service层完善其更新过程" +
                    "注意：基于模型（VehicleSalesProduct）的修改操作传入的vehicleSalesProductJSON对象，其主键信息必须有值，服务端将" +
                    "验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") VehicleSalesProduct vehicleSalesProduct) {
        try {
            // The same request-body binding as create is used; which fields are applied to the
            // stored record is decided inside the service update call.
            VehicleSalesProduct current = this.vehicleSalesProductService.update(vehicleSalesProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging precedes response building so the failure is recorded even if building the
            // response itself fails.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按主键查询车辆销售商品信息
     *
     * @return 包含查询结果的响应
     */
    @ApiOperation(value = "相关的查询过程，http接口。" +
            "通过主键进行数据的查询"
    )
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        // The id comes from the URL path segment, for example GET /v1/vehicleSalesProduct/abc
        // passes "abc".
        try {
            VehicleSalesProduct current = this.vehicleSalesProductService.findById(id);
            // Whatever the service returns, including null when nothing matches if the service
            // does so, is passed to buildHttpResultW unchanged.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按主键删除车辆销售商品信息
     *
     * @return 操作结果响应
     */
    @ApiOperation(value = "相关的查询过程，http接口。" +
            "通过主键进行数据的查询"
    )
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        // This shares the /{id} path with findById and is told apart only by the HTTP DELETE
        // method.
        try {
            this.vehicleSalesProductService.deleteById(id);
            // There is no entity to return, so the no-argument builder is used; reaching it means
            // deleteById returned without throwing.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    /**
     * Description: 按照VehicleSalesProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     * @param id 传入的VehicleSalesProduct实体主键
     * @return 包含最完整的明细对象数据的响应
     */
    @ApiOperation("按照VehicleSalesProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        // Unlike findById, the id is read from the query string, as in GET
        // /v1/vehicleSalesProduct/findDetailsById?id=abc. A different service method then loads
        // the record.
        try {
            VehicleSalesProduct result = vehicleSalesProductService.findDetailsById(id);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            // The same log-then-convert handling as the other endpoints keeps error responses for
            // the detailed lookup in the same form.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
