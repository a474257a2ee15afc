/*
 * Serves read-only order views under the same /v1/orderInfo base path as OrderInfoController,
 * delegating to OrderInfoVoService. It offers a paged search by conditions, three single-order
 * lookups by business code, and a copy lookup. Every handler except copy passes its result to
 * buildHttpResultW together with an array of association property names. The approval lookup names
 * two more properties than the detail and returnable lookups. In every handler, a RuntimeException
 * is logged and converted into an error response.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.dto.OrderInfoConditionDto;
import com.torvevio.empower.business.order.service.OrderInfoVoService;
import com.torvevio.empower.business.order.vo.OrderInfoForCopyVo;
import com.torvevio.empower.business.order.vo.OrderInfoVo;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/orderInfo")
public class OrderInfoVoController extends BaseController{
	private final static Logger LOGGER = LoggerFactory.getLogger(OrderInfoVoController.class);

	@Autowired
	private OrderInfoVoService orderInfoVoService;

	
	/**
	 * 按照订单查询条件进行订单的分页查询
	 * @param orderInfo - 订单查询条件
	 * @param pageable - 分页信息
	 * @return 订单分页结果
	 */
	@ApiOperation(
		value = "按照订单查询条件进行订单的分页查询"
	)
	@RequestMapping(
			value = "/findByConditions",
			method = RequestMethod.GET
			
	)
	public ResponseModel findByConditions(
			@ApiParam(name = "orderInfo", value = "") 
			OrderInfoConditionDto orderInfo,
			@PageableDefault(value = 50) Pageable pageable
	) {
		// orderInfo has no @RequestBody, so its properties are bound from query parameters.
		// @PageableDefault sets the page size to 50 when the request gives none. With Spring
		// Data's zero-based pages, ?page=2 yields the 101st to 150th orders. Note that the service
		// takes pageable first, the reverse of this method's parameter order.
		try{
			Page<OrderInfoVo> result = orderInfoVoService.findByConditions(pageable, orderInfo);
			return this.buildHttpResultW(result,
					new String[] { "orderAuditSetting" });
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照订单业务编号进行详情查询
	 * @param orderCode - 订单业务编号
	 * @return 订单详细信息
	 */
	@ApiOperation(
		value = "按照订单业务编号进行详情查询（包括关联信息）"
	)
	@RequestMapping(
			value = "/findDetailsByOrderCode",
			method = RequestMethod.GET
	)
	public ResponseModel findDetailsByOrderCode(
			@RequestParam("orderCode") @ApiParam("订单业务编号") String orderCode
		){
		try{
			// orderCode is a required request parameter, so a request without it is rejected by
			// Spring before this try block runs.
			OrderInfoVo result = orderInfoVoService.findDetailsByOrderCode(orderCode);
			return this.buildHttpResultW(result,
					new String[] { "orderProducts", "orderFiles", "logisticsInfo", "orderStatusLoggers",
							"orderAuditLogs", "orderAuditSetting" });
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照订单业务编号进行订单可退信息查询
	 * @param orderCode - 订单业务编号
	 * @return 返回退单信息
	 */
	@ApiOperation(
		value = "按照订单业务编号进行订单可退信息查询"
	)
	@RequestMapping(
			value = "/findReturnableByOrderCode",
			method = RequestMethod.GET
	)
	public ResponseModel findReturnableByOrderCode(
			@RequestParam("orderCode") @ApiParam("订单业务编号") String orderCode
		){
		try{
			OrderInfoVo result = orderInfoVoService.findReturnableByOrderCode(orderCode);
			return this.buildHttpResultW(result,
					new String[] { "orderProducts", "orderFiles", "logisticsInfo", "orderStatusLoggers",
							"orderAuditLogs", "orderAuditSetting" });
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * 按照订单业务编号进行基于发货单的订单核准退货查询
	 * @param orderCode - 订单业务编号
	 * @return 返回订单信息
	 */
	@ApiOperation(
		value = "按照订单业务编号进行基于发货单的订单核准退货查询"
	)
	@RequestMapping(
			value = "/findApprovalByOrderCode",
			method = RequestMethod.GET
	)
	public ResponseModel findApprovalByOrderCode(
			@RequestParam("orderCode") @ApiParam("订单业务编号") String orderCode
		){
		try{
			// This list adds approvalDeliverGoods and approvalDeliverProducts to the six names
			// used by the detail and returnable lookups.
			OrderInfoVo result = orderInfoVoService.findApprovalByOrderCode(orderCode);
			return this.buildHttpResultW(result,
					new String[] { "orderProducts", "orderFiles", "logisticsInfo", "orderStatusLoggers",
							"orderAuditLogs", "orderAuditSetting", "approvalDeliverGoods", "approvalDeliverProducts" });
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
	
	/**
	 * Unlike the other handlers, this one maps GET to the relative path "copy" and builds its
	 * response with buildHttpResult, passing no association property names. The literal path takes
	 * precedence over the {id} mapping in OrderInfoController.
	 */
	@ApiOperation(
		value = "普通订单复制"
	)
	@GetMapping("copy")
	public ResponseModel copy(
			@RequestParam(name = "orderCode")
			@ApiParam(name = "orderCode", value = "订单编码") 
			String orderCode
	){
		try{
			OrderInfoForCopyVo result = orderInfoVoService.copy(orderCode);
			return this.buildHttpResult(result);
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
