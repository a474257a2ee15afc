/*
 * Declares recording a return status entry from an id, an operator string and two integer codes
 * for strategy and result, and fetching the entries for one return.
 */
package com.torvevio.empower.business.order.service;

import com.torvevio.empower.business.order.entity.ReturnStatusLogger;

import java.util.Set;

/**
 * 退货单状态记录服务接口
 * 
 */
public interface ReturnStatusLoggerService {

	void create(String orderInfoId, String operator, Integer strategy, Integer result);

	Set<ReturnStatusLogger> findDetailsByReturnInfo(String id);

}
