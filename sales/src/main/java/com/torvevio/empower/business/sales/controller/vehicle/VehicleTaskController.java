/*
 * Exposes vehicle-task operations over HTTP under /v1/vehicleTask: create, update, lookup and
 * delete, the task lifecycle actions keyed by task code, attaching a deliver-goods order to a
 * task, and paged searches for expense orders, deliver-goods orders and products that can be added
 * to a task. Every handler hands its request parameters to the injected VehicleTaskService and
 * wraps the returned value, or an empty success, with the BaseController response builders. Each
 * handler catches RuntimeException, logs it with its stack trace and turns it into a response
 * through buildHttpResultForException, so a service failure does not propagate out of the handler.
 * The controller holds no state besides the logger and the service reference, so handlers can run
 * concurrently without sharing data here.
 */
package com.torvevio.empower.business.sales.controller.vehicle;

import com.torvevio.empower.business.distribution.vo.DeliverGoodVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.sales.entity.vehicle.VehicleTask;
import com.torvevio.empower.business.sales.service.vehicle.VehicleTaskService;
import com.torvevio.empower.business.sales.vo.vehicle.DeliverGoodProductVo;
import com.torvevio.empower.business.sales.vo.vehicle.WarehouseExpenseProductVo;
import com.torvevio.empower.business.vehicle.entity.Vehicle;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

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
 * 出车任务(VehicleTask)的控制层接口 <br/>
 */
@RestController
@RequestMapping(value = "/v1/vehicleTask")
public class VehicleTaskController extends BaseController {

    /**
     * Shared by every handler; each catch block logs the exception message together with the full
     * stack trace before building the error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleTaskController.class);

    /**
     * Field-injected by Spring; it is the only collaborator, so every endpoint's behaviour,
     * validation and lifecycle rules come from this service.
     */
    @Autowired
    private VehicleTaskService vehicleTaskService;

