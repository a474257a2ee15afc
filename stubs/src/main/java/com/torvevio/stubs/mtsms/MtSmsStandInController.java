package com.torvevio.stubs.mtsms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for the SMS gateway (an outside server) that sends template SMS, served under
 * /stubs/mt-sms. POST common/sms/sendTemplateMessage takes {account, password, requestId,
 * statusCallback, requestLists: [{mobiles, templateId, templateParas, signature}]}: a wrong account
 * or password, or a message without template id, refuses the whole request (resultCode other than
 * "0"); otherwise each mobile is accepted ("0") when it is an 11-digit mobile number starting with
 * 1 and refused ("PARAM_ERROR") else. Accepted messages are kept and counted, and a moment later a
 * delivery report {requestId, mobile, receiveTime, smsCount, status} is posted (JSON) to the
 * request's statusCallback for each: status "DELIVRD", or "BLACKLIST" for a mobile on the
 * stand-in's blacklist (POST/DELETE blacklist?mobile=). GET messages lists what it holds (by
 * requestId and/or mobile). The gateway does not know the template texts, so each report counts
 * one SMS. Account and password: settings stubs.mt-sms.account / stubs.mt-sms.password.
 */
@RestController
@RequestMapping("/stubs/mt-sms")
public class MtSmsStandInController {

    private static final Logger LOGGER = LoggerFactory.getLogger(MtSmsStandInController.class);
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final String DELIVERED = "DELIVRD";
    private static final String BLACKLIST = "BLACKLIST";

    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    private final Set<String> blacklist = ConcurrentHashMap.newKeySet();
    private final RestTemplate restTemplate = new RestTemplate();
    /** One thread, so the reports go out in the order the messages were accepted. */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Value("${stubs.mt-sms.account:}")
    private String account;
    @Value("${stubs.mt-sms.password:}")
    private String password;
    @Value("${stubs.mt-sms.report-delay-millis:1500}")
    private long reportDelayMillis;

    @SuppressWarnings("unchecked")
    @PostMapping("common/sms/sendTemplateMessage")
    public Map<String, Object> sendTemplateMessage(@RequestBody Map<String, Object> body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (StringUtils.isAnyBlank(account, password) || !account.equals(body.get("account"))
            || !password.equals(body.get("password"))) {
            answer.put("resultCode", "AUTH_FAIL");
            answer.put("resultDesc", "接入认证失败");
            return answer;
        }
        List<Map<String, Object>> requestLists = (List<Map<String, Object>>) body.get("requestLists");
        if (requestLists == null || requestLists.isEmpty()
            || requestLists.stream().anyMatch(item -> StringUtils.isBlank((String) item.get("templateId")))) {
            answer.put("resultCode", "PARAM_EMPTY");
            answer.put("resultDesc", "必选参数为空或缺少");
            return answer;
        }
        String requestId = (String) body.get("requestId");
        String statusCallback = (String) body.get("statusCallback");
        List<Map<String, Object>> resultLists = new ArrayList<>();
        List<Map<String, Object>> accepted = new ArrayList<>();
        for (Map<String, Object> item : requestLists) {
            List<String> mobiles = (List<String>) item.get("mobiles");
            for (String mobile : mobiles == null ? List.<String>of() : mobiles) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("mobile", mobile);
                if (mobile != null && MOBILE.matcher(mobile).matches()) {
                    Map<String, Object> message = new LinkedHashMap<>();
                    message.put("requestId", requestId);
                    message.put("mobile", mobile);
                    message.put("templateId", item.get("templateId"));
                    message.put("templateParas", item.get("templateParas"));
                    message.put("signature", item.get("signature"));
                    message.put("statusCallback", statusCallback);
                    message.put("status", blacklist.contains(mobile) ? BLACKLIST : DELIVERED);
                    messages.add(message);
                    accepted.add(message);
                    result.put("resultCode", "0");
                } else {
                    result.put("resultCode", "PARAM_ERROR");
                }
                resultLists.add(result);
            }
        }
        if (StringUtils.isNotBlank(statusCallback) && !accepted.isEmpty()) {
            executor.schedule(() -> accepted.forEach(this::report), reportDelayMillis, TimeUnit.MILLISECONDS);
        }
        answer.put("resultCode", "0");
        answer.put("resultDesc", "成功");
        answer.put("resultLists", resultLists);
        return answer;
    }

    @GetMapping("messages")
    public List<Map<String, Object>> messages(@RequestParam(value = "requestId", required = false) String requestId,
                                              @RequestParam(value = "mobile", required = false) String mobile) {
        return messages.stream()
            .filter(message -> requestId == null || requestId.equals(message.get("requestId")))
            .filter(message -> mobile == null || mobile.equals(message.get("mobile")))
            .collect(Collectors.toList());
    }

    @PostMapping("blacklist")
    public Set<String> addToBlacklist(@RequestParam("mobile") String mobile) {
        blacklist.add(mobile);
        return blacklist;
    }

    @DeleteMapping("blacklist")
    public Set<String> removeFromBlacklist(@RequestParam("mobile") String mobile) {
        blacklist.remove(mobile);
        return blacklist;
    }

    private void report(Map<String, Object> message) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("requestId", message.get("requestId"));
        report.put("mobile", message.get("mobile"));
        report.put("receiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        report.put("smsCount", 1);
        report.put("status", message.get("status"));
        try {
            restTemplate.postForObject((String) message.get("statusCallback"), report, String.class);
            message.put("reported", true);
        } catch (RuntimeException e) {
            LOGGER.warn("SMS gateway stand-in could not post the report to {}: {}", message.get("statusCallback"), e.getMessage());
        }
    }

    @PreDestroy
    public void stop() {
        executor.shutdownNow();
    }
}
