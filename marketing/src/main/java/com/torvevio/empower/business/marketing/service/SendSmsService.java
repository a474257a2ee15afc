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
	 * @param marketingMessageCode 营销短信任务编号
	 * @param smsTemplateId 短信模板id
	 * @param mobileParamList 每个手机号的发送参数
	 * @param statusCallback 状态报告回调地址
	 * @param tenantCode 租户编号
	 * @return MtSmsRespMessage
	 */
	MtSmsRespMessage sendMsg(String marketingMessageCode, String smsTemplateId, List<MtSmsMobileParam> mobileParamList, String statusCallback, String tenantCode);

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
