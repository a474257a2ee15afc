/*
 * REST endpoints under /v1/purchaseReturnOrderFile for creating, updating, reading and deleting
 * purchase return order file records, and for loading them with their associations. Each handler
 * passes its input straight to PurchaseReturnOrderFileService and wraps the returned entity or set
 * with response builders inherited from BaseController. If the service throws a RuntimeException,
 * the handler logs it and turns it into an error response. The controller keeps no state beyond
 * the logger and the injected service, so requests do not depend on one another's order.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.entity.PurchaseReturnOrderFile;
import com.torvevio.empower.business.purchase.service.PurchaseReturnOrderFileService;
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
 * 相关的接口
 */
@RestController
@RequestMapping("/v1/purchaseReturnOrderFile")
public class PurchaseReturnOrderFileController extends BaseController {

    /**
     * Every handler uses this to record the message and stack trace of a failure before converting
     * it into a response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseReturnOrderFileController.class);

    /**
     * Spring injects this field, so the handlers only work on a controller obtained from the
     * container, not one constructed directly.
     */
    @Autowired
    private PurchaseReturnOrderFileService purchaseReturnOrderFileService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrderFile中的基本信息以外，还可以对purchaseReturnOrderFile中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（PurchaseReturnOrderFile）模型的创建操作传入的purchaseReturnOrderFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(
        @RequestBody @ApiParam(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseReturnOrderFile中的基本信息以外，还可以对purchaseReturnOrderFile中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（PurchaseReturnOrderFile）模型的创建操作传入的purchaseReturnOrderFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", name = "purchaseReturnOrderFile") PurchaseReturnOrderFile purchaseReturnOrderFile) {
        // Only RuntimeException is caught, so the handler returns an error ResponseModel instead
        // of leaving the exception to Spring's default handling; Errors still propagate.
        try {
            // The posted body goes to the service unchanged; the operation text says its key must
            // be empty because the server assigns it.
            PurchaseReturnOrderFile current = this.purchaseReturnOrderFileService.create(purchaseReturnOrderFile);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging before the conversion keeps the full stack trace on the server, while the
            // client gets only the built error response.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * The body's key must be set, and the operation text says the service checks that it exists;
     * the entity the service returns is what gets wrapped.
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（PurchaseReturnOrderFile）的修改操作传入的purchaseReturnOrderFileJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(
        @RequestBody @ApiParam(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（PurchaseReturnOrderFile）的修改操作传入的purchaseReturnOrderFileJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）", name = "purchaseReturnOrderFile") PurchaseReturnOrderFile purchaseReturnOrderFile) {
        try {
            PurchaseReturnOrderFile current = this.purchaseReturnOrderFileService.update(purchaseReturnOrderFile);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * The id comes from the path, so GET /v1/purchaseReturnOrderFile/abc passes "abc" to the
     * service.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable(value = "id") @ApiParam(value = "主键", name = "id") String id) {
        try {
            PurchaseReturnOrderFile current = this.purchaseReturnOrderFileService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * This uses the same path shape as the lookup but HTTP DELETE, so the two routes differ only
     * by method.
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable(value = "id") @ApiParam(value = "主键", name = "id") String id) {
        try {
            this.purchaseReturnOrderFileService.deleteById(id);
            // The service returns nothing, so the builder without a payload is used, and success
            // means no exception was thrown.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * The return order identifier arrives as a query parameter, as in ?purchaseReturnOrder=R1, and
     * may match several file records.
     */
    @ApiOperation(value = "按照PurchaseReturnOrderFile实体中的（purchaseReturnOrder）关联的 采购退货单编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByPurchaseReturnOrder", method = RequestMethod.GET)
    public ResponseModel findDetailsByPurchaseReturnOrder(
        @RequestParam(name = "purchaseReturnOrder") @ApiParam(value = "关联的 采购退货单编号") String purchaseReturnOrder) {
        try {
            Set<PurchaseReturnOrderFile> result = this.purchaseReturnOrderFileService.findDetailsByPurchaseReturnOrder(purchaseReturnOrder);
            // The whole set is wrapped together with the purchaseReturnOrder property name, the
            // same name the single-record detail query passes.
            return this.buildHttpResultW(result, new String[] { "purchaseReturnOrder" });
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Unlike findById, this reads the id from a query parameter and uses the service's detail
     * lookup, which the operation text says includes all associations.
     */
    @ApiOperation(value = "按照PurchaseReturnOrderFile实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
        @RequestParam(name = "id") @ApiParam(value = "主键") String id) {
        try {
            PurchaseReturnOrderFile result = this.purchaseReturnOrderFileService.findDetailsById(id);
            return this.buildHttpResultW(result, new String[] { "purchaseReturnOrder" });
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
