/*
 * Moves a return to the BeReceived event target. manualValidate names that event,
 * automaticValidate decides whether the move may happen on its own, and action performs it. action
 * saves the new status, creates a RETURN-type payment record for the return's total price keyed by
 * customer code and return code, then logs the old and new status through the inherited logged
 * method.
 */
package com.torvevio.empower.business.order.service.strategy;

import com.torvevio.empower.business.order.entity.ReturnAuditLog;
import com.torvevio.empower.business.order.entity.ReturnAuditSetting;
import com.torvevio.empower.business.order.entity.ReturnInfo;
import com.torvevio.empower.business.order.enums.ReturnAuditStatus;
import com.torvevio.empower.business.order.repository.ReturnInfoRepository;
import com.torvevio.empower.business.order.service.ReturnAuditSettingService;
import com.torvevio.empower.business.payment.common.enums.PaymentType;
import com.torvevio.empower.business.payment.service.PaymentInfoService;

import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component(value = "ReturnToBeReceivedRoamStrategy")
public class ReturnToBeReceivedRoamStrategy extends ReturnAbstractLoggedAbleStrategy implements ReturnRoamStrategy {

	@Autowired
	private ReturnInfoRepository returnInfoRepository;
	@Autowired
	private ReturnAuditSettingService returnAuditSettingService;
	@Autowired
	private PaymentInfoService paymentInfoService;

	@Override
	public ReturnStrategyEvent manualValidate() {
		return ReturnStrategyEvent.BeReceived;
	}

	@Override
	public Boolean automaticValidate(ReturnInfo returnInfo) {
		// When an audit setting with non-blank node settings exists, the move needs a DONE audit
		// and delivery status 1. With no setting, or with blank node settings, the move is always
		// allowed.
		ReturnAuditSetting returnAuditSetting = this.returnAuditSettingService.findByReturnId(returnInfo.getId());
		if(returnAuditSetting!=null && !StringUtils.isBlank(returnAuditSetting.getAuditNodeSettings())) {
			Set<ReturnAuditLog> auditLogs = returnInfo.getReturnAuditLogs();
			if(CollectionUtils.isEmpty(auditLogs)) {
				return false;
			}
			// Only the first log the set's iterator yields is checked, so with several logs the
			// result follows the set's iteration order.
			ReturnAuditLog auditLog = auditLogs.iterator().next();
			return ReturnAuditStatus.match(auditLog.getAuditStatus(), ReturnAuditStatus.DONE) && returnInfo.getDeliveryStatus() == 1;
		}
		return true;
	}

	@Override
	@Transactional
	public void action(ReturnInfo returnInfo) {
		int previousReturnStatus = returnInfo.getReturnStatus();
		// Returning early keeps a repeated call from creating a second payment record and a second
		// log entry.
		if (previousReturnStatus == ReturnStrategyEvent.BeReceived.getEventTarget()) {
			return;
		}
		Integer previouStatus = returnInfo.getReturnStatus();
		
		// The status is set and saved before the payment record is created. Because the method is
		// transactional, an unchecked exception from the payment service or from logging undoes
		// the save.
		returnInfo.setReturnStatus(ReturnStrategyEvent.BeReceived.getEventTarget());
		// 产生应收款
		returnInfoRepository.save(returnInfo);
		paymentInfoService.createByAssociatedCode(returnInfo.getCustomerCode(), returnInfo.getReturnCode(),
				returnInfo.getReturnTotalPrice(), PaymentType.RETURN);
		this.logged(returnInfo.getId(), previouStatus, returnInfo.getReturnStatus());
	}

}
