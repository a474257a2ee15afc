/*
 * Exposes HTTP endpoints under /v1/receivableInfo that create and look up receivable records, each
 * handing its work to the injected ReceivableInfoService and wrapping the result with the
 * BaseController response builders. The single create path always sets the receivable type to
 * OTHER, while the lookups fetch by id, receivable code, associated code or customer code. The two
 * paged searches copy every request parameter into a map, wrap it in InvokeParams and pass it to
 * the service with the Pageable. Every endpoint catches RuntimeException, logs it and returns an
 * exception response instead of rethrowing.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.common.enums.ReceivableType;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.vo.AssociatedReceivableVo;
import com.torvevio.empower.business.payment.vo.CustomerReceivableVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * ReceivableInfo's Controller.
 *
 */
@RestController
@RequestMapping("/v1/receivableInfo")
public class ReceivableInfoController extends BaseController {

    /**
     * Shared by every endpoint to log the message and stack trace of a caught exception.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReceivableInfoController.class);

    /**
     * Injected by Spring; the controller holds no other state, so every endpoint's behavior comes
     * from this service.
     */
    @Autowired
    private ReceivableInfoService receivableInfoService;

    @ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receiptInfo中的基本信息以外，还可以对receiptInfo中属于OneToMany关联的明细信息一同进行创建"
        + "注意：基于（ReceiptInfo）模型的创建操作传入的receiptInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。"
        + "另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
    @PostMapping
    public ResponseModel create(
            @ApiParam("客户编号")
            @RequestParam("customerCode") String customerCode,
            @ApiParam(value = "关联单据号", required = false)
            @RequestParam(value = "associatedCode", required = false) String associatedCode,
            @RequestParam("amount") BigDecimal amount) {
        // This try/catch shape repeats in every endpoint: a RuntimeException from the service is
        // logged and turned into an error ResponseModel, so none propagates out of the handler;
        // Errors and failures during parameter binding happen outside this block and are not
        // caught here.
        try {
            // The type is always OTHER here; associatedCode is optional, so the service receives
            // null when the caller omits it.
            ReceivableInfo current = this.receivableInfoService.createByAssociatedCode(customerCode, associatedCode,
                amount, ReceivableType.OTHER);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping("/{id}")
    public ResponseModel findById(
            @PathVariable("id")
            @ApiParam(name = "id", value = "主键") String id) {
        try {
            ReceivableInfo current = this.receivableInfoService.findById(id);
            return this.buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceivableInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id) {
        try {
            // Uses a separate service lookup from findById; the two endpoints differ only in which
            // service method loads the record.
            ReceivableInfo result = this.receivableInfoService.findDetailsById(id);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceivableInfo实体中的（receivableCode）应收账款流水编号进行查询")
    @RequestMapping(value = "/findByReceivableCode", method = RequestMethod.GET)
    public ResponseModel findByReceivableCode(
            @RequestParam("receivableCode") @ApiParam("应收账款流水编号") String receivableCode) {
        try {
            ReceivableInfo result = this.receivableInfoService.findByReceivableCode(receivableCode);
            return this.buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceivableInfo实体中的（AssociatedCode）关联编号进行查询")
    @RequestMapping(value = "/findByAssociatedCode", method = RequestMethod.GET)
    public ResponseModel findByAssociatedCode(
            @RequestParam("associatedCode") @ApiParam("关联编号") String associatedCode) {
        try {
            ReceivableInfo result = this.receivableInfoService.findByAssociatedCode(associatedCode);
            // Unlike the other lookups, the builder is also given the name receiptInfos alongside
            // the result.
            return this.buildHttpResultW(result, "receiptInfos");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * Paging comes from the page and size query parameters, with size defaulting to 10 when
     * absent.
     */
    @GetMapping("findByConditionsForAssociated")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10,"
        + "receivableStatus:应收账款单状态 1：未收款, 2：部分收款，3：已收款 "
        + "startTime:开始时间 endTime:结束时间 receivableCode:应收账款单编号")
    public ResponseModel findByConditionsForAssociated(@PageableDefault(10) Pageable pageable,
                                            HttpServletRequest request) {
        try {
            // Copies all query parameters, page and size included, into a map: a single value is
            // stored as a String and a repeated one as a String[], so receivableCode=R1 gives "R1"
            // while receivableStatus=1&receivableStatus=2 gives {"1","2"}; a name whose value
            // array is null or empty is left out.
            Map<String, Object> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            if (names != null) {
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    String[] values = request.getParameterValues(name);
                    if (values != null && values.length == 1) {
                        params.put(name, values[0]);
                    } else if (values != null && values.length > 1) {
                        params.put(name, values);
                    }
                }
            }
            // The service receives the filters only through this InvokeParams wrapper, together
            // with the Pageable.
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(params);
            Page<AssociatedReceivableVo> page = receivableInfoService.findByConditionsForAssociated(pageable, conditions);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping("findByConditionsForCustomer")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10")
    public ResponseModel findByConditionsForCustomer(@PageableDefault(10) Pageable pageable,
        HttpServletRequest request) {
        try {
            // Same parameter copying as findByConditionsForAssociated; a change to one loop has to
            // be mirrored in the other for both searches to read filters alike.
            Map<String, Object> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            if (names != null) {
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    String[] values = request.getParameterValues(name);
                    if (values != null && values.length == 1) {
                        params.put(name, values[0]);
                    } else if (values != null && values.length > 1) {
                        params.put(name, values);
                    }
                }
            }
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(params);
            Page<CustomerReceivableVo> page =
                receivableInfoService.findByConditionsForCustomer(pageable, conditions);
            return this.buildHttpResultW(page);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping("findAggregationByCustomerCode")
    @ApiOperation("根据客户编号查询客户应收账款信息")
    public ResponseModel findAggregationByCustomerCode(@RequestParam("customerCode") @ApiParam("客户编号") String customerCode) {
        try {
            // Returns a single CustomerReceivableVo for the customer rather than a page, using the
            // same value type as the per-customer search.
            CustomerReceivableVo customerReceivableVo = receivableInfoService.findAggregationByCustomerCode(customerCode);
            return this.buildHttpResultW(customerReceivableVo);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }
}
