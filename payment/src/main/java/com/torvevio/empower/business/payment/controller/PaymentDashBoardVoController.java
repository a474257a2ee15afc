/*
 * Serves GET /v1/paymentDashBoard, which returns the dashboard statistics computed by
 * PaymentDashBoardVoService wrapped in a ResponseModel. If the service throws a RuntimeException,
 * the handler logs it and returns the exception-shaped response instead.
 */
package com.torvevio.empower.business.payment.controller;

import com.torvevio.empower.business.payment.service.PaymentDashBoardVoService;
import com.torvevio.empower.business.payment.vo.PaymentDashBoardVo;
import com.torvevio.platform.common.controller.BaseController;
import com.torvevio.platform.common.controller.model.ResponseModel;

import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 资金流总览 前端查询控制器类
 * </p>
 *
 */
@RestController
@RequestMapping("/v1/paymentDashBoard")
public class PaymentDashBoardVoController extends BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentDashBoardVoController.class);

	@Autowired
	private PaymentDashBoardVoService paymentDashBoardVoService;

	/**
	 * 查询仪表盘统计数据
	 * @return 包裹在JSON对象中的仪表盘统计数据
	 */
	@ApiOperation(value = "查询仪表盘统计数据")
	@GetMapping("")
	public ResponseModel findStatistics() {
		// The endpoint takes no parameters, so any filtering or aggregation behind the statistics
		// happens entirely inside the service.
		try {
			PaymentDashBoardVo current = this.paymentDashBoardVoService.statistics();
			return this.buildHttpResultW(current);
		} catch (RuntimeException e) {
			// The error is logged with its stack trace before conversion, so the details stay in
			// the server log while the client gets the ResponseModel.
			LOGGER.error(e.getMessage(), e);
			return this.buildHttpResultForException(e);
		}
	}
}
