/*
 * Gives the payment tests their shared helpers, built on the JobTestBase request helpers. They
 * create tenant settings and customers through the same endpoints a client uses, read SMS codes
 * back from the SMS service, send requests as a signed-in customer, and poll for changes that
 * asynchronous platform notices make. settings opens the dealer tenant before saving switches, and
 * saveSettings waits until the tenant's setting record exists, so it must follow opening. TODAY is
 * the date prefix that generated codes are compared against.
 */
package com.torvevio.empower.payment;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.JobTestBase;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.torvevio.platform.core.service.sms.SmsService;

import org.junit.jupiter.api.Assertions;
import org.springframework.beans.factory.annotation.Autowired;

import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Customers and tenant settings that the payment jobs rest on, made over their own endpoints. */
abstract class PaymentTestSupport extends JobTestBase {

    /**
     * Computed once when the class loads, in the default time zone. Assertions on code prefixes
     * assume the date has not changed since then.
     */
    static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Autowired
    protected SmsService smsService;

    /** The code in the latest SMS sent to the mobile. */
    protected String smsCode(String mobile) {
        // The SMS service answers the latest message sent to the mobile. Without one the test
        // fails with the mobile in the message.
        String message = smsService.lastMessage(mobile);
        Assertions.assertNotNull(message, "未发送短信：" + mobile);
        // The code is the first run of 4 to 8 digits, so any earlier digit run in the message text
        // would be taken instead.
        Matcher matcher = Pattern.compile("\\d{4,8}").matcher(message);
        Assertions.assertTrue(matcher.find(), message);
        return matcher.group();
    }

    /** Waits (up to 15 s) for what the payment platform's notices change. */
    protected static JsonNode await(Callable<JsonNode> read, java.util.function.Predicate<JsonNode> done) throws Exception {
        // Up to 150 reads with 100 ms sleeps, about 15 s plus the reads' own time. It answers the
        // first read that passes the check, or fails showing the last one read.
        JsonNode last = null;
        for (int i = 0; i < 150; i++) {
            last = read.call();
            if (done.test(last)) {
                return last;
            }
            Thread.sleep(100);
        }
        return Assertions.fail("通知未处理：" + last);
    }

    /** A request of the test's dealer's customer, signed in with its phone and password (the phone at first). */
    protected JsonNode asCustomer(MockHttpServletRequestBuilder builder, String phone) throws Exception {
        // The phone is sent as both user name and password, with the tenant header. The body is
        // read as UTF-8 whatever the status, so callers pass it to ok or refused.
        return objectMapper.readTree(mockMvc.perform(builder.with(httpBasic(phone, phone)).header("tenantCode", tenantCode))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JsonNode put(String url, Object... params) throws Exception {
        // Like the inherited get and post, it passes alternating parameter names and values on to
        // send.
        return send(MockMvcRequestBuilders.put(url), params);
    }

    /** The test's tenant (with its default settings), credit payment and partial payment switched as given. */
    protected void settings(boolean credit, boolean partialPay) throws Exception {
        // The tenant must be open before its settings can be read and saved.
        openDealerTenant();
        saveSettings(credit, partialPay);
    }

    protected void saveSettings(boolean credit, boolean partialPay) throws Exception {
        // The setting record is polled for until it has an id, because it may not exist yet right
        // after the tenant is opened.
        ObjectNode setting = (ObjectNode) await(() -> get("/v1/tenantSetting/findByTenantCode"), s -> s.path("data").has("id")).path("data");
        // auditNodeSettings is removed from the body before the save; every other field is posted
        // back unchanged.
        setting.remove("auditNodeSettings");
        setting.put("creditBillStatus", credit);
        setting.put("orderPartialPayStatus", partialPay);
        ok(post("/v1/tenantSetting", setting));
    }

    /** A customer of the test's tenant (its wallet is opened when it is created); answers its code. */
    protected String customer(String name, String phone) throws Exception {
        // Each customer gets its own level, named after it, and the customer refers to that level
        // by id.
        JsonNode level = ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 100)));
        // One default delivery address, whose phone is the customer's phone.
        Map<String, Object> address = new HashMap<>();
        address.put("defaultUse", true);
        address.put("receiver", "收货人" + name);
        address.put("phone", phone);
        address.put("deliveryMethod", "3");
        address.put("province", "510000");
        address.put("provinceName", "四川省");
        address.put("city", "510100");
        address.put("cityName", "成都市");
        address.put("district", "510104");
        address.put("districtName", "锦江区");
        address.put("address", "春熙路1号");
        address.put("latitude", "30.65");
        address.put("longitude", "104.08");
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", name);
        customer.put("phone", phone);
        customer.put("contactPerson", "联系人" + name);
        customer.put("warehouseCode", "CK001");
        customer.put("timeOfPayment", 1);
        customer.put("selfOrderingAllowed", true);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        customer.put("deliveryInfos", List.of(address));
        // Answers only the new customer's code, which every later endpoint takes.
        return ok(post("/v1/customer", customer)).path("customerCode").asText();
    }
}
