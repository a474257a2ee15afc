/*
 * Exposes receipt attachments over HTTP under /v1/receiptAttachment. It offers create and update
 * from a JSON body, lookup and deletion by an id in the path, and two detail queries keyed by a
 * request parameter. Every handler delegates to the injected ReceiptAttachmentService and wraps
 * the outcome in a ResponseModel using builders inherited from BaseController. Each handler
 * catches RuntimeException, logs it, and returns buildHttpResultForException's model instead of
 * rethrowing, so callers get a ResponseModel on failure too.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.entity.ReceiptAttachment;
import com.torvevio.empower.business.payment.service.ReceiptAttachmentService;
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
 * RESTful
 *
 */
@RestController
@RequestMapping(value = "/v1/receiptAttachment")
public class ReceiptAttachmentController extends BaseController {
    /**
     * Shared by all handlers and used only in their catch blocks.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReceiptAttachmentController.class);
    /**
     * Field injection means Spring must set this before any request is handled; the controller
     * adds no persistence logic of its own.
     */
    @Autowired
    private ReceiptAttachmentService receiptAttachmentService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receiptFile中的基本信息以外，还可以对receiptFile中属于OneToMany关联的明细信息一同进行创建注意：基于（ReceiptFile）模型的创建操作传入的receiptFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping(value = "")
    public ResponseModel create(@RequestBody @ApiParam(name = "receiptFile", value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receiptFile中的基本信息以外，还可以对receiptFile中属于OneToMany关联的明细信息一同进行创建注意：基于（ReceiptFile）模型的创建操作传入的receiptFileJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ReceiptAttachment receiptAttachment) {
        try {
            // The entity comes as deserialized from the body, and the object the service returns,
            // not the input, is what gets wrapped.
            ReceiptAttachment current = this.receiptAttachmentService.create(receiptAttachment);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            // Passing the exception as the last argument keeps its stack trace in the log. Only
            // RuntimeException is caught, so other throwables still reach Spring's own handling.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ReceiptFile）的修改操作传入的receiptFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PatchMapping(value = "")
    public ResponseModel update(@RequestBody @ApiParam(name = "receiptFile", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，虽然也会传入，但需要开发人员自行在Service层完善其更新过程注意：基于模型（ReceiptFile）的修改操作传入的receiptFileJSON对象，其主键信息必须有值，服务端将验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）") ReceiptAttachment receiptAttachment) {
        try {
            // PATCH hands the whole body to the service's update; any check that the id already
            // exists happens inside the service, not here.
            ReceiptAttachment current = this.receiptAttachmentService.update(receiptAttachment);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            // There is no not-found branch: whatever the service returns for an unknown id,
            // including null, goes straight to the builder.
            ReceiptAttachment current = this.receiptAttachmentService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @DeleteMapping(value = "/{id}")
    public ResponseModel deleteById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
        try {
            this.receiptAttachmentService.deleteById(id);
            // Deletion yields nothing to return, so the no-argument builder is used.
            return buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }


    @ApiOperation(value = "按照ReceiptFile实体中的（receiptInfo）关联的 收款单编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByReceiptInfo", method = RequestMethod.GET)
    public ResponseModel findDetailsByReceiptInfo(@RequestParam("receiptInfo") @ApiParam(value = "关联的 收款单编号") String receiptInfo) {
        try {
            // The Set may be empty when no attachment matches the given receiptInfo; that case is
            // not treated as an error.
            Set<ReceiptAttachment> result = this.receiptAttachmentService.findDetailsByReceiptInfo(receiptInfo);
            // Both detail endpoints pass the name "receiptInfo" to the two-argument builder,
            // unlike the basic endpoints, so a change here should be mirrored in findDetailsById.
            return buildHttpResultW(result, "receiptInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceiptFile实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam(value = "主键") String id) {
        try {
            // Unlike findById, this reads the id from a query parameter (?id=) and calls the
            // service's detail lookup rather than the plain one.
            ReceiptAttachment result = this.receiptAttachmentService.findDetailsById(id);
            return buildHttpResultW(result, "receiptInfo");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
