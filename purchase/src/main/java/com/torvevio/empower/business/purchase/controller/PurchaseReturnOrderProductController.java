/*
 * Exposes HTTP endpoints under /v1/purchaseReturnOrderProduct to create, update, look up and
 * delete the product lines of a purchase return order, and to list them by their parent order.
 * Each handler passes its input unchanged to the injected service and wraps what comes back with a
 * BaseController helper into a ResponseModel. A RuntimeException from the service is logged and
 * turned into an error ResponseModel rather than propagating. The controller keeps no state of its
 * own beyond the service reference and the logger, so calls can come in any order.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderProduct;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderProductService;
import com.torvevio.empower.business.purchase.vo.PurchaseReturnOrderProductVo;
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

@RestController
@RequestMapping("/v1/purchaseReturnOrderProduct")
public class PurchaseReturnOrderProductController extends BaseController {
    /**
     * Used only inside the catch blocks, to record failures before they are converted into a
     * response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseReturnOrderProductController.class);

    /**
     * The only collaborator. Spring injects it after construction, so every handler depends on it
     * having been set.
     */
    @Autowired
    private PurchaseReturnOrderProductService purchaseReturnOrderProductService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrderProduct中的基本信息以外，还可以对purchaseReturnOrderProduct中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（PurchaseReturnOrderProduct）模型的创建操作传入的purchaseReturnOrderProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping
    public ResponseModel create(@ApiParam(name = "purchaseReturnOrderProduct", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrderProduct中的基本信息以外，还可以对purchaseReturnOrderProduct中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（PurchaseReturnOrderProduct）模型的创建操作传入的purchaseReturnOrderProductJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
        // Only RuntimeException is caught, so checked exceptions and Errors escape to Spring's own
        // handling instead of becoming a ResponseModel.
        try {
            // The service's return value, not the request body, is what gets wrapped, so the
            // response shows the entity as the service left it.
            PurchaseReturnOrderProduct current = purchaseReturnOrderProductService.create(purchaseReturnOrderProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // The full stack trace goes to the log, while the client gets only what
            // buildHttpResultForException builds from the exception.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（PurchaseReturnOrderProduct）的修改操作传入的purchaseReturnOrderProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping
    public ResponseModel update(@ApiParam(name = "purchaseReturnOrderProduct", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（PurchaseReturnOrderProduct）的修改操作传入的purchaseReturnOrderProductJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") @RequestBody PurchaseReturnOrderProduct purchaseReturnOrderProduct) {
        try {
            // Same flow as create: delegate, wrap the returned entity, or convert a runtime
            // failure into an error response.
            PurchaseReturnOrderProduct current = purchaseReturnOrderProductService.update(purchaseReturnOrderProduct);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // The path segment is handed to the service as is; the controller checks neither its
            // format nor whether it is empty.
            PurchaseReturnOrderProduct current = purchaseReturnOrderProductService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // deleteById gives no value back, so success is reported through buildHttpResult()
            // with no payload.
            this.purchaseReturnOrderProductService.deleteById(id);
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照PurchaseReturnOrderProduct实体中的（purchaseReturnOrder）关联的 采购退货单ID进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByPurchaseReturnOrder", method = RequestMethod.GET)
    public ResponseModel findDetailsByPurchaseReturnOrder(
            @RequestParam(value = "purchaseReturnOrder") @ApiParam(value = "关联的 采购退货单ID") String purchaseReturnOrder) {
        try {
            // The parent order ID arrives as a required query parameter. The result is a Set, so
            // the type guarantees no particular order of lines.
            Set<PurchaseReturnOrderProduct> result = this.purchaseReturnOrderProductService
                    .findDetailsByPurchaseReturnOrder(purchaseReturnOrder);
            // The association name purchaseReturnOrder is passed to buildHttpResultW along with
            // the result, the same as in the two detail handlers below.
            return buildHttpResultW(result, "purchaseReturnOrder");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照PurchaseReturnOrderProduct实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam(value = "id") @ApiParam(value = "主键") String id) {
        try {
            // Unlike findById, this goes through the service's detail lookup and then uses the
            // same wrapping as the per-order query above.
            PurchaseReturnOrderProduct result = this.purchaseReturnOrderProductService.findDetailsById(id);
            return buildHttpResultW(result, "purchaseReturnOrder");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation("查询出库商品列表")
    @GetMapping("findDeliveryByOrderId")
    public ResponseModel findDeliveryByOrderId(@RequestParam @ApiParam("采购退单ID") String orderId) {
        try {
            // This endpoint returns view objects (PurchaseReturnOrderProductVo) in a List instead
            // of entities, so the response shape differs from the other endpoints.
            List<PurchaseReturnOrderProductVo> result = this.purchaseReturnOrderProductService.findDeliveryByOrderId(orderId);
            return buildHttpResultW(result, "purchaseReturnOrder");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
