/*
 * Exposes the HTTP endpoints under /v1/receiptInfo that create receipt records, start a payment
 * again, confirm or cancel a receipt, and query receipts. Every handler delegates to the injected
 * ReceiptInfoService and wraps the result with buildHttpResultW, sometimes together with an array
 * of property names. Every handler wraps its work in the same try block: a RuntimeException from
 * the service or from argument conversion is logged with its stack trace and answered through
 * buildHttpResultForException instead of propagating. Extra inputs such as a verification code or
 * free-form query filters reach the service in an InvokeParams object, or as null when a handler
 * has none.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.service.ReceiptInfoService;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;
import com.torvevio.platform.script.context.InvokeParams;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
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
 * 对应业务表单名称为ReceiptInfo：收款信息表
 */
@RestController
@RequestMapping("/v1/receiptInfo")
public class ReceiptInfoController extends BaseController {

    /**
     * Shared by every handler to log the message and stack trace of a caught RuntimeException
     * before the error response is built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReceiptInfoController.class);

    /**
     * The single collaborator every endpoint here calls.
     */
    @Autowired
    private ReceiptInfoService receiptInfoService;

    /**
     * 新增收款单的操作过程，http接口。
     * 由单据发起支付
     * @param associatedCode 单据号，不能为空
     * @param amount 支付金额，不能为空
     * @param fundsChannelType 支付方式，不能为空。现金支付:4，信用支付:6
     * @return 返回新增结果
     */
	@ApiOperation("通过单据号新增收款单 现金支付:4，信用支付:6")
    @PostMapping("createByAssociatedCode")
    public ResponseModel createByAssociatedCode(
    		@ApiParam("单据号")
    		@RequestParam("associatedCode") String associatedCode,
    		@ApiParam("金额") 
    		@RequestParam("amount") BigDecimal amount, 
    		@ApiParam("支付类型")
    		@RequestParam("fundsChannelType") Integer fundsChannelType) {
        // The type conversion sits inside the try, so a RuntimeException from valueOfType is
        // answered through buildHttpResultForException, just as a service failure is.
        try {
            // The raw integer from the request is converted with FundsChannelType.valueOfType
            // before the call, and null is passed as the InvokeParams because this variant carries
            // no verification code.
            ReceiptInfoVo current = receiptInfoService.createByAssociatedCode(associatedCode,
                    amount, FundsChannelType.valueOfType(fundsChannelType), null);
            // The extra array names receivableInfo, receiptAttachments and extend for the builder,
            // and the code-based variant below passes the same three names.
            return buildHttpResultW(current, new String[]{"receivableInfo", "receiptAttachments", "extend"});
        } catch (RuntimeException e) {
            // Logging comes before the response is built, so the stack trace is recorded even
            // though the caller only sees the response model.
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 新增收款单的操作过程，http接口。
     * 由单据发起支付
     * @param associatedCode 单据号，不能为空
     * @param amount 支付金额，不能为空
     * @param fundsChannelType 支付方式，不能为空。现金支付:4，信用支付:6
     * @param validCode 验证码
     * @return 返回新增结果
     */
	@ApiOperation("通过单据号新增收款单 现金支付:4，信用支付:6")
    @PostMapping("createByAssociatedCodeAndValidCode")
    public ResponseModel createByAssociatedCodeAndValidCode(
    		@ApiParam("单据号")
    		@RequestParam("associatedCode") String associatedCode,
    		@ApiParam("金额") 
    		@RequestParam("amount") BigDecimal amount, 
    		@ApiParam("支付类型") 
    		@RequestParam("fundsChannelType") Integer fundsChannelType,
    		@ApiParam("验证码") 
    		@RequestParam("validCode") String validCode) {
        try {
        	// Unlike createByAssociatedCode, the service receives a non-null InvokeParams holding
        	// the verification code under the key "validCode"; otherwise the flow is identical.
        	InvokeParams params = new InvokeParams();
        	params.putInvokeParam("validCode", validCode);
            ReceiptInfoVo current = receiptInfoService.createByAssociatedCode(associatedCode,
                    amount, FundsChannelType.valueOfType(fundsChannelType), params);
            return buildHttpResultW(current, new String[]{"receivableInfo", "receiptAttachments", "extend"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 新增收款单的操作过程，http接口。
     * @param receiptDto 收款单信息，不能为空
     * @return 返回新增结果
     */
	@ApiOperation("通过单据号新增收款单")
    @PostMapping("createByReceiptDto")
    public ResponseModel createByDto(@RequestBody ReceiptDto receiptDto) {
        try {
            // Uses the DTO overload of create, which returns a ReceiptInfoVo rather than the
            // entity returned by the ReceiptInfo overload in create below.
            ReceiptInfoVo current = receiptInfoService.create(receiptDto);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * Both fundsChannel and validCode are optional here, and fundsChannel is passed to the service
     * as a raw Integer with no FundsChannelType conversion, unlike the creation endpoints.
     */
    @ApiOperation("通过单据号重新发起支付")
    @PostMapping("redo")
    public ResponseModel redoByReceiptCode(
    		@RequestParam("receiptCode") String receiptCode, 
    		@RequestParam(value = "fundsChannel", required = false) Integer fundsChannel, 
    		@ApiParam("验证码") 
    		@RequestParam(value = "validCode", required = false) String validCode) {
        try {
        	InvokeParams params = new InvokeParams();
        	// The key is put even when no validCode was sent, in which case the stored value is
        	// null.
        	params.putInvokeParam("validCode", validCode);
            ReceiptInfoVo current = receiptInfoService.redoByReceiptCode(receiptCode, fundsChannel, params);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }

    /**
     * 新增收款单的操作过程，http接口。
     * 由单据发起支付
     * @param receiptInfo 收款信息，不能为空
     * @return 返回新增结果
     */
	@ApiOperation("通过单据号新增收款单 现金支付:4，信用支付:6")
    @PostMapping("")
    public ResponseModel create(@RequestBody ReceiptInfo receiptInfo) {
        try {
            // Passes null for the second argument, so the service gets no extra invoke parameters
            // for this entity-based creation.
            ReceiptInfo current = receiptInfoService.create(receiptInfo, null);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
	@ApiOperation("通过单据号新增收款单(无需确认收款) 现金支付:4，信用支付:6")
    @PostMapping("createWithoutConfirm")
    public ResponseModel createWithoutConfirm(@RequestBody ReceiptInfo receiptInfo) {
        try {
            // Calls a separate service method rather than create with a flag, and passes no
            // InvokeParams.
            ReceiptInfo current = receiptInfoService.createWithoutConfirm(receiptInfo);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 新增收款单的操作过程，http接口。
     * @param customerCode 客户编号，不能为空
     * @param amount 支付金额，不能为空
     * @param fundsChannel 支付方式，不能为空。资金类型 1:支付宝 2:微信小程序支付 3:正扫码支付 4:现金支付 5:银行转账 6:信用支付 7:中金余额支付
     * @return 返回新增结果
     */
	@ApiOperation("通过客户编号新增收款单")
    @PostMapping("createByCustomerCode")
    public ResponseModel createByCustomerCode(
    		@ApiParam("客户编号")
    		@RequestParam("customerCode") String customerCode,
    		@ApiParam("金额") 
    		@RequestParam("amount") BigDecimal amount, 
    		@ApiParam("资金类型 1:支付宝 2:微信小程序支付 3:正扫码支付 4:现金支付 5:银行转账  6:信用支付 7:中金余额支付")
    		@RequestParam("fundsChannel") Integer fundsChannel) {
        try {
            // The channel code goes to the service as a raw Integer, with no
            // FundsChannelType.valueOfType conversion, and the InvokeParams argument is null.
            ReceiptInfoVo current = receiptInfoService.createByCustomerCodeAndFundsChannels(customerCode, amount,
                    fundsChannel, null);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /***
     * @param receiptCode 收款单号
     * @return 返回确认结果
     */
	@ApiOperation("确认收款信息")
	@PostMapping("confirm")
    public ResponseModel confirm(
    		@ApiParam("收款单号") 
    		@RequestParam("receiptCode") String receiptCode) {
        try {
            // The receipt is identified only by its receipt code, and the service returns the
            // resulting entity.
            ReceiptInfo current = receiptInfoService.confirm(receiptCode);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /***
     * @param receiptCode 收款单号
     * @return 返回取消结果
     */
	@ApiOperation("取消收款信息")
	@PostMapping("cancel")
    public ResponseModel cancel(
    		@ApiParam("收款单号") 
    		@RequestParam("receiptCode") String receiptCode) {
        try {
            // Cancellation is looked up by receipt code through cancelByReceiptCode, and the
            // returned entity is sent back.
            ReceiptInfo current = receiptInfoService.cancelByReceiptCode(receiptCode);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    

    /**
     * 相关的查询过程，http接口。通过主键进行数据的查询
     *
     * @param id 主键
     * @return 返回查询结果
     */
	@ApiOperation("相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
    public ResponseModel findById(
    		@PathVariable("id")
    		@ApiParam(name = "id", value = "主键") 
            String id) {
        try {
            // The path segment is passed to the service unchanged as a String id.
            ReceiptInfo current = receiptInfoService.findById(id);
            return buildHttpResultW(current);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照ReceiptInfo实体中的（receivableInfo）关联的 应收账款编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     * @param receivableInfo 关联的 应收账款编号
     * @return 返回符合条件的所有符合条件的数据集合
     */
	@ApiOperation("按照ReceiptInfo实体中的（receivableInfo）关联的 应收账款编号进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsByReceivableInfo", method = RequestMethod.GET)
    public ResponseModel findDetailsByReceivableInfo(
    		@RequestParam("receivableInfo") 
    		@ApiParam("关联的 应收账款编号") 
    		String receivableInfo) {
        try {
            // The service returns a Set, and receivableInfo is the one property name passed to the
            // builder here.
            Set<ReceiptInfo> result = receiptInfoService.findDetailsByReceivableInfo(receivableInfo);
            return buildHttpResultW(result, new String[]{"receivableInfo"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照ReceiptInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。
     * @param id 主键
     * @return 返回查询结果
     */
	@ApiOperation("按照ReceiptInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
    @RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
    public ResponseModel findDetailsById(
    		@RequestParam("id") 
    		@ApiParam("主键") 
    		String id) {
        try {
            // Passes receivableInfo and receiptAttachments to the builder, the same names used by
            // findDetailsByReceiptCode.
            ReceiptInfo result = receiptInfoService.findDetailsById(id);
            return buildHttpResultW(result, new String[]{"receivableInfo","receiptAttachments"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照ReceiptInfo实体中的（receiptCode）收款单流水编号进行查询
     * @param receiptCode 收款单流水编号
     * @return 返回查询结果
     */
	@ApiOperation("按照ReceiptInfo实体中的（receiptCode）收款单流水编号进行查询")
    @RequestMapping(value = "/findByReceiptCode", method = RequestMethod.GET)
    public ResponseModel findByReceiptCode(
    		@RequestParam("receiptCode") 
    		@ApiParam("收款单流水编号") 
            String receiptCode) {
        try {
            // Unlike findDetailsByReceiptCode below, no property-name array is passed to the
            // builder.
            ReceiptInfo result = receiptInfoService.findByReceiptCode(receiptCode);
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照ReceiptInfo实体中的（receiptCode）收款单流水编号进行查询
     * @param receiptCode 收款单流水编号
     * @return 返回查询结果
     */
	@ApiOperation("按照ReceiptInfo实体中的（receiptCode）收款单流水编号进行查询")
    @RequestMapping(value = "/findDetailsByReceiptCode", method = RequestMethod.GET)
    public ResponseModel findDetailsByReceiptCode(
    		@RequestParam("receiptCode") 
    		@ApiParam("收款单流水编号") 
            String receiptCode) {
        try {
            // Same lookup key as findByReceiptCode, but it goes through the service's details
            // method and passes receivableInfo and receiptAttachments to the builder.
            ReceiptInfo result = receiptInfoService.findDetailsByReceiptCode(receiptCode);
            return buildHttpResultW(result, new String[]{"receivableInfo","receiptAttachments"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * 按照ReceiptInfo实体中的（customerCode）客户编号进行查询
     * @param customerCode 客户编号
     * @param fundsChannels 资金渠道编号 1：支付宝 2：微信小程序支付 3：正扫码支付 4：现金支付 5：银行转账  6：信用支付 7：中金余额支付
     * @return 返回符合条件的所有符合条件的数据集合
     */
	@ApiOperation("按照ReceiptInfo实体中的（customerCode）客户编号进行查询")
	@RequestMapping(value = "/findWaitForByCustomerCodeAndFundsChannels", method = RequestMethod.GET)
    public ResponseModel findWaitForByCustomerCodeAndFundsChannels(
    		@RequestParam("customerCode") 
    		@ApiParam("客户编号") 
    		String customerCode,
    		@RequestParam("fundsChannel") 
    		@ApiParam("资金渠道编号 1：支付宝 2：微信小程序支付 3：正扫码支付 4：现金支付 5：银行转账 6：信用支付 7：中金余额支付") 
    		List<Integer> fundsChannels) {
        try {
            // Spring binds every fundsChannel request parameter into the list, so
            // ?fundsChannel=4&fundsChannel=6 arrives as [4, 6].
            List<ReceiptInfo> result = receiptInfoService.findWaitForByCustomerCodeAndFundsChannels(customerCode, fundsChannels);
            return buildHttpResultW(result, new String[]{"receivableInfo"});
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    /**
     * 收款信息列表(分页条件查询)
     */
    @GetMapping("findByConditions")
    @ApiOperation(value = "多条件分页查询",notes = "分页参数为page和size，page从0开始，size默认10;"
    		+ "receiptStatus:收款单状态，收款时间：startTime开始时间|endTime结束时间，account当前业务员账号")
    public ResponseModel findByConditions(@PageableDefault(10) Pageable pageable, HttpServletRequest request){
        // The pageable fills in size 10 when none is given, and all query parameters are then also
        // copied into a map of filter conditions.
        try {
        	Map<String, Object> params = new HashMap<>();
            // Every parameter name is read, including page and size, so the pagination values also
            // appear in the condition map.
            Enumeration<String> names = request.getParameterNames();
            if(names != null) {
				while(names.hasMoreElements()) {
					String name = names.nextElement();
					String[] values = request.getParameterValues(name);
					// A parameter with one value is stored as a String and one with several values
					// as a String[]; for example receiptStatus=1 gives "1", and
					// account=a&account=b gives {"a","b"}. Names with a null value array are
					// skipped.
					if(values != null && values.length == 1) {
						params.put(name, values[0]);
					} else if(values != null && values.length > 1) {
						params.put(name, values);
					}
				}
			}
            InvokeParams conditions = new InvokeParams();
    		// The flattened map is handed to the service as InvokeParams, and the keys the service
    		// reads, such as receiptStatus, startTime, endTime and account, are not checked here.
    		conditions.putInvokeParams(params);
            Page<ReceiptInfoVo> page = receiptInfoService.findByConditions(pageable, conditions);
            // The page of view objects is built with receivableAccount and receivableInfo as the
            // named properties.
            return buildHttpResultW(page,new String[]{"receivableAccount","receivableInfo"});
        }catch (RuntimeException e){
            LOGGER.error(e.getMessage(),e);
            return buildHttpResultForException(e);
        }
    }
    
    /**
     * Builds the condition map exactly as findByConditions does, so the same filter parameters
     * apply; the service returns a single BigDecimal total instead of a page.
     */
    @GetMapping("findTotalByConditions")
    @ApiOperation("根据筛选条件查询已付金额统计")
    public ResponseModel findTotalByConditions(@PageableDefault(10) Pageable pageable, HttpServletRequest request) {
        try {
        	Map<String, Object> params = new HashMap<>();
            Enumeration<String> names = request.getParameterNames();
            if(names != null) {
				while(names.hasMoreElements()) {
					String name = names.nextElement();
					String[] values = request.getParameterValues(name);
					if(values != null && values.length == 1) {
						params.put(name, values[0]);
					} else if(values != null && values.length > 1) {
						params.put(name, values);
					}
				}
			}
            InvokeParams conditions = new InvokeParams();
            conditions.putInvokeParams(params);
        	// The pageable is still passed to the service along with the conditions, even though
        	// the result is a single amount.
        	BigDecimal receivedAmountTotal = receiptInfoService.findTotalByConditions(pageable, conditions);
        	return buildHttpResultW(receivedAmountTotal);
        } catch (RuntimeException e) {
        	LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
}
