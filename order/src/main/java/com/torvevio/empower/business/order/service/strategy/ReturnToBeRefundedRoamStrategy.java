/*
 * Moves a return to the BeRefunded event target. automaticValidate allows the move when delivery
 * status is 2 and payment status is not 3. If the return's audit setting holds a non-empty JSON
 * array of nodes and the return has audit logs, it also needs the first log to be DONE. action
 * runs a stricter audit check in validateAudit and checks that the relationOrder flag agrees with
 * whether an order is attached. It then saves the status with a flush and logs the change.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.alibaba.fastjson.JSONArray;
import com.torvevio.empower.business.order.entity.OrderInfo;
import com.torvevio.empower.business.order.entity.ReturnAuditLog;
import com.torvevio.empower.business.order.entity.ReturnAuditSetting;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.enums.ReturnAuditStatus;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.ReturnAuditSettingService;

import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component(value = "ReturnToBeRefundedRoamStrategy")
public class ReturnToBeRefundedRoamStrategy extends ReturnAbstractLoggedAbleStrategy implements ReturnRoamStrategy {

	@Autowired
	private ReturnInfoRepository returnInfoRepository;
	@Autowired
	private ReturnAuditSettingService returnAuditSettingService;

	@Override
	public ReturnStrategyEvent manualValidate() {
		return ReturnStrategyEvent.BeRefunded;
	}

	@Override
	public Boolean automaticValidate(ReturnInfo returnInfo) {
		// There are three cases: no setting, blank or empty-array node settings, or a non-empty
		// array. Only the last, with logs present, adds the audit condition. For example, a return
		// with delivery 2, payment 1, a two-node setting and no logs passes, because the empty-log
		// branch falls through to the final check.
		ReturnAuditSetting returnAuditSetting = returnAuditSettingService.findByReturnId(returnInfo.getId());
		if(returnAuditSetting==null) {
			return (returnInfo.getDeliveryStatus() == 2 && returnInfo.getPaymentStatus() != 3) ;
		}
		if(StringUtils.isNotBlank(returnAuditSetting.getAuditNodeSettings())) {
			JSONArray array = JSONArray.parseArray(returnAuditSetting.getAuditNodeSettings());
			// parseArray returning null is treated the same as an empty array, so the audit
			// condition is skipped.
			if(array!=null && !array.isEmpty()) {
				Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
				
				if(!CollectionUtils.isEmpty(auditLogs)) {
					ReturnAuditLog auditLog = auditLogs.iterator().next();
					int deliveryStatus = returnInfo.getDeliveryStatus();
					int paymentStatus = returnInfo.getPaymentStatus();
					String auditStatus = auditLog.getAuditStatus();
					return ReturnAuditStatus.match(auditStatus, ReturnAuditStatus.DONE) && deliveryStatus == 2 && paymentStatus != 3;
				}
			}
		}
		
		return (returnInfo.getDeliveryStatus() == 2 && returnInfo.getPaymentStatus() != 3) ;
	}

	@Override
	@Transactional
	public void action(ReturnInfo returnInfo) {
		int previousReturnStatus = returnInfo.getReturnStatus();
		// An already-refunded return is left untouched, so validateAudit and the order-link check
		// run only when the status really changes.
		if (previousReturnStatus == ReturnStrategyEvent.BeRefunded.getEventTarget()) {
			return;
		}
		//根据启动获取是否设置了流程流转
		validateAudit(returnInfo);

		// 退货单是否关联订单，必须与实际关联的订单信息一致
		OrderInfo currentOrderInfo = returnInfo.getOrderInfo();
		boolean relationOrder = returnInfo.getRelationOrder();
		// The check passes when the flag is true and an order is attached, or when the flag is
		// false and no order is attached. Any other combination makes Validate throw
		// IllegalArgumentException before the status changes.
		Validate.isTrue(relationOrder && currentOrderInfo!=null || (!relationOrder && currentOrderInfo==null), "错误的退货单关联订单状态，请检查退货单信息!!");

		returnInfo.setReturnStatus(ReturnStrategyEvent.BeRefunded.getEventTarget());
		// saveAndFlush writes the update to the database before the change is logged.
		returnInfoRepository.saveAndFlush(returnInfo);
		super.logged(returnInfo.getId(), previousReturnStatus, returnInfo.getReturnStatus());
	}
	
	/**
	 * This check needs the previous status to be the BeReceived target whenever the node array is
	 * non-empty, even when there are no logs; in that case auditStatus stays null and is passed to
	 * match as is. It ignores delivery and payment status. With no setting, or with empty node
	 * settings, it passes without any check.
	 */
	private void validateAudit(ReturnInfo returnInfo) {
		int previousReturnStatus = returnInfo.getReturnStatus();
		String auditStatus = null;
		ReturnAuditSetting returnAuditSetting = returnAuditSettingService.findByReturnId(returnInfo.getId());
		if(returnAuditSetting!=null && StringUtils.isNotBlank(returnAuditSetting.getAuditNodeSettings())) {
			JSONArray array = JSONArray.parseArray(returnAuditSetting.getAuditNodeSettings());
			if(array!=null && !array.isEmpty()) {
				Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
				if(!CollectionUtils.isEmpty(auditLogs)) {
					ReturnAuditLog auditLog = auditLogs.iterator().next();
					auditStatus = auditLog.getAuditStatus();
				}
				Validate.isTrue((previousReturnStatus == ReturnStrategyEvent.BeReceived.getEventTarget() && ReturnAuditStatus.match(auditStatus, ReturnAuditStatus.DONE)), "当前退货单不能进行退款操作，只有已被审核通过的退货单能够进行退款操作!");
			}
		}
		
	}

}
