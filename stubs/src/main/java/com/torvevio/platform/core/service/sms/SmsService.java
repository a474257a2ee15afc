package com.torvevio.platform.core.service.sms;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's SMS sender: no gateway; each message is written to the log "sms"
 * and the last 20 messages per mobile are kept in memory, so that a code sent by SMS can be read
 * back with lastMessage.
 */
@Service
public class SmsService {
    private static final Logger SMS_LOG = LoggerFactory.getLogger("sms");
    private static final int KEPT_PER_MOBILE = 20;

    private final Map<String, Deque<String>> sent = new ConcurrentHashMap<>();

    public void sendSms(String mobile, String content, SmsTypeEnums type) {
        Validate.notBlank(mobile, "短信接收手机号不能为空");
        Validate.notBlank(content, "短信内容不能为空");
        SMS_LOG.info("[{}] to {}: {}", type, mobile, content);
        Deque<String> messages = sent.computeIfAbsent(mobile, key -> new ArrayDeque<>());
        synchronized (messages) {
            messages.addFirst(content);
            while (messages.size() > KEPT_PER_MOBILE) {
                messages.removeLast();
            }
        }
    }

    /** The latest message sent to the mobile, or null. */
    public String lastMessage(String mobile) {
        Deque<String> messages = mobile == null ? null : sent.get(mobile);
        if (messages == null) {
            return null;
        }
        synchronized (messages) {
            return messages.peekFirst();
        }
    }
}
