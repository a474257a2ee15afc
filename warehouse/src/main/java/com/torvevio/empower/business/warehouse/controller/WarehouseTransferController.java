/*
 * Maps CRUD and lifecycle calls for transfer documents (调拨单) under /v1/warehouseTransfer onto
 * WarehouseTransferService, taking and returning the WarehouseTransfer entity itself rather than a
 * DTO. Create and update bind the entity from the JSON body, lookups and delete take the key as a
 * path or query parameter, and complete and cancel take a transfer code. Each endpoint wraps the
 * service result in a ResponseModel, or returns an empty success when the service returns nothing.
 * Any RuntimeException is logged and turned into an error response.
 */
package com.torvevio.empower.business.warehouse.controller;

import com.torvevio.empower.business.warehouse.entity.WarehouseTransfer;
import com.torvevio.empower.business.warehouse.service.WarehouseTransferService;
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

/**
 * 调拨单 前端控制器
 *
 */
@RestController
@RequestMapping(value = "/v1/warehouseTransfer")
public class WarehouseTransferController extends BaseController {

    /**
     * Shared by all endpoints to log the failing exception with its stack trace before the
     * exception is converted into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(WarehouseTransferController.class);

    /**
     * Field-injected by Spring; the controller holds no other state, so each request depends only
     * on its own arguments.
     */
    @Autowired
    private WarehouseTransferService warehouseTransferService;

    /*****
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseTransfer中的基本信息以外，还可以对warehouseTransfer中属于OneToMany关联的明细信息一同进行创建 注意：基于（WarehouseTransfer）模型的创建操作传入的warehouseTransferJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseTransfer中的基本信息以外，还可以对warehouseTransfer中属于OneToMany关联的明细信息一同进行创建注意：基于（WarehouseTransfer）模型的创建操作传入的warehouseTransferJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
        @RequestBody @ApiParam(name = "warehouseTransfer", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建warehouseTransfer中的基本信息以外，还可以对warehouseTransfer中属于OneToMany关联的明细信息一同进行创建注意：基于（WarehouseTransfer）模型的创建操作传入的warehouseTransferJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseTransfer warehouseTransfer) {
        try {
            // Delegates straight to the service; per the endpoint description the id must be
            // empty, and OneToMany details in the same JSON are created too.
            WarehouseTransfer current = warehouseTransferService.create(warehouseTransfer);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程 注意：基于模型（WarehouseTransfer）的修改操作传入的warehouseTransferJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。 另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseTransfer）的修改操作传入的warehouseTransferJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
        @RequestBody @ApiParam(name = "warehouseTransfer", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（WarehouseTransfer）的修改操作传入的warehouseTransferJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") WarehouseTransfer warehouseTransfer) {
        try {
            // The same entity type serves as update input; the id must identify an existing
            // record, which the service checks, not this method.
            WarehouseTransfer current = warehouseTransferService.update(warehouseTransfer);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 相关的查询过程，http接口。通过主键进行数据的查询
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The id comes from the URL path here, whereas findDetailsById reads it from the query
            // string.
            WarehouseTransfer current = warehouseTransferService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 相关的删除过程，http接口。通过主键删除数据
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // deleteById returns nothing, so the response is built with the no-argument
            // buildHttpResult.
            warehouseTransferService.deleteById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 按照WarehouseTransfer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     */
    @ApiOperation(value = "按照WarehouseTransfer实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam("主键") String id) {
        try {
            // Differs from findById by asking the service for the record with all of its
            // associations.
            WarehouseTransfer result = this.warehouseTransferService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 根据调拨单号完成调拨单
     */
    @ApiOperation(value = "根据调拨单号完成调拨单")
    @PostMapping(value = "complete")
    public ResponseModel complete(@RequestParam @ApiParam(value = "调拨单编号") String transferCode) {
        try {
            // complete and cancel return nothing from the service, so success is reported through
            // the empty buildHttpResult and failure only through the exception path.
            this.warehouseTransferService.complete(transferCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /*****
     * 根据调拨单号取消调拨单
     */
    @ApiOperation(value = "根据调拨单号取消调拨单")
    @PostMapping(value = "cancel")
    public ResponseModel cancel(@RequestParam @ApiParam(value = "调拨单编号") String transferCode) {
        try {
            // Uses the same transferCode query parameter as complete; because @RequestParam is
            // required by default, Spring rejects a request without it before this method runs.
            this.warehouseTransferService.cancel(transferCode);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

}
