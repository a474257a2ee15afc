/*
 * Sends templated marketing SMS by posting to an HTTP endpoint configured in SmsProperties, and
 * records the delivery reports that come back. sendMsg builds one request body in which each
 * recipient becomes its own message, all sharing one template id and signature. The requestId
 * packs the marketing message code, with its DX text removed, and the tenant code as code|tenant.
 * receiveStatusReport unpacks that same format to find the marketing message, maps the report
 * status to success or failure, and passes the result to MessageSendRecordService.
 */
package com.torvevio.empower.business.marketing.service.internal;

import com.torvevio.empower.business.marketing.common.enums.MessageSendStatus;
import com.torvevio.empower.business.marketing.common.enums.SmsStatusCode;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsBody;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMessage;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsMobileParam;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsReceiveReport;
import com.torvevio.empower.business.marketing.common.mtSms.MtSmsRespMessage;
import com.torvevio.empower.business.marketing.config.SmsProperties;
import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.service.MarketingMessageService;
import com.torvevio.empower.business.marketing.service.MessageSendRecordService;
import com.torvevio.empower.business.marketing.service.SendSmsService;
import com.torvevio.platform.common.util.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SendSmsServiceImpl implements SendSmsService {

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private SmsProperties smsProperties;

    @Autowired
    private MarketingMessageService marketingMessageService;

    @Autowired
    private MessageSendRecordService messageSendRecordService;

    /**
     * A report status equal to this value counts as delivered, and any other status is recorded as
     * a failure.
     */
    private static final String DELIVRD = "DELIVRD";

    private static final Logger LOGGER = LoggerFactory.getLogger(SendSmsServiceImpl.class);

    @Override
    public MtSmsRespMessage sendMsg(String marketingMessageCode, String smsTemplateId, List<MtSmsMobileParam> mobileParamList, String statusCallback, String tenantCode) {
        MtSmsBody mtSmsBody = buildRequestBody(marketingMessageCode, smsTemplateId, mobileParamList, statusCallback, tenantCode);
        // ip and port are passed as URI template variables, so they fill the placeholders in the
        // configured URL in order.
        return restTemplate.postForObject(smsProperties.getUrl(), mtSmsBody, MtSmsRespMessage.class, smsProperties.getIp(), smsProperties.getPort());

    }

    @Override
    @Transactional
    public void receiveStatusReport(MtSmsReceiveReport receiveReport) {
        Validate.notNull(receiveReport, "接收到的短信状态报告为空!");
        LOGGER.info("接收到的短信状态报告={}", JsonUtils.obj2JsonString(receiveReport));
        // This reverses the requestId built in buildRequestBody, so '123|T1' gives the code
        // 'DX123' and the tenant 'T1'. The pipe is escaped because split takes a regex, and a
        // requestId without '|' fails on split[1] with ArrayIndexOutOfBoundsException.
        String[] split = receiveReport.getRequestId().split("\\|");
        String encode = split[0];
        Validate.notEmpty(encode, "获取到的短信任务编号为空!");
        String marketingMessageCode = "DX".concat(encode);
        String tenantCode = split[1];
        Validate.notNull(tenantCode, "获取到的租户编码为空!");
        MarketingMessage marketingMessage = marketingMessageService.findByMarketingMessageCodeAndTenantCode(marketingMessageCode, tenantCode);
        Validate.notNull(marketingMessage, "根据requestId(短信任务编码和租户编码)查询短信任务为空");
        // receiveTime must match yyyy-MM-dd HH:mm:ss. The new Date() set first is always replaced,
        // because a parse failure is rethrown as an unchecked exception and the transaction rolls
        // back.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sendTime = new Date();
        try {
            sendTime = dataFormat.parse(receiveReport.getReceiveTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        int receiveSmsCount = receiveReport.getSmsCount();
        String phone = receiveReport.getMobile();
        String failureReason = "";
        Integer sendStatus;
        String statusCode = receiveReport.getStatus();
        if (DELIVRD.equals(statusCode)) {
            sendStatus = MessageSendStatus.SUCCESS.getType();
        } else {
            sendStatus = MessageSendStatus.FAILURE.getType();
            // failureReason starts as an empty string, so a delivered report is saved with an
            // empty reason.
            failureReason = judgeFailureReason(statusCode, failureReason);
        }
        // The message code and tenant code come from the loaded marketing message, not from the
        // report.
        messageSendRecordService.updateByReceiveReport(marketingMessage.getMessageCode(), phone, sendTime, receiveSmsCount, sendStatus, failureReason, marketingMessage.getTenantCode());
    }

    private MtSmsBody buildRequestBody(String marketingMessageCode, String smsTemplateId, List<MtSmsMobileParam> mobileParamList, String statusCallback, String tenantCode) {
        List<MtSmsMessage> requestLists = new ArrayList<>();
        // Each recipient gets its own message with a one-element mobile list, which keeps the
        // template parameters separate per recipient. An empty list gives a body with no messages.
        for (MtSmsMobileParam mtSmsMobileParam : mobileParamList) {
            String mobile = mtSmsMobileParam.getMobile();
            Map<String, String> paramValues = mtSmsMobileParam.getTemplateParas();
            MtSmsMessage mtSmsMessage = new MtSmsMessage();
            List<String> mobiles = Arrays.asList(mobile);
            mtSmsMessage.setMobiles(mobiles);
            mtSmsMessage.setTemplateId(smsTemplateId);
            mtSmsMessage.setTemplateParas(paramValues);
            mtSmsMessage.setSignature(smsProperties.getSignature());
            requestLists.add(mtSmsMessage);
        }
        MtSmsBody mtSmsBody = new MtSmsBody();
        mtSmsBody.setAccount(smsProperties.getAccout());
        mtSmsBody.setPassword(smsProperties.getPassword());
        LOGGER.info("短信回调地址为={}", statusCallback);
        mtSmsBody.setStatusCallback(statusCallback);
        mtSmsBody.setRequestLists(requestLists);
        // replace removes every 'DX' in the code, not only a leading one. For example, 'DX123'
        // with tenant 'T1' gives the requestId '123|T1'.
        String code = marketingMessageCode.replace("DX", "");
        String requestId = code.concat("|").concat(tenantCode);
        // The limit applies to the full marketing message code, before its DX is removed and the
        // tenant is appended.
        Validate.isTrue(marketingMessageCode.length() <= 20, "调用营销短信接口requestId超长！");
        mtSmsBody.setRequestId(requestId);
        return mtSmsBody;
    }

    private String judgeFailureReason(String statusCode, String failureReason) {
        // The report status is compared with each SmsStatusCode description in turn. The
        // failureReason passed in is overwritten on every branch, and an unlisted code is embedded
        // in the generic message.
        if (SmsStatusCode.AUTHENTICATION_FAILED.getDesc().equals(statusCode)) {
            failureReason = "接入认证失败";
        } else if (SmsStatusCode.PARAMETER_IS_EMPTY.getDesc().equals(statusCode)) {
            failureReason = "必选参数为空或缺少";
        } else if (SmsStatusCode.PARAMETER_ERROR.getDesc().equals(statusCode)) {
            failureReason = "参数错误";
        } else if (SmsStatusCode.UPPER_LIMIT.getDesc().equals(statusCode)) {
            failureReason = "超出最大上限";
        } else if (SmsStatusCode.NOT_IN_SERVICE.getDesc().equals(statusCode)) {
            failureReason = "用户不在服务区";
        } else if (SmsStatusCode.BLACKLIST.getDesc().equals(statusCode)) {
            failureReason = "号码黑名单";
        } else {
            failureReason = String.format("其他错误,错误码为【%s】", statusCode);
        }
        return failureReason;
    }
}
