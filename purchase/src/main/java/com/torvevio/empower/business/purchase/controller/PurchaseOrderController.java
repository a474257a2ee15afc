/*
 * REST endpoints under /v1/purchaseOrder for creating, updating, reading, deleting and searching
 * purchase orders, and for moving an order through approval, revocation and cancellation. Each
 * handler makes one call on PurchaseOrderService and wraps the outcome with a BaseController
 * buildHttpResult helper. A RuntimeException thrown there is logged with its stack trace and
 * turned into an error ResponseModel by buildHttpResultForException instead of propagating, so
 * clients learn of failures from the response body. The handlers share no state beyond the
 * injected service and the logger.
 */
package com.torvevio.empower.business.purchase.controller;

import com.torvevio.empower.business.purchase.dto.PurchaseOrderConditionDto;
import com.torvevio.empower.business.purchase.entity.PurchaseOrder;
import com.torvevio.empower.business.purchase.service.PurchaseOrderService;
import com.torvevio.empower.business.purchase.vo.PurchaseOrderVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * PurchaseOrder的Controller层
 */
@RestController
@RequestMapping("/v1/purchaseOrder")
public class PurchaseOrderController extends BaseController {
    /**
     * Shared by all handlers; it records each caught exception's message and stack trace before
     * the error response is built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaseOrderController.class);
    /**
     * Field-injected collaborator. Every handler below delegates its work to this service in a
     * single call.
     */
    @Autowired
    private PurchaseOrderService purchaseOrderService;

    /**
     * 相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseOrder中的基本信息以外，还可以对purchaseOrder中属于OneToMany关联的明细信息一同进行创建
     * 注意：基于（PurchaseOrder）模型的创建操作传入的purchaseOrderJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @return 创建完成之后的purchaseOrder对象，注意，返回的对象仅包含该对象本身的属性信息，不包括任何关联信息
     */
    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseOrder中的基本信息以外，" +
            "还可以对purchaseOrder中属于OneToMany关联的明细信息一同进行创建"
            + "注意：基于（PurchaseOrder）模型的创建操作传入的purchaseOrderJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PostMapping("")
    public ResponseModel create(
            @RequestBody @ApiParam(name = "purchaseOrder", value =
                    "相关的创建过程，http接口。请注意该创建过程除了可以创建purchaseOrder中的基本信息以外，" +
                            "还可以对purchaseOrder中属于OneToMany关联的明细信息一同进行创建"
                            + "注意：基于（PurchaseOrder）模型的创建操作传入的purchaseOrderJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
            ) PurchaseOrder purchaseOrder
    ) {
        // Only RuntimeException is caught. The try covers both the service call and building the
        // response, so a failure in either yields an error ResponseModel.
        try {
            PurchaseOrder current = purchaseOrderService.create(purchaseOrder);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Logging here keeps the full stack trace on the server, since the exception is not
            // rethrown after it is converted.
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程
     * 注意：基于模型（PurchaseOrder）的修改操作传入的purchaseOrderJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）
     *
     * @return 更新完成之后的purchaseOrder对象，注意，返回的对象仅包含该对象本身的属性信息，不包括任何关联信息
     */
    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
            "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，" +
            "但需要开发人员自行在Service层完善其更新过程"
            + "注意：基于模型（PurchaseOrder）的修改操作传入的purchaseOrderJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PatchMapping("")
    public ResponseModel update(
            @RequestBody @ApiParam(name = "purchaseOrder", value =
                    "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，" +
                            "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，" +
                            "但需要开发人员自行在Service层完善其更新过程"
                            + "注意：基于模型（PurchaseOrder）的修改操作传入的purchaseOrderJSON对象，其主键信息必须有值，服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
            ) PurchaseOrder purchaseOrder
    ) {
        try {
            // Same pattern as create: the whole deserialized body, including any OneToMany
            // collections, is handed to the service unchanged.
            PurchaseOrder current = purchaseOrderService.update(purchaseOrder);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 相关的查询过程，http接口。通过主键进行数据的查询
     *
     * @return 指定主键对应的purchaseOrder的对象，注意，返回的对象仅包含该对象本身的属性信息，不包括任何关联信息
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id
    ) {
        try {
            // The id comes from the path segment. Because literal paths outrank patterns in Spring
            // MVC, GET /findDetailsById reaches findDetailsById rather than this method with id
            // "findDetailsById".
            PurchaseOrder current = purchaseOrderService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 按照主键删除purchaseOrder，http接口
     */
    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping("/{id}")
    public ResponseModel deleteById(
            @PathVariable("id") @ApiParam(name = "id", value = "主键") String id
    ) {
        try {
            // Deletion has no result to return, so the body-less buildHttpResult variant is used.
            purchaseOrderService.deleteById(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * PurchaseOrder的findDetailsById方法的http接口
     */
    @ApiOperation(
            value = "按照PurchaseOrder实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。"
    )
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
            @RequestParam("id") @ApiParam("主键") String id
    ) {
        try {
            // Unlike /{id}, this endpoint takes the id as a query parameter, for example GET
            // /v1/purchaseOrder/findDetailsById?id=42.
            PurchaseOrder result = purchaseOrderService.findDetailsById(id);
            // Unlike the other handlers, this passes the property names productSet and
            // purchaseOrderFiles to buildHttpResultW. An association added to the detail query
            // would likely need its name listed here too to reach the response.
            return this.buildHttpResultW(result, "productSet", "purchaseOrderFiles");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 分页多条件查询
     */
    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认50")
    public ResponseModel findByConditions(
            @PageableDefault(50) Pageable pageable,
            @ApiParam(value = "查询条件") PurchaseOrderConditionDto purchaseOrderConditionDto
    ) {
        // Without a size parameter, the page size defaults to 50, and page numbers start at 0. For
        // example, ?page=1&size=20 asks for rows 20 to 39. The condition DTO has no @RequestBody,
        // so its fields bind from same-named query parameters.
        try {
            Page<PurchaseOrderVo> page = purchaseOrderService.findByConditions(pageable, purchaseOrderConditionDto);
            // The whole Page is wrapped, not only its content list.
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Approval is a PATCH with the id as a query parameter rather than a body. Any status rules
     * are left to the service.
     */
    @ApiOperation(value = "审批通过")
    @PatchMapping(value = "approve")
    public ResponseModel approve(
            @ApiParam("id") @RequestParam("id") String id
    ) {
        try {
            // No result object is returned on success, only the plain buildHttpResult response.
            purchaseOrderService.approve(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Reverses an approval through the same id-as-query-parameter shape as approve.
     */
    @ApiOperation(value = "撤回审批")
    @PatchMapping(value = "revocation")
    public ResponseModel revocation(
            @ApiParam("id") @RequestParam("id") String id
    ) {
        try {
            // Success again yields the body-less response, and the service call carries all state
            // handling.
            purchaseOrderService.revocation(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * DELETE /v1/purchaseOrder/cancel reaches this method, not deleteById with id "cancel",
     * because Spring MVC prefers the literal path over the /{id} pattern.
     */
    @ApiOperation(value = "取消采购单")
    @DeleteMapping(value = "/cancel")
    public ResponseModel cancel(@RequestParam("id") @ApiParam String id) {
        try {
            // Cancellation goes through its own service method rather than deleteById, so the two
            // DELETE endpoints stay separate operations.
            purchaseOrderService.cancel(id);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
