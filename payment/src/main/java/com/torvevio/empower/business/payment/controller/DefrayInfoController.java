/*
 * Exposes HTTP endpoints under /v1/defrayInfo for creating, confirming, cancelling and querying
 * DefrayInfo records. Each handler turns its request input into arguments and makes one call to
 * DefrayInfoService. It then wraps the returned entity, set, page or amount with the inherited
 * buildHttpResultW. The two condition queries first copy the request parameters into a map and
 * wrap it in InvokeParams before the call. Each handler catches RuntimeException, logs it and
 * answers with buildHttpResultForException, so those failures come back as a response body instead
 * of reaching Spring's error handling.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.vo.DefrayInfoVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 付款单控制器
 *
 * @see BaseController
 */

@RestController
@RequestMapping(value = "/v1/defrayInfo")
public class DefrayInfoController extends BaseController {

    /**
     * Each handler logs the caught exception here with its full stack trace before it builds the
     * error response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DefrayInfoController.class);

    /**
     * Every endpoint delegates to this one service, and the controller keeps no other state, so
     * requests share only what the service itself holds.
     */
    @Autowired
    private DefrayInfoService defrayInfoService;

    /**
     * 新增付款单
     *
     * @param associatedCode 支付对象的单据号，例如(应收账款单Id)
     * @param amount 付款金额
     * @param fundsChannelType 支付类型 现金支付:4，信用支付:6
     * @return 建立的付款单实体对象
     */
    @PostMapping("createByAssociatedCode")
    @ApiOperation(value = "通过单据号新增付款单 现金支付:4，信用支付:6")
    public ResponseModel createByAssociatedCode(@RequestParam("associatedCode") @ApiParam("单据号") String associatedCode,
                                                @RequestParam("amount") @ApiParam("金额") BigDecimal amount,
                                                @RequestParam("fundsChannelType") @ApiParam("支付类型")Integer fundsChannelType) {
        // The integer channel code is converted to FundsChannelType inside the try, so a
        // RuntimeException from that conversion is logged and returned like a service failure. A
        // missing parameter or a non-numeric amount is rejected by Spring's binding before this
        // method runs and never reaches the catch.
        try{
            DefrayInfo current = this.defrayInfoService.createByAssociatedCode(associatedCode, amount, FundsChannelType.valueOfType(fundsChannelType));
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 新增付款单
     *
     * @param defrayInfo
     * 付款单实体对象
     *
     * @return
     * 付款单
     */
    @PostMapping(value = "")
    @ApiOperation(value = "通过单据号新增付款单 现金支付:4，信用支付:6")
    public ResponseModel create(@RequestBody DefrayInfo defrayInfo) {
        // The whole DefrayInfo is bound from the JSON body and handed to the service unchanged,
        // with no checks here, so any field validation happens in the service.
        try{
            DefrayInfo current = this.defrayInfoService.create(defrayInfo);
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 新增收款单(无需确认收款)
     *
     * @param defrayInfo
     * 付款单实体对象
     *
     * @return
     * 付款单
     */
    @PostMapping(value = "createWithoutConfirm")
    @ApiOperation(value = "通过单据号新增收款单(无需确认收款) 现金支付:4，信用支付:6")
    public ResponseModel createWithoutConfirm(@RequestBody DefrayInfo defrayInfo) {
        // Same flow as create, but the body is routed to createWithoutConfirm, so which records
        // skip confirmation is decided entirely by the service.
        try{
            DefrayInfo current = this.defrayInfoService.createWithoutConfirm(defrayInfo);
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 确认付款信息
     *
     * @param defrayCode 付款单号
     * @return 付款实体对象
     */
    @PostMapping("confirm")
    @ApiOperation(value = "确认付款信息")
    public ResponseModel confirm(@RequestParam("defrayCode") @ApiParam("付款单号") String defrayCode) {
        // Takes the defrayCode request parameter rather than the id path variable that findById
        // uses, so callers must hold the record's code, not its key.
        try{
            DefrayInfo current = this.defrayInfoService.confirm(defrayCode);
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 取消付款信息
     *
     * @param defrayCode
     * 付款单号
     *
     * @return
     * 付款实体对象
     */
    @PostMapping("cancel")
    @ApiOperation(value = "取消付款信息")
    public ResponseModel cancel(@RequestParam("defrayCode") @ApiParam("付款单号") String defrayCode) {
        try{
            // Delegates to cancelByDefrayCode and returns the record the service hands back after
            // cancelling.
            DefrayInfo current = this.defrayInfoService.cancelByDefrayCode(defrayCode);
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
    @GetMapping(value = "/{id}")
    public ResponseModel findById(@PathVariable("id") @ApiParam(name = "id", value = "主键") String id){
        try{
            // The id is taken from the URL path: GET /v1/defrayInfo/abc passes "abc", and whatever
            // the service returns is passed straight to buildHttpResultW.
            DefrayInfo current = this.defrayInfoService.findById(id);
            return this.buildHttpResultW(current);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照DefrayInfo实体中的（paymentInfo）关联的 应收账款编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByPaymentInfo", method = RequestMethod.GET)
    public ResponseModel findDetailsByReceivableInfo(@RequestParam("paymentInfo") @ApiParam("关联的 应付账款编号") String paymentInfo){
        try{
            // The result is a Set, so entries equal under DefrayInfo's equality appear once in the
            // response.
            Set<DefrayInfo> result = this.defrayInfoService.findDetailsByPaymentInfo(paymentInfo);
            // Only the name paymentInfo is passed to the builder here, while the single-record
            // detail lookups below also pass defrayAttachments.
            return this.buildHttpResultW(result, "paymentInfo");
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceiptInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(@RequestParam("id") @ApiParam("主键") String id){
        try{
            DefrayInfo result = this.defrayInfoService.findDetailsById(id);
            // The two detail lookups pass paymentInfo and defrayAttachments to buildHttpResultW,
            // while findByDefrayCode passes no names. Those names are the only difference in how
            // their responses are built.
            return this.buildHttpResultW(result, "paymentInfo", "defrayAttachments");
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }


    @ApiOperation(value = "按照ReceiptInfo实体中的（defrayCode）收款单流水编号进行查询")
    @RequestMapping(value = "/findByDefrayCode", method = RequestMethod.GET)
    public ResponseModel findByReceiptCode(@RequestParam("defrayCode") @ApiParam("收款单流水编号") String defrayCode){
        try{
            // Same lookup key as findDetailsByReceiptCode, but no property names are handed to the
            // builder.
            DefrayInfo result = this.defrayInfoService.findByDefrayCode(defrayCode);
            return this.buildHttpResultW(result);
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @ApiOperation(value = "按照ReceiptInfo实体中的（defrayCode）收款单流水编号进行查询（详情）")
    @RequestMapping(value = "/findDetailsByDefrayCode", method = RequestMethod.GET)
    public ResponseModel findDetailsByReceiptCode(@RequestParam("defrayCode") @ApiParam("收款单流水编号") String defrayCode){
        try{
            DefrayInfo result = this.defrayInfoService.findDetailsByDefrayCode(defrayCode);
            return this.buildHttpResultW(result, "paymentInfo", "defrayAttachments");
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    @GetMapping(value = "findByConditions")
    @ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10;"
            + "receiptStatus:收款单状态，" + "收款时间：startTime开始时间|endTime结束时间，")
    public ResponseModel findByConditions(
            @PageableDefault(10) Pageable pageable, HttpServletRequest request) {
        try{
            // The map takes every request parameter, including page and size, which also feed the
            // Pageable. For ?status=1&type=a&type=b it holds status as "1" and type as the array
            // ["a","b"].
            Map<String, Object> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            // getParameterNames may return null, for example under some servlet wrappers; in that
            // case the map stays empty and the service receives no conditions.
            if (names != null) {
                while (names.hasMoreElements()) {
                    String name = names.nextElement();
                    String[] values = request.getParameterValues(name);
                    // A single value is stored as a plain String and repeated values as a
                    // String[]. A name with no values (null or empty array) is left out of the
                    // map.
                    if (values != null && values.length == 1) {
                        params.put(name, values[0]);
                    } else if (values != null && values.length > 1) {
                        params.put(name, values);
                    }
                }
            }
            // The flattened map is wrapped in InvokeParams, which is the condition type the
            // service query expects.
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(params);
            Page<DefrayInfoVo> page = this.defrayInfoService.findByConditions(pageable,conditions);
            // fundsAccount and paymentInfo are passed with the page so the builder receives those
            // property names for every DefrayInfoVo in it.
            return this.buildHttpResultW(page,"fundsAccount","paymentInfo");
        }
        catch(RuntimeException e){
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }

    /**
     * 根据筛选条件查询，查询已付款项，总金额统计
     * @param pageable
     * 分页参数
     * @param request
     * 参数
     * @return
     * 已付金额统计
     */
    @GetMapping(value = "findTotalByConditions")
    @ApiOperation("根据筛选条件查询已付金额统计")
    public ResponseModel findTotalByConditions(@PageableDefault(10) Pageable pageable, HttpServletRequest request){
        try{
            // Builds the same parameter map as findByConditions, one String or String[] per name,
            // so both endpoints accept the same filters.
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
            // The pageable, size 10 when none is given, is still passed along, but only one
            // BigDecimal total comes back and is returned as the response data.
            BigDecimal payedAmountTotal = this.defrayInfoService.findTotalByConditions(pageable, conditions);
            return this.buildHttpResultW(payedAmountTotal);
        }
        catch (RuntimeException e) {
            DefrayInfoController.LOGGER.error(e.getMessage(), e);
            return this.buildHttpResultForException(e);
        }
    }



}
