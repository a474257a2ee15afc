/*
 * REST endpoints under /v1/paymentInfo create payment records and look them up, each handing its
 * work to PaymentInfoService and wrapping the result with buildHttpResultW from BaseController.
 * Every handler catches RuntimeException, logs it with its stack trace, and returns the response
 * built by buildHttpResultForException instead of letting the error propagate. The two paged
 * searches copy all request parameters into a map, wrap it in InvokeParams and pass it with the
 * Pageable to the service. The only state the handlers share is the injected service and the
 * logger.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.common.enums.PaymentType;
import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.empower.business.payment.vo.AssociatedPaymentVo;
import com.torvevio.empower.business.payment.vo.CustomerPaymentVo;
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

@RestController
@RequestMapping("/v1/paymentInfo")
public class PaymentInfoController extends BaseController {
	/**
	 * Used only in the catch blocks, where it records the exception message together with the full
	 * stack trace before the error response is built.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentInfoController.class);

	/**
	 * Injected by Spring; every handler delegates its lookup or write to this service.
	 */
	@Autowired
	private PaymentInfoService paymentInfoService;

	@ApiOperation(value = "相关的创建过程，http接口。请注意该创建过程除了可以创建receiptInfo中的基本信息以外，还可以对PaymentInfo中属于OneToMany关联的明细信息一同进行创建"
			+ "注意：基于（PaymentInfo）模型的创建操作传入的PaymentInfoJSON对象，其主键信息不能有值，服务端将会自动为其赋予相关值。另外，创建操作成功后，系统将返回该对象的基本信息（不包括任何关联信息）")
	@PostMapping("")
	public ResponseModel create(
			@ApiParam(value = "客户编号") @RequestParam(name = "customerCode") String customerCode,
			@ApiParam(value = "关联单据号", required = false) @RequestParam(name = "associatedCode", required = false) String associatedCode,
			@RequestParam(name = "amount") BigDecimal amount) {
		try {
			// associatedCode is optional and may arrive as null, while customerCode and amount are
			// required request parameters; the payment type is fixed to OTHER for records created
			// through this endpoint.
			PaymentInfo current = paymentInfoService.createByAssociatedCode(customerCode, associatedCode, amount,PaymentType.OTHER);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			// Logging here keeps the stack trace in the server log, while the client only receives
			// what buildHttpResultForException puts in the response.
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "相关的查询过程，http接口。通过主键进行数据的查询")
	@GetMapping("/{id}")
	public ResponseModel findById(
			@PathVariable("id") @ApiParam(name = "id", value = "主键") String id) {
		try {
			PaymentInfo current = paymentInfoService.findById(id);
			return buildHttpResultW(current);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@ApiOperation(value = "按照ReceivableInfo实体中的（id）主键进行查询明细查询，查询的明细包括当前业务表单所有的关联属性。")
	@RequestMapping(value = "/findDetailsById", method = RequestMethod.GET)
	public ResponseModel findDetailsById(
			@RequestParam("id") @ApiParam("主键") String id) {
		try {
			PaymentInfo result = paymentInfoService.findDetailsById(id);
			
			return buildHttpResultW(result);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

    @ApiOperation(value = "按照ReceivableInfo实体中的（receivableCode）应付账款流水编号进行查询")
    @RequestMapping(value = "/findByPaymentCode", method = RequestMethod.GET)
    public ResponseModel findByReceivableCode(
            @RequestParam("paymentCode") @ApiParam("应付账款流水编号") String paymentCode) {
        try {
            PaymentInfo result = paymentInfoService.findByPaymentCode(paymentCode);
            
            return buildHttpResultW(result);
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
    
    @ApiOperation(value = "按照ReceivableInfo实体中的（AssociatedCode）关联编号进行查询")
    @RequestMapping(value = "/findByAssociatedCode", method = RequestMethod.GET)
    public ResponseModel findByAssociatedCode(
            @RequestParam("associatedCode") @ApiParam("关联编号") String associatedCode) {
        try {
            PaymentInfo result = paymentInfoService.findByAssociatedCode(associatedCode);
            
            // Unlike the other single-record lookups, this passes the property name defrayInfos as
            // an extra argument to buildHttpResultW.
            return buildHttpResultW(result,"defrayInfos");
        } catch (RuntimeException e) {
            LOGGER.error(e.getMessage(), e);
            return buildHttpResultForException(e);
        }
    }
	@GetMapping("findByConditionsForAssociated")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10" +
			",paymentStatus:应付账款单状态 1：未付款, 2：部分付款，3：已付款 startTime:开始时间 endTime:结束时间 paymentCode:应付账款单编号")
	public ResponseModel findByConditionsForAssociated(
			@PageableDefault(value = 10) Pageable pageable,
			HttpServletRequest request) {
		try {
			// Request parameters are flattened by hand so the service can read filters by name.
			Map<String, Object> params = new HashMap<>();
			Enumeration<String> names = request.getParameterNames();
			// Guards against a request that reports no parameter-name enumeration at all.
			if (names != null) {
				while (names.hasMoreElements()) {
					String name = names.nextElement();
					String[] values = request.getParameterValues(name);
					// A parameter with one value is stored as a String and one with several values
					// as a String[], so readers of the map must handle both types. For example,
					// paymentStatus=1&paymentCode=A&paymentCode=B yields paymentStatus to "1" and
					// paymentCode to ["A","B"]. Parameters whose value array is null or empty are
					// left out.
					if (values != null && values.length == 1) {
						// page and size are request parameters too, so they also land in this map
						// alongside the filters.
						params.put(name, values[0]);
					} else if (values != null && values.length > 1) {
						params.put(name, values);
					}
				}
			}
			// The filter map is handed to the service only through this InvokeParams wrapper.
			InvokeParams conditions = new InvokeParams();
			conditions.putInvokeParams(params);

			// Paging comes from the Pageable, which defaults to a size of 10 when the request
			// gives none.
			Page<AssociatedPaymentVo> page = paymentInfoService
					.findByConditionsForAssociated(pageable, conditions);

			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findByConditionsForCustomer")
	@ApiOperation(value = "多条件分页查询", notes = "分页参数为page和size，page从0开始，size默认10")
	public ResponseModel findByConditionsForCustomer(
			@PageableDefault(value = 10) Pageable pageable,
			HttpServletRequest request) {
		try {
			// Same parameter copy as in findByConditionsForAssociated, so both searches receive
			// filters in the same String or String[] shape.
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

			// Returns customer-level rows as CustomerPaymentVo, in contrast to the per-document
			// AssociatedPaymentVo rows of the other search.
			Page<CustomerPaymentVo> page = paymentInfoService
					.findByConditionsForCustomer(pageable, conditions);

			return buildHttpResultW(page);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}

	@GetMapping("findAggregationByCustomerCode")
	@ApiOperation(value = "根据客户编号查询客户应付账款信息")
	public ResponseModel findAggregationByCustomerCode(
			@RequestParam("customerCode") @ApiParam("客户编号") String customerCode) {
		try {
			// Produces a single CustomerPaymentVo for one customer code rather than a page.
			CustomerPaymentVo customerPaymentVo = paymentInfoService
					.findAggregationByCustomerCode(customerCode);

			return buildHttpResultW(customerPaymentVo);
		} catch (RuntimeException e) {
			LOGGER.error(e.getMessage(), e);
			return buildHttpResultForException(e);
		}
	}
}
