package com.torvevio.empower.marketing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.marketing.service.listener.MarketingMessageListener;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Timed campaigns: the balance is frozen at once and the one-shot job registered for the plan time
 * sends the campaign; rescheduling drops the old job for a new one, cancelling stops it, and a plan
 * time within a minute is refused. (The registered job is moved to a second from now so the test
 * need not wait a minute.)
 */
class TimedCampaignJobTest extends MarketingTestSupport {

    @Autowired
    private MarketingMessageListener timedTasks;

    @Test
    void timedCampaignIsSentAtItsTimeAndCancelledOneIsNot() throws Exception {
        recharge(10);
        long later = System.currentTimeMillis() + 120_000;
        assertTrue(refused(createCampaign(campaign("太早", "{name}您好", 2, System.currentTimeMillis() + 30_000, 3,
                list(imported("甲", "13944440001"))))).contains("一分钟之后"));

        JsonNode timed = ok(createCampaign(campaign("定时", "{name}您好", 2, later, 3, list(imported("甲", "13944440001")))));
        JsonNode cancelled = ok(createCampaign(campaign("取消", "{name}您好", 2, later, 3, list(imported("乙", "13944440002")))));
        assertEquals(8, surplus());
        JsonNode stored = message(timed.path("id").asText());
        assertEquals(1, stored.path("sendStatus").asInt());

        // rescheduling invalidates the job and registers a new one
        Map<String, Object> update = campaign("定时改期", "{name}您好", 2, later + 60_000, 3, list(imported("甲", "13944440001")));
        update.putAll(Map.of("id", stored.path("id").asText(), "messageCode", stored.path("messageCode").asText(),
                "tenantCode", tenantCode, "sendStatus", 1, "coverUser", 1, "taskCode", stored.path("taskCode").asText()));
        ok(patch("/v1/marketingMessageVo", update));
        JsonNode rescheduled = message(timed.path("id").asText());
        assertNotEquals(stored.path("taskCode").asText(), rescheduled.path("taskCode").asText());
        Map<?, ?> registered = (Map<?, ?>) ReflectionTestUtils.getField(timedTasks, "tasks");
        assertFalse(registered.containsKey(stored.path("taskCode").asText()));
        assertTrue(registered.containsKey(rescheduled.path("taskCode").asText()));

        ok(postParams("/v1/marketingMessage/cancelSendSms", "messageCode", cancelled.path("messageCode").asText()));
        JsonNode cancelledStored = message(cancelled.path("id").asText());
        assertEquals(4, cancelledStored.path("sendStatus").asInt());

        TenantContextHolder.setTenant(tenantCode);
        try {
            Date soon = new Date(System.currentTimeMillis() + 1000);
            timedTasks.onCreated(rescheduled.path("messageCode").asText(), rescheduled.path("taskCode").asText(), soon, "empower");
            timedTasks.onCreated(cancelled.path("messageCode").asText(), cancelledStored.path("taskCode").asText(), soon, "empower");
            timedTasks.interrupt(cancelledStored.path("taskCode").asText(), "empower");
        } finally {
            TenantContextHolder.setTenant(null);
        }
        await("定时发送", () -> message(timed.path("id").asText()).path("sendStatus").asInt() == 5);
        assertEquals(1, records(rescheduled.path("messageCode").asText()).size());
        Thread.sleep(1500);
        assertEquals(4, message(cancelled.path("id").asText()).path("sendStatus").asInt());
        assertEquals(0, stub(MockMvcRequestBuilders.get("/stubs/mt-sms/messages").param("mobile", "13944440002")).size());

        // a cancelled campaign can still be sent by hand before its time (its SMS stay frozen meanwhile)
        ok(postParams("/v1/marketingMessage/sendMarketingMessage", "messageCode", cancelled.path("messageCode").asText()));
        assertEquals(5, message(cancelled.path("id").asText()).path("sendStatus").asInt());
        assertEquals(1, stub(MockMvcRequestBuilders.get("/stubs/mt-sms/messages").param("mobile", "13944440002")).size());
        assertEquals(8, surplus());
    }
}
