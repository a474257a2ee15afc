/*
 * Tests self-registration on a fresh dealer tenant opened before each test. loginCode asks for the
 * sign-in SMS code of a phone and reads it back from the SMS service, and registerUnsigned posts a
 * registration with only the tenantCode header. A wrong code, a phone already registered or
 * already a customer, and a tenant whose self-registration switch is 0 are each refused. An
 * accepted registration can be changed to a staff invitation, which takes the inviter's name from
 * the user.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.platform.core.service.sms.SmsService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Self-registration /v1/customerRegisterVo (no sign-in; the dealer of the tenantCode header): needs the sign-in SMS code of the phone and the tenant switch ALLOW_CUSTOMER_SELF_REGISTRATION. */
class CustomerRegisterJobTest extends CustomerTestSupport {

    @Autowired
    private SmsService smsService;

    @BeforeEach
    void tenantWithSettings() throws Exception {
        // Each test gets its own dealer tenant, so registrations and settings from one test do not
        // reach another.
        openDealerTenant();
    }

    private String loginCode(String mobile) throws Exception {
        ok(postParams("/v1/security/sms/sendLoginValidCode", "mobile", mobile));
        // The code is read from the SMS service rather than fixed, so the test uses whatever code
        // was really sent.
        return smsService.lastMessage(mobile);
    }

    /** The mini-program of the test's dealer registers a person, without sign-in. */
    private JsonNode registerUnsigned(Map<String, Object> register) throws Exception {
        // The raw mockMvc call skips the signed wrapper; the body is decoded as UTF-8 so the
        // messages survive.
        return objectMapper.readTree(mockMvc.perform(MockMvcRequestBuilders.post("/v1/customerRegisterVo").header("tenantCode", tenantCode)
                .contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(register))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> register(String name, String phone, String validCode) {
        // Map.of takes at most ten pairs and is immutable, so it is copied into a HashMap before
        // the remaining fields are added.
        Map<String, Object> register = new HashMap<>(Map.of("customerName", name, "contactPerson", "店主", "phone", phone, "province", "510000",
                "provinceName", "四川省", "city", "510100", "cityName", "成都市", "district", "510104", "districtName", "锦江区"));
        register.put("address", "红星路8号");
        // 0 is self-registration; the update below switches to 1 for a staff invitation.
        register.put("registerType", 0);
        register.put("mobileValidCode", validCode);
        return register;
    }

    @Test
    void aCustomerRegistersWithTheSmsCodeOnce() throws Exception {
        String phone = "13966660001";
        String code = loginCode(phone);
        // Any six digits other than the real code count as wrong; if the real code is 000000,
        // 111111 is used instead.
        assertTrue(refused(registerUnsigned(register("注册店", phone, "000000".equals(code) ? "111111" : "000000"))).contains("验证码不正确"));
        JsonNode registered = ok(registerUnsigned(register("注册店", phone, code)));
        assertTrue(registered.path("registerCode").asText().startsWith("CR"));
        // A new registration starts with audit status 1.
        assertEquals(1, registered.path("auditStatus").asInt());
        assertFalse(ok(get("/v1/customer/existByPhone", "phone", phone)).asBoolean());
        // A second registration with the same phone is refused, even through a signed request.
        assertTrue(refused(post("/v1/customerRegisterVo", register("注册店二", phone, code))).contains("当前手机号已被注册"));

        // the request is changed to a staff invitation: the inviter's name is taken from the user
        Map<String, Object> update = register("注册店改", phone, null);
        // The staff invitation code of the signed-in account, which the update below sends as the
        // inviter.
        String staffCode = ok(post("/v1/userInvitation", Map.of("userAccount", account))).path("invitationCode").asText();
        update.putAll(Map.of("id", registered.path("id").asText(), "registerType", 1, "invitationCode", staffCode, "invitationAccount", account, "auditStatus", 1));
        JsonNode updated = ok(patch("/v1/customerRegisterVo", update));
        assertEquals("注册店改", updated.path("customerName").asText());
        assertEquals(1, updated.path("registerType").asInt());
        assertEquals(account, updated.path("invitationName").asText());

        String customerPhone = "13966660002";
        createCustomer("已有客户", customerPhone, level("普通"));
        // A phone that already belongs to a customer of this dealer cannot register.
        assertTrue(refused(post("/v1/customerRegisterVo", register("已有客户", customerPhone, loginCode(customerPhone)))).contains("已是当前经销商中的客户"));
    }

    @Test
    void theTenantSwitchStopsSelfRegistration() throws Exception {
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        // The settings read back are posted again with auditNodeSettings dropped and the switch
        // map set to a single entry that turns the switch to 0.
        setting.remove("auditNodeSettings");
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("ALLOW_CUSTOMER_SELF_REGISTRATION", 0)));
        ok(post("/v1/tenantSetting", setting));
        String phone = "13966660003";
        assertTrue(refused(post("/v1/customerRegisterVo", register("关闭注册店", phone, loginCode(phone)))).contains("禁止客户自主注册"));
    }
}
