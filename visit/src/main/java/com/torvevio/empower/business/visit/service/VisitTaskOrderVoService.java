/*
 * Declares operations that tie order, return, receipt and defray documents to a visit task code,
 * plus confirm and cancel steps that each take a single code.
 */
package com.torvevio.empower.business.visit.service;

import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.payment.dto.ReceiptDto;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.vo.ReceiptInfoVo;

/**
 * 拜访单据业务实现接口
 *
 */
public interface VisitTaskOrderVoService {

	void createOrderInfo(String visitTaskCode, OrderInfo orderInfo);

	void updateOrderInfo(String visitTaskCode, OrderInfo orderInfo);

	/**
	 * Unlike the create and update methods, cancel takes an order code rather than a visit task
	 * code.
	 */
	void cancel(String orderCode);

	void createReturnInfo(String visitTaskCode, ReturnInfo returnInfo);

	ReceiptInfo createWithoutConfirm(String visitTaskCode, ReceiptInfo receiptInfo);

	ReceiptInfoVo createByReceiptDto(String visitTaskCode, ReceiptDto receiptDto);

	/**
	 * The receipt confirm and cancel methods take a customer code, not a visit task code.
	 */
	void confirmReceipt(String customerCode);

	void confirmReceipts(String customerCode);

	void cancelReceipt(String customerCode);

	DefrayInfo createDefrayInfoWithoutConfirm(String visitTaskCode, DefrayInfo receiptInfo);

	DefrayInfo createDefrayInfo(String visitTaskCode, DefrayInfo receiptInfo);
}
