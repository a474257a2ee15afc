/*
 * Handles the lifecycle of return orders over HTTP under /v1/returnInfo: pre-authorization,
 * creation, update, cancellation, receiving goods, auditing, lookup by return code and approval
 * based on a delivery order. Each handler forwards its parameters to ReturnInfoService unchanged
 * and maps the outcome into a ResponseModel, logging and converting any RuntimeException.
 * According to the operation descriptions, preCreate must be called before create, because
 * creation uses the pre-authorization it returns to reject repeated submissions.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.dto.AuthorizeDto;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.service.ReturnInfoService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Cancel, receive, audit and findByReturnCode identify a return order by its business return code,
 * not by its primary key.
 */
@RestController
@RequestMapping(value = "/v1/returnInfo")
public class ReturnInfoController extends BaseController {
    /**
     * 日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReturnInfoController.class);
    /**
     * Business Service
     */
    @Autowired
    private ReturnInfoService returnInfoService;

    @ApiOperation(
        "由于退货单使用创建授权标签来避免重复提交的问题。"
         + "所以在创建退货单前，需要使用该方法获得预授权。预授权成功后，"
         + "才能通过预授权信息进行添加，"
    )
    @PostMapping("/preCreate")
    public ResponseModel preCreate() {
        try {
            // The string from the service is sent back as the response payload, and the client
            // needs it before calling create.
            String prefix = returnInfoService.preCreate();
            return this.buildHttpResultW(prefix);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(
        "相关的创建过程，http接口。请注意该创建过程"
        + "除了可以创建returnInfo中的基本信息以外，还可以对returnInfo中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（ReturnInfo）模型的创建操作传入的returnInfoJSON对象，其主键信息不能有值，"
        + "服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PostMapping("")
    public ResponseModel create(@RequestBody @ApiParam(name = "returnInfo", value = "相关的创建过程，http接口。请注意该创建过程"
        + "除了可以创建returnInfo中的基本信息以外，还可以对returnInfo中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（ReturnInfo）模型的创建操作传入的returnInfoJSON对象，其主键信息不能有值，"
        + "服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    ) ReturnInfo returnInfo) {
        try {
            // The literal true is always passed as the service's second create argument, so every
            // HTTP create reaches the service with that flag set.
            ReturnInfo current = this.returnInfoService.create(returnInfo,true);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(
        "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
        + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
        + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（ReturnInfo）的修改操作传入的returnInfoJSON对象，其主键信息必须有值，"
        + "服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    )
    @PatchMapping("")
    public ResponseModel update(@RequestBody @ApiParam(name = "returnInfo", value = "相关的更新过程，http接口。请注意该更新过程只会更新在模型层被标记为了updateable的属性，"
        + "包括一般属性、ManyToOne和OneToOne性质的关联属性，而ManyToMany、OneToMany的关联属性，"
        + "虽然也会传入，但需要开发人员自行在Service层完善其更新过程"
        + "注意：基于模型（ReturnInfo）的修改操作传入的returnInfoJSON对象，其主键信息必须有值，"
        + "服务端将会验证这个主键值是否已经存在。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）"
    ) ReturnInfo returnInfo) {
        try {
            // The body is passed on as is with no extra argument, so any checking of the key and
            // of updateable fields happens inside the service.
            ReturnInfo current = this.returnInfoService.update(returnInfo);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
    @ApiOperation(
        value = "相按照指定的退货单业务编号，对指定的退货单进行作废。",
        notes = "注意，只有退货单处于“待审核”，且“未完成”审核的状态，并且付款状态为“未付款”，才能进行修改。")
    @PostMapping(value = "/cancel")
    public ResponseModel cancel(
        @RequestParam(value = "returnCode") @ApiParam(name="returnCode",value="指定的退货单业务编号") String returnCode) {
        try {
            // Whatever ReturnInfo the service returns is sent back as the payload.
            ReturnInfo current = returnInfoService.cancel(returnCode);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相按照指定的退货单业务编号，对指定的退货单进行收货")
    @PostMapping(value = "/receive")
    public ResponseModel receive(@RequestParam(value = "returnCode") @ApiParam(name="returnCode",value="指定的退货单业务编号")
     String returnCode, @RequestParam(value = "warehouseCode", required = false) @ApiParam(name="warehouseCode",value="指定的仓库编号") String warehouseCode) {
        try {
            // warehouseCode is optional, so it reaches the service as null when the client leaves
            // it out.
            returnInfoService.receive(returnCode, warehouseCode);
            // The response carries no payload; success is shown only by no exception having been
            // thrown.
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "退货单审核")
    @PostMapping(value = "/audit")
    public ResponseModel audit(@RequestParam(value = "returnCode") @ApiParam(name="returnCode",value="指定的退货单业务编号")
     String returnCode, @RequestParam(value = "auditStatus") @ApiParam(name="auditStatus",value="审核信息") String auditStatus,
     @RequestParam(name = "comments", required = false) @ApiParam(name="comments",value="审核意见") String comments) {
        try {
            // auditStatus is required and forwarded as a raw string, while comments is optional
            // and may be null; the service decides what the status value means.
            returnInfoService.audit(returnCode, auditStatus, comments);
            return this.buildHttpResult();
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("按照ReturnInfo实体中的（returnCode）退货单编号进行查询")
    @RequestMapping(value = "/findByReturnCode", method = RequestMethod.GET)
    public ResponseModel findByReturnCode(
        @RequestParam(value = "returnCode") @ApiParam("退货单编号") String returnCode
    ) {
        try {
            // Looks up by the business return code rather than the primary key, unlike the
            // id-based endpoints of the order product controller.
            ReturnInfo result = this.returnInfoService.findByReturnCode(returnCode);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation("基于发货单的订单核准退货")
    @PostMapping("/orderApproval")
    public ResponseModel orderApproval(@RequestBody @ApiParam("核准dto") AuthorizeDto dto) {
        try {
            // The AuthorizeDto is read from the JSON request body; as with receive and audit,
            // success yields an empty response.
            returnInfoService.orderApproval(dto);
            return buildHttpResult();
        } catch (RuntimeException e) {
            // As in every handler here, only RuntimeException is caught, and it is logged with its
            // stack trace before the error response is built.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