    /**
     * 相关的创建过程，http接口。<br/>
     * 请注意：<br/>
     * 该创建过程除了可以创建VehicleTask中的基本信息以外，还可以对
     * VehicleTask中属于OneToMany关联的明细信息一同进行创建 <br/>
     * 注意：<br/>
     * 基于（VehicleTask）模型的创建操作传入的VehicleTaskJSON对象，其主键信息不能有值， 服务端将会自动为其<br/>
     * 赋予相关值。另外， 创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @param vehicleTask 传入的VehicleTask对象
     * @return 创建成功后相关VehicleTask对象的基本信息
     */
    @ApiOperation(
        "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleTask中的基本信息以外，还可以对vehicleTask中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleTask）模型的创建操作传入的vehicleTaskJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PostMapping(value = "")
    public ResponseModel create(
        @RequestBody @ApiParam(
            name = "vehicleTask",
            value = "相关的创建过程，http接口。请注意该创建过程除了可以创建vehicleTask中的基本信息以外，还可以对vehicleTask中属于OneToMany关联的明细信息一同进行创建注意：基于（VehicleTask）模型的创建操作传入的vehicleTaskJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
        ) VehicleTask vehicleTask
    ) {
        // The JSON body is passed to the service unchanged; any rule about an empty primary key is
        // enforced there, not in this controller.
        try {
            VehicleTask current = this.vehicleTaskService.create(
                vehicleTask
            );
            // Single-entity results go through buildHttpResultW, while the paged and list
            // endpoints further down pass their results to buildHttpResult.
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            // Only RuntimeException is caught, so an unchecked failure from the service is logged
            // and turned into an error response instead of escaping to Spring's own handling.
            return buildHttpResultForException(e);
        }
    }

    /**
     * 相关的更新过程，http接口。<br/>
     * 请注意：<br/>
     * 该更新过程只会更新在模型层被标记为了updateable 的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：<br/>
     * 基于模型（VehicleTask）的修改操作传入的VehicleTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。
     * 另外， 创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @param vehicleTask 传入的VehicleTask对象，其中id属性必须为有效值
     * @return 修改成功后相关VehicleTask对象的基本信息
     */
    @ApiOperation("相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleTask）的修改操作传入的vehicleTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
        @RequestBody @ApiParam(
            name = "vehicleTask",
            value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（VehicleTask）的修改操作传入的vehicleTaskJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
        ) VehicleTask vehicleTask
    ) {
        // Which fields actually change, and whether the given id must already exist, is decided by
        // the service; this handler only forwards the body and wraps what comes back.
        try {
            VehicleTask current = this.vehicleTaskService.update(
                vehicleTask
            );
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 相关的查询过程，http接口。<br/>
     * 通过主键进行数据的查询
     *
     * @param id 传入的主键值
     * @return 相关VehicleTask对象的基本信息
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(
        @PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id
    ) {
        // There is no null check here, so whatever the service returns for an unknown id,
        // including null, is passed straight to buildHttpResultW, unlike
        // findVehicleTaskCodeByVehicleCode below.
        try {
            VehicleTask current = this.vehicleTaskService.findById(
                id
            );
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照主键删除数据
     *
     * @param id 传入的主键值
     */
    @ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(
        @PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id
    ) {
        // The service call returns nothing, so success is reported through buildHttpResult with no
        // payload.
        try {
            this.vehicleTaskService.deleteById(
                id
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 按照VehicleTask实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。 <br/>
     *
     * @param id 传入的主键值
     * @return 相关VehicleTask对象的明细信息
     */
    @ApiOperation("按照VehicleTask实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(
        value = "/findDetailsById",
        method = RequestMethod.GET
    )
    public ResponseModel findDetailsById(
        @RequestParam(value = "id") @ApiParam(value = "主键") String id
    ) {
        // The id arrives as a query parameter; because Spring ranks literal paths above patterns,
        // GET /v1/vehicleTask/findDetailsById?id=42 reaches this handler instead of findById with
        // id "findDetailsById".
        try {
            VehicleTask result = this.vehicleTaskService.findDetailsById(
                id
            );
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据出车任务编码查询<br/>
     *
     * @param vehicleTaskCode 出车任务编码
     * @return 相关VehicleTask对象
     */
    @ApiOperation("根据出车任务编码查询")
    @RequestMapping(
        value = "/findByVehicleTaskCode",
        method = RequestMethod.GET
    )
    public ResponseModel findByVehicleTaskCode(
        @RequestParam(value = "vehicleTaskCode") @ApiParam(value = "出车任务编码") String vehicleTaskCode
    ) {
        // Looks the task up by its business code rather than its primary key; the code is a
        // required query parameter, so a request without it is rejected by Spring before this
        // method runs.
        try {
            VehicleTask result = this.vehicleTaskService.findByVehicleTaskCode(
                vehicleTaskCode
            );
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 确认任务
     *
     * @param vehicleTaskCode 出车任务编码
     */
    @PostMapping(value = "confirm")
    @ApiOperation("确认任务")
    public ResponseModel confirm(
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // The lifecycle actions below (confirm, cancel, completePick, deliverGoods, returnVehicle)
        // are all identified by task code and return an empty success; any required order between
        // them is checked in the service, not here.
        try {
            this.vehicleTaskService.confirm(
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }

    }

    /**
     * 取消任务
     *
     * @param vehicleTaskCode 出车任务编码
     */
    @PostMapping(value = "cancel")
    @ApiOperation("取消任务")
    public ResponseModel cancel(
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // Cancellation follows the same pattern as confirm: the service decides whether the task's
        // current state allows it, and a RuntimeException it throws becomes the error response.
        try {
            this.vehicleTaskService.cancel(
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 完成拣货
     *
     * @param vehicleTaskCode 传入的出车任务编码
     */
    @PostMapping(value = "completePick")
    @ApiOperation("完成拣货")
    public ResponseModel completePick(
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // Marks picking as finished for the task with this code; only the code is sent, so the
        // picked quantities are not supplied through this endpoint.
        try {
            this.vehicleTaskService.completePick(
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 装车发货
     *
     * @param vehicleTaskCode 传入的出车任务编码
     */
    @PostMapping(value = "deliverGoods")
    @ApiOperation("装车发货")
    public ResponseModel deliverGoods(
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // Loading and shipping is triggered by task code alone; any stock or document changes
        // happen inside the service.
        try {
            this.vehicleTaskService.deliverGoods(
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 收车入库
     *
     * @param vehicleTaskCode 传入的出车任务编码
     */
    @PostMapping(value = "returnVehicle")
    @ApiOperation("收车入库")
    public ResponseModel returnVehicle(
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // Returning the vehicle to the warehouse is again keyed only by task code, with an empty
        // success response.
        try {
            this.vehicleTaskService.returnVehicle(
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 将发货单添加到出车任务中
     *
     * @param deliverGoodCode 传入的发货单编码
     * @param vehicleTaskCode 传入的出车任务编码
     */
    @PostMapping(value = "addDeliverToVehicleTask")
    @ApiOperation("将发货单添加到出车任务")
    public ResponseModel addDeliverToVehicleTask(
        @RequestParam(value = "deliverGoodCode") String deliverGoodCode,
        @RequestParam(value = "vehicleTaskCode") String vehicleTaskCode
    ) {
        // Both arguments are Strings, so the compiler cannot catch them being swapped; the
        // deliver-goods code must stay first and the task code second to match the service call.
        try {
            this.vehicleTaskService.addDeliverToVehicleTask(
                deliverGoodCode,
                vehicleTaskCode
            );
            return buildHttpResult();
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据用户账号查询用户当前执行中的出车任务关联的车辆信息
     *
     * @param userAccount 账号
     */
    @GetMapping(value = "findVehicleByUserAccount")
    @ApiOperation("根据用户账号查询用户当前执行中的出车任务关联的车辆信息")
    public ResponseModel findVehicleByUserAccount(
        @RequestParam(value = "userAccount") String userAccount
    ) {
        // The list from the service is wrapped as returned; an account with no running task gets
        // whatever the service yields, for example an empty list.
        try {
            List<Vehicle> vehicleList = vehicleTaskService.findVehicleByUserAccount(userAccount);
            return buildHttpResultW(vehicleList);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据车辆编号查询正在执行中的任务编号，没有时返回空字符串
     *
     * @param vehicleCode 车辆编号
     */
    @GetMapping(value = "findVehicleTaskCodeByVehicleCode")
    @ApiOperation("根据车辆编号查询正在执行中的任务编号")
    public ResponseModel findVehicleTaskCodeByVehicleCode(
        @RequestParam(value = "vehicleCode") String vehicleCode
    ) {
        try {
            // A null task is mapped to an empty string below, so a caller always receives a String
            // in the data field, e.g. vehicle code V01 with no running task yields "" rather than
            // null.
            VehicleTask vehicleTask = vehicleTaskService.findVehicleTaskByDriving(vehicleCode);
            if (null != vehicleTask) {
                return buildHttpResultW(vehicleTask.getVehicleTaskCode());
            } else {
                return buildHttpResultW("");
            }
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据线路编号/仓库编码/出库单号，查询可添加的出库单接口
     *
     * @param pageable 分页信息
     * @param expenseCode 出库单号（模糊）
     * @param routeCode 线路编号
     * @param warehouseCode 仓库编码
     */
    @ApiOperation("多条件分页查询可添加出库单")
    @GetMapping("findExpenseByConditions")
    public ResponseModel findExpenseByConditions(
        @PageableDefault(50) Pageable pageable,
        @RequestParam(required = false) @ApiParam(value = "路线编号") String routeCode,
        @RequestParam(required = false) @ApiParam(value = "仓库编码") String warehouseCode,
        @RequestParam(required = false) @ApiParam(value = "出库单号（模糊）") String expenseCode
    ) {
        try {
            // Only the fuzzy expense code goes into the condition map; route and warehouse codes
            // are passed as separate arguments. An omitted expenseCode is still stored, as a null
            // value under the key "expenseCode", since HashMap accepts null values.
            Map<String, Object> map = new HashMap<>(3);
            map.put("expenseCode", expenseCode);
            // The map is wrapped in InvokeParams because the service's expense search takes its
            // extra filters in that form rather than as plain parameters.
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(map);
            // Argument order is route code, warehouse code, page request, then conditions; the
            // page size defaults to 50 through @PageableDefault when the client sends none.
            Page<WarehouseProductsExpense> result =
                this.vehicleTaskService.findExpenseByConditions(routeCode, warehouseCode, pageable, conditions);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据线路编号/仓库编码/发货单号，查询可添加的发货单接口列表
     *
     * @param pageable 分页信息
     * @param deliverGoodCode 发货单号
     * @param routeCode 线路编号
     * @param warehouseCode 仓库编码
     */
    @ApiOperation("多条件分页查询可添加发货单")
    @GetMapping("findDeliverGoodByConditions")
    public ResponseModel findDeliverGoodByConditions(
        @PageableDefault(50) Pageable pageable,
        @RequestParam(required = false) @ApiParam(value = "路线编号") String routeCode,
        @RequestParam(required = false) @ApiParam(value = "仓库编码") String warehouseCode,
        @RequestParam(required = false) @ApiParam(value = "发货单号") String deliverGoodCode
    ) {
        try {
            // Unlike the expense search, the deliver-goods code is passed as a plain argument with
            // no InvokeParams wrapper; any of the three codes may be null because all are
            // optional.
            Page<DeliverGoodVo> result = this.vehicleTaskService.findDeliverGoodByConditions(routeCode, warehouseCode,
                deliverGoodCode, pageable);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据仓库编码/商品编码/品牌编码/分类编码/分类快速编号/品牌快速编号，查询可添加的商品列表
     *
     * @param pageable 分页信息
     * @param routeCode 线路编号（不参与查询）
     * @param brandFlatCode 品牌快速编号
     * @param categoryFlatCode 分类快速编号
     * @param categoryCode 分类编码
     * @param brandCode 品牌编码
     * @param productCode 商品编码/商品名称（模糊）
     * @param warehouseCode 仓库编码
     */
    @ApiOperation("多条件分页查询可添加商品")
    @GetMapping("findProductByConditions")
    public ResponseModel findProductByConditions(
        @PageableDefault(50) Pageable pageable,
        @RequestParam(required = false) @ApiParam(value = "路线编号") String routeCode,
        @RequestParam(required = false) @ApiParam(value = "商品编码/商品名称（模糊）") String productCode,
        @RequestParam(required = false) @ApiParam(value = "品牌编码") String brandCode,
        @RequestParam(required = false) @ApiParam(value = "分类编码") String categoryCode,
        @RequestParam(required = false) @ApiParam(value = "分类快速编号") String categoryFlatCode,
        @RequestParam(required = false) @ApiParam(value = "品牌快速编号") String brandFlatCode,
        @RequestParam(required = false) @ApiParam(value = "仓库编号") String warehouseCode
    ) {
        try {
            // Five product filters are collected here; routeCode is accepted by the endpoint but
            // never put in the map or passed on, so it has no effect on the query, and
            // warehouseCode travels as its own argument.
            Map<String, Object> map = new HashMap<>(8);
            map.put("productCode", productCode);
            map.put("brandCode", brandCode);
            map.put("categoryCode", categoryCode);
            map.put("categoryFlatCode", categoryFlatCode);
            map.put("brandFlatCode", brandFlatCode);
            // Each omitted filter is still present in the map with a null value, so the service
            // sees all five keys whatever the client sends.
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(map);
            // The result is a page of product specifications for the given warehouse, 50 per page
            // unless the request sets a size.
            Page<ProductSpecificationVo> result = this.vehicleTaskService.findProductByConditions(warehouseCode,
                pageable, conditions);
            return buildHttpResult(result);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据出库单编号集合，查询出库单集合
     *
     * @param expenseCodeList 出库单号集合
     */
    @ApiOperation("根据出库单编号集合，查询出库单集合")
    @GetMapping("findByExpenseCodeList")
    public ResponseModel findByExpenseCodeList(
        @RequestParam(value = "expenseCodeList") @ApiParam(value = "出库单号") List<String> expenseCodeList
    ) {
        try {
            // Spring binds the list from repeated parameters or a comma-separated value, so
            // expenseCodeList=A,B becomes two codes; the parameter is required, and a request
            // without it is rejected before this method runs.
            List<WarehouseExpenseProductVo> results = this.vehicleTaskService.findByExpenseCodeList(expenseCodeList);
            return buildHttpResult(results);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 根据发货单编号集合，查询发货单商品集合
     *
     * @param deliverGoodCodeList 发货单号集合
     */
    @ApiOperation("根据发货单编号集合，查询出库单集合")
    @GetMapping("findBydeliverGoodCodeList")
    public ResponseModel findBydeliverGoodCodeList(
        @RequestParam(value = "deliverGoodCodeList") @ApiParam(value = "发货单号") List<String> deliverGoodCodeList
    ) {
        try {
            // Bound the same way as the expense list; the product rows for all given deliver-goods
            // codes are returned together as one flat list.
            List<DeliverGoodProductVo> results = this.vehicleTaskService.findBydeliverGoodCodeList(deliverGoodCodeList);
            return buildHttpResult(results);
        } catch (RuntimeException e) {
            VehicleTaskController.LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
