/*
 * Checks staff invitation codes: a code is made once per staff account, can be found from either
 * side, and is checked when a customer registers. The registration helper first asks for an SMS
 * login code and then reads it back from the SmsService bean, so every registration body carries a
 * fresh, valid code for its phone. The tenant has to be opened before any other call.
 */
package com.torvevio.empower.decoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;
import com.torvevio.platform.core.service.sms.SmsService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Staff invitation codes /v1/userInvitation, checked when a customer registers by a staff invitation. */
class UserInvitationJobTest extends JobTestBase {

    /**
     * Read directly so that the last validation code sent to a phone can be copied into the
     * registration body.
     */
    @Autowired
    private SmsService smsService;

    /**
     * The body is built from two Map.of calls merged into a HashMap because Map.of takes at most
     * ten pairs. The inviter is the test's own account.
     */
    private Map<String, Object> registration(String phone, String invitationCode) throws Exception {
        ok(call(MockMvcRequestBuilders.post("/v1/security/sms/sendLoginValidCode").param("mobile", phone)));
        Map<String, Object> register = new HashMap<>(Map.of("phone", phone, "mobileValidCode", smsService.lastMessage(phone),
                "customerName", "新店" + phone, "contactPerson", "店主", "province", "510000", "provinceName", "四川省",
                "city", "510100", "cityName", "成都市", "district", "510104"));
        register.putAll(Map.of("districtName", "锦江区", "address", "春熙路1号", "registerType", 1,
                "invitationAccount", account, "invitationCode", invitationCode));
        return register;
    }

    @Test
    void staffCodesAreMadeOnceAndCheckedOnRegistration() throws Exception {
        // the tenant with its default settings (customers may register themselves)
        openDealerTenant();

        // The new code is six digits; a second request for the same account is refused as already
        // generated, and the unknown account "nobody" is refused because no such staff member
        // exists.
        JsonNode invitation = ok(post("/v1/userInvitation", Map.of("userAccount", account)));
        String code = invitation.path("invitationCode").asText();
        assertTrue(code.matches("\\d{6}"), code);
        assertTrue(refused(post("/v1/userInvitation", Map.of("userAccount", account))).contains("该员工已经生成邀请码无需再生成"));
        assertTrue(refused(post("/v1/userInvitation", Map.of("userAccount", "nobody"))).contains("对应的员工不存在"));
        assertEquals(code, ok(get("/v1/userInvitation/findByUserAccount", "userAccount", account)).get(0).path("invitationCode").asText());
        assertEquals(account, ok(get("/v1/userInvitation/findByInvitationCode", "invitationCode", code)).path("userAccount").asText());

        // The same phone is used twice because the refused attempt registers nothing. With the
        // real code, the customer keeps the code, and the inviting account is returned as
        // invitationName.
        assertTrue(refused(post("/v1/customerRegisterVo", registration("13911112222", "ABCDEF"))).contains("邀请码：ABCDEF 不存在"));
        JsonNode registered = ok(post("/v1/customerRegisterVo", registration("13911112222", code)));
        assertEquals(code, registered.path("invitationCode").asText());
        assertEquals(account, registered.path("invitationName").asText());
    }
}
