package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.dto.AuthorizeDto;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.service.strategy.ReturnStrategyEvent;

import java.util.Set;

/**
 * 退货单信息 服务API
 * 
 */
public interface ReturnInfoService {

	/**
	 * Takes no input and returns a String.
	 */
	String preCreate();

	/**
	 * 退货信息创建
	 * @param returnInfo
	 * @param needPrefix
	 * @return
	 */
	ReturnInfo create(ReturnInfo returnInfo, boolean needPrefix);

	/**
	 * 退货信息修改
	 * @param returnInfo
	 * @return
	 */
	ReturnInfo update(ReturnInfo returnInfo);

	/**
	 * 撤销退货单
	 * @param id
	 * @return
	 */
	ReturnInfo cancel(String id);

	/**
	 * 通过退单编码查询
	 * @param returnCode
	 * @return
	 */
	ReturnInfo findByReturnCode(String returnCode);

	/**
	 * 退货单状态流转
	 * @param returnCode
	 * @param event
	 */
	ReturnInfo nextReturnStatus(String returnCode, ReturnStrategyEvent event);

	/**
	 * 退货单状态流转
	 * @param id
	 * @param event
	 */
    ReturnInfo nextReturnStatusById(String id, ReturnStrategyEvent event);

	/**
	 * Overload without an event; the transition it applies is left to the implementation.
	 */
	ReturnInfo nextReturnStatus(String returnCode);

	//按退货状态统计退货单数
	long countByReturnStatus(Integer returnStatus);

	/**
	 * Audit takes an operator, while receive below does not.
	 */
	void audit(String returnId, String operator, String comment);

	void receive(String returnId, String comment);

    /**
     * Takes only the return id, with no comment.
     */
    void receiveByVehicle(String returnId);

    /**
     * Takes an order id and returns a Set, since one order can have several returns.
     */
    Set<ReturnInfo> findDetailsByOrderId(String id);

	void orderApproval(AuthorizeDto authorizeDto);
}
