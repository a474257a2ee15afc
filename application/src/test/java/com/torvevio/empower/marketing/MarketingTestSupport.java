/*
 * Test helpers that drive the marketing flow through the application's HTTP endpoints: recharging
 * and reading the tenant's SMS balance, creating a customer, building campaign request maps with
 * their recipients, creating campaigns and reading back messages and send records. The static
 * builders return plain maps and lists that tests can still change before sending. Only
 * createCampaign uses the server port, and await lets a test poll for work that finishes on
 * another thread.
 */
package com.torvevio.empower.marketing;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Assertions;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** SMS balance, customers and campaigns made over the modules' own endpoints. */
abstract class MarketingTestSupport extends JobTestBase {

    /**
     * Injected with the port of the running server. It is used only to build the Host header in
     * createCampaign.
     */
    @LocalServerPort
    protected int port;

    /** An answer of a stand-in (no envelope). */
    protected JsonNode stub(MockHttpServletRequestBuilder builder) throws Exception {
        // The body is decoded as UTF-8 explicitly because the response's default encoding would
        // garble the Chinese text. The result does not pass through ok, so the response is parsed
        // whatever its status.
        return objectMapper.readTree(mockMvc.perform(builder).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected void recharge(int quantity) throws Exception {
        ok(post("/v1/messageRechargeRecord", Map.of("tenantCode", tenantCode, "rechargeQuantity", quantity)));
    }

    protected int surplus() throws Exception {
        // If surplusNum is absent, Jackson's path gives a missing node and asInt returns 0.
        return ok(get("/v1/messageRechargeRecord/findSmsNumInfoByTenantCode", "tenantCode", tenantCode)).path("surplusNum").asInt();
    }

    protected JsonNode createCustomer(String name, String phone) throws Exception {
        // Each customer gets its own new level, named after the customer with rebate 95. The
        // customer refers to the level only by its id.
        JsonNode level = ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 95)));
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", name);
        customer.put("phone", phone);
        customer.put("contactPerson", "联系人" + name);
        customer.put("warehouseCode", "CK001");
        customer.put("timeOfPayment", 1);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        Map<String, Object> address = new HashMap<>();
        // Map.of takes at most ten pairs, so the thirteen address fields are added in two batches.
        address.putAll(Map.of("defaultUse", true, "receiver", "收货人" + name, "phone", phone, "deliveryMethod", "3",
                "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市", "address", "春熙路1号"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "latitude", "30.65", "longitude", "104.08"));
        customer.put("deliveryInfos", List.of(address));
        return ok(post("/v1/customer", customer));
    }

    /** A campaign whose text greets each customer by name ({name}, the customer's name, at most 100 characters). */
    protected static Map<String, Object> campaign(String name, String content, int sendType, long planTime, int sendCustomerType,
                                                  List<Map<String, Object>> customers) {
        // A HashMap is used so callers can add fields such as id and messageCode before an update.
        Map<String, Object> campaign = new HashMap<>();
        campaign.put("messageName", name);
        campaign.put("messageContent", content);
        campaign.put("templateId", "TPL-GREETING");
        campaign.put("sendType", sendType);
        campaign.put("planTime", planTime);
        campaign.put("sendCustomerType", sendCustomerType);
        campaign.put("variableConfig", List.of(Map.of("variableName", "name", "valueType", 2, "variableValue", 1, "valueLength", 100)));
        campaign.put("specifiedCustomerVos", customers);
        return campaign;
    }

    protected static Map<String, Object> specified(String customerCode) {
        return Map.of("sendCustomerType", 2, "customerCode", customerCode);
    }

    protected static Map<String, Object> imported(String customerName, String phone) {
        return Map.of("sendCustomerType", 3, "customerName", customerName, "phone", phone);
    }

    protected static List<Map<String, Object>> list(Map<String, Object>... items) {
        // The varargs are copied into an ArrayList so a test can still add recipients. List.of
        // throws a NullPointerException if any item is null.
        return new ArrayList<>(List.of(items));
    }

    /** Creates the campaign as a browser on this server would (the delivery reports come back to its host). */
    protected JsonNode createCampaign(Map<String, Object> campaign) throws Exception {
        return call(MockMvcRequestBuilders.post("/v1/marketingMessageVo").header("Host", "127.0.0.1:" + port)
                .contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(campaign)));
    }

    protected JsonNode records(String messageCode) throws Exception {
        // Returns only the content array of the paged result.
        return ok(get("/v1/messageSendRecord/findByConditions", "messageCode", messageCode)).path("content");
    }

    protected JsonNode message(String id) throws Exception {
        return ok(get("/v1/marketingMessage/" + id));
    }

    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once. There are 100 tries 100 ms apart, about ten seconds plus the time the calls
        // take, and an exception from the condition propagates.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        Assertions.fail("等待超时：" + what);
    }
}
