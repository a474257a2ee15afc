/*
 * Exposes a single POST endpoint under /v1/orderAudit that takes an audit record from the JSON
 * request body and hands it to OrderAuditLogService.create. On success an empty result is built by
 * BaseController. A RuntimeException from the service is logged with its stack trace and turned
 * into an error response instead of propagating out of the controller.
 */
package com.torvevio.empower.business.order.controller;

import com.torvevio.empower.business.order.entity.OrderAuditLog;
import com.torvevio.empower.business.order.service.OrderAuditLogService;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/orderAudit")
public class OrderAuditLogController extends BaseController{
	private final static Logger LOGGER = LoggerFactory.getLogger(OrderAuditLogController.class);

	@Autowired
	private OrderAuditLogService orderAuditLogService;
	
	/**
	 * 订单审核，创建一条审核记录
	 * @param orderAuditLog - a json body 
	 * @return 操作结果（不携带审核记录）
	 */
	@ApiOperation(
		value = "订单审核"
	)
	@PostMapping("")
	public ResponseModel create(
			@RequestBody OrderAuditLog orderAuditLog){
		try{
			orderAuditLogService.create(orderAuditLog);
			// The saved record is not returned, so the response only tells whether create finished
			// without a RuntimeException.
			return this.buildHttpResult();
		}catch(RuntimeException e){
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
