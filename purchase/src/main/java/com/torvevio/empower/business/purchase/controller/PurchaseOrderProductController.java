/*
 * Exposes REST endpoints under /v1/purchaseOrderProduct for creating, updating, reading and
 * deleting purchase order product records, for listing them by their purchase order, and for an
 * inventory view by order ID. Each handler follows the same path: it hands its input to the
 * injected PurchaseOrderProductService, wraps the returned entity, set or list with a result
 * builder inherited from BaseController, and on any RuntimeException logs it and returns the
 * inherited exception response instead of throwing. The handlers share no state beyond the service
 * and logger, so they can be called in any order.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.PurchaseOrderProduct;
import com.torvevio.empower.business.purchase.service.PurchaseOrderProductService;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderProductVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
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
 * 采购相关服务Controller
 *
 */
@RestController
@RequestMapping("/v1/purchaseOrderProduct")
public class PurchaseOrderProductController extends BaseController {

    /**
     * Shared by every handler; each catch block logs the exception message together with its stack
     * trace before turning the exception into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseOrderProductController.class);

    /**
     * Spring injects this field after construction, so an instance created outside the container
     * has a null service and every handler would fail on its first call.
     */
    @Autowired
    private PurchaseOrderProductService purchaseOrderProductService;

    @ApiOperation(value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建purchaseOrderProduct中的基本信息以外，" +
            "还可以对purchaseOrderProduct中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（PurchaseOrderProduct）模型的创建操作" +
            "传入的purchaseOrderProductJSON对象，其主键信息不能有值，服务端将会自" +
            "动为其赋予相关值。另外，创建操作成功后，系统将" +
            "返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "purchaseOrderProduct", value = "相关的创建过程，http接口。" +
            "请注意该创建过程除了可以创建purchaseOrderProduct中的基本信息以外，" +
            "还可以对purchaseOrderProduct中属于OneToMany关联的明细信息一同进行创建" +
            "注意：基于（PurchaseOrderProduct）模型的创建操作" +
            "传入的purchaseOrderProductJSON对象，其主键信息不能有值，服务端将会自" +
            "动为其赋予相关值。另外，创建操作成功后，系统将" +
            "返回该对象的基本信息（不包括任何关联信息）") PurchaseOrderProduct purchaseOrderProduct) {
        // Only RuntimeException is caught here, as in every handler; an Error escapes to the
        // framework instead of becoming a ResponseModel.
        try {
            // The service receives the deserialized body as it is, and whatever entity it returns
            // is what the client sees.
            PurchaseOrderProduct current = purchaseOrderProductService.create(purchaseOrderProduct);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
            "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、" +
            "OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层" +
            "完善其更新过程" +
            "注意：基于模型（PurchaseOrderProduct）的修改操作" +
            "传入的purchaseOrderProductJSON对象，其主键信息必须有值，服务端将会验证这个" +
            "主键值是否已经存在。另外，创建操作成功后，系统将" +
            "返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "purchaseOrderProduct", value = "相关的更新过程，http接口。" +
            "请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
            "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、" +
            "OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层" +
            "完善其更新过程" +
            "注意：基于模型（PurchaseOrderProduct）的修改操作" +
            "传入的purchaseOrderProductJSON对象，其主键信息必须有值，服务端将会验证这个" +
            "主键值是否已经存在。另外，创建操作成功后，系统将" +
            "返回该对象的基本信息（不包括任何关联信息）") PurchaseOrderProduct purchaseOrderProduct) {
        try {
            // The whole request body is passed on, so the service decides which properties are
            // applied and how the entity is matched to an existing record.
            PurchaseOrderProduct current = purchaseOrderProductService.update(purchaseOrderProduct);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。" +
            "通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // For example, GET /v1/purchaseOrderProduct/abc binds "abc" to id and looks up that
            // single record.
            PurchaseOrderProduct current = purchaseOrderProductService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。" +
            "通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id){
        try {
            purchaseOrderProductService.deleteById(id);
            // The service call's result is not used, so success is reported with the no-payload
            // builder rather than buildHttpResultW.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照PurchaseOrderProduct实体中的（purchaseOrder）关联的 采购单ID进行查询明细查询，" +
            "查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value="/findDetailsByPurchaseOrder", method=RequestMethod.GET)
    public ResponseModel findDetailsByPurchaseOrder(@RequestParam("purchaseOrder") @ApiParam(value="关联的 采购单ID") String purchaseOrder){
        try {
            // The purchaseOrder query parameter is required by @RequestParam's default, so Spring
            // rejects a request that omits it before this line runs; an empty value still reaches
            // the service.
            Set<PurchaseOrderProduct> result = purchaseOrderProductService.findDetailsByPurchaseOrder(purchaseOrder);
            // The results come back as a Set, and the property name "purchaseOrder" is passed to
            // the builder as a second argument.
            return this.buildHttpResultW(result, "purchaseOrder");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照PurchaseOrderProduct实体中的（id）主键进行查询明细查询，" +
            "查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            // This loads the same record as findById but through the service's details lookup, and
            // its result is built with the same "purchaseOrder" argument as
            // findDetailsByPurchaseOrder.
            PurchaseOrderProduct result = purchaseOrderProductService.findDetailsById(id);
            return this.buildHttpResultW(result, "purchaseOrder");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "通过订单ID查询采购单入库列表")
    @GetMapping("findInventoryByOrderId")
    public ResponseModel findInventoryByOrderId(@RequestParam("orderId") @ApiParam(value = "订单ID") String orderId) {
        // The mapping value has no leading slash, yet Spring still resolves it under the class
        // path, giving /v1/purchaseOrderProduct/findInventoryByOrderId.
        try {
            // The result is a list of PurchaseOrderProductVo view objects rather than entities,
            // and it is built without the extra property-name argument.
            List<PurchaseOrderProductVo> result = purchaseOrderProductService.findInventoryByOrderId(orderId);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
