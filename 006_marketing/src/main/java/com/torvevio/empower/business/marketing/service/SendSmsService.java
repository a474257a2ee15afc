package com.torvevio.empower.business.marketing.service;

import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMobileParam;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsReceiveReport;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsRespMessage;

import java.util.List;

/**
 * Gateway boundary for SMS. sendMsg sends one content to a list of mobiles under a tenant and task
 * code, and receiveStatusReport accepts the delivery receipts that come back.
 */
public interface SendSmsService {

	/**
	 * <p>
	 * Description:<br>
	 * 美天短信发送接口
	 * </p>
	 * 
	 * @param content
	 * @param tenantCode
	 * @param mobile
	 * @param sendTime
	 * @param messageCode
	 * @return MtSmsRespMessage
	 */
	MtSmsRespMessage sendMsg(String content, String tenantCode, List<MtSmsMobileParam> mobile, String sendTime, String messageCode);

	/**
	 * <p>
	 * Description:<br>
	 * 接收回执状态码
	 * </p>
	 * 
	 * @param mtSmsReceReport
	 * @return void
	 */
	void receiveStatusReport(MtSmsReceiveReport mtSmsReceReport);

}
