/*
 * Drives the customer module's SMS-code, security-mobile and password endpoints through MockMvc,
 * reading each sent code back from SmsService by receiver so a test can submit either the real
 * code or a deliberately wrong one. The @BeforeEach hook creates a customer when none is held yet,
 * and the tests act on its code. The password endpoints get their code, phone and password
 * parameters through encrypt. One test calls CustomerSmsService directly under a tenant set on
 * TenantContextHolder to make a short-lived code. The sign-in test checks HTTP Basic login,
 * session reuse and logout against the events RecordingCustomerEventListener collects.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.core.service.sms.SmsService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Customer SMS codes /v1/customer/sms, the security mobile and the customer password (AES-encrypted parameters). */
class CustomerSecurityJobTest extends CustomerTestSupport {

    /**
     * Tests use what lastMessage returns for a receiver as the code itself.
     */
    @Autowired
    private SmsService smsService;
    @Autowired
    private CustomerSmsService customerSmsService;
    /**
     * Shared Spring bean whose event list is read by the sign-in test; its entries are not cleared
     * by this class.
     */
    @Autowired
    private RecordingCustomerEventListener listener;
    /**
     * Its UTF-8 bytes serve as both AES key and CBC IV, so the property must be exactly 16 bytes
     * long, or cipher.init throws.
     */
    @Value("${security.aes128.key}")
    private String aesKey;

    private String code;

    /**
     * Creates the shared customer only while code is null; its phone 13911110000 is the one the
     * password test changes the password of.
     */
    @BeforeEach
    void customer() throws Exception {
        if (code == null) {
            code = createCustomer("安全测试店", "13911110000", level("普通")).path("customerCode").asText();
        }
    }

    /** Sends a code (to the given mobile, or for types 1 and 3 to the security mobile) and reads it back from the SMS stand-in. */
    private String sendCode(int businessType, String mobile, String receiver) throws Exception {
        ok(postParams("/v1/customer/sms/sendValidCode", "customerCode", code, "mobile", mobile, "businessType", businessType));
        return smsService.lastMessage(receiver);
    }

    /**
     * AES/CBC/PKCS5 then Base64, the form in which the password endpoints accept their parameters,
     * as the successful calls below show.
     */
    private String encrypt(String text) throws Exception {
        byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void securityMobileIsBoundAndRebindWithSmsCodes() throws Exception {
        String bindCode = sendCode(2, "13922220001", "13922220001");
        // The "x" prefix makes the code wrong; this failure and the mismatch below stay under the
        // five-try limit, so the real code still binds afterwards.
        assertTrue(refused(postParams("/v1/customer/bindSecurityMobile", "customerCode", code, "mobile", "13922220001", "validCode", "x" + bindCode)).contains("验证码不正确"));
        // The code is checked against the mobile it was sent to, so a different mobile is refused
        // even with the right code.
        assertTrue(refused(postParams("/v1/customer/sms/verifyValidCode", "customerCode", code, "mobile", "13922220009", "businessType", 2, "validCode", bindCode))
                .contains("手机号码与接收验证码手机号不匹配"));
        ok(postParams("/v1/customer/bindSecurityMobile", "customerCode", code, "mobile", "13922220001", "validCode", bindCode));
        assertEquals("13922220001", ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", code)).path("securityMobile").asText());

        // the old mobile's code is verified first and kept for the rebind; the new mobile gets its own
        String oldCode = sendCode(3, "", "13922220001");
        // Verifying with cacheTime keeps the old mobile's code valid, so rebindSecurityMobile can
        // check it again.
        ok(postParams("/v1/customer/sms/verifyValidCode", "customerCode", code, "businessType", 3, "validCode", oldCode, "cacheTime", 60000));
        String newCode = sendCode(4, "13922220002", "13922220002");
        ok(put("/v1/customer/rebindSecurityMobile", "customerCode", code, "mobile", "13922220002", "oldMobileValidCode", oldCode, "newMobileValidCode", newCode));
        assertEquals("13922220002", ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", code)).path("securityMobile").asText());
        // Only known business types are accepted; 9 gets the unsupported-type message.
        assertTrue(refused(postParams("/v1/customer/sms/sendValidCode", "customerCode", code, "businessType", 9)).contains("不支持的短信业务类型"));
    }

    @Test
    void smsCodeExpires() throws Exception {
        // The service is called outside a request, so the tenant must be set here and cleared in
        // finally, so that it does not leak into later work on this thread.
        TenantContextHolder.setTenant(tenantCode);
        try {
            customerSmsService.sendValidCode(code, "13922220003", CustomerSmsBusinessType.CUSTOMER_SECURITY_MOBILE_ADD, "123456", 300L);
            // The 700 ms sleep outlasts the 300 passed as the code's lifetime, which is why the
            // right code 123456 is refused below.
            Thread.sleep(700);
        } finally {
            TenantContextHolder.setTenant(null);
        }
        assertTrue(refused(postParams("/v1/customer/bindSecurityMobile", "customerCode", code, "mobile", "13922220003", "validCode", "123456")).contains("验证码不正确"));
    }

    @Test
    void smsCodeIsVoidAfterFiveWrongTries() throws Exception {
        String bindCode = sendCode(2, "13922220004", "13922220004");
        // Swaps the first digit for one that differs, so the result always differs from the real
        // code while keeping its length, e.g. 123456 gives 023456 and 012345 gives 112345.
        String wrong = bindCode.startsWith("0") ? "1" + bindCode.substring(1) : "0" + bindCode.substring(1);
        for (int i = 0; i < 5; i++) {
            assertTrue(refused(postParams("/v1/customer/sms/verifyValidCode", "customerCode", code, "mobile", "13922220004", "businessType", 2, "validCode", wrong))
                    .contains("验证码不正确"));
        }
        // After five wrong tries even the real code is refused.
        assertTrue(refused(postParams("/v1/customer/bindSecurityMobile", "customerCode", code, "mobile", "13922220004", "validCode", bindCode)).contains("验证码不正确"));
    }

    @Test
    void passwordIsChangedBySmsCodeAndByOldPasswordAndReset() throws Exception {
        String phone = "13911110000";
        String smsCode = sendCode(5, phone, phone);
        ok(postParams("/v1/customer/updatePasswordByValidCode", "phone", phone, "customerCode", code,
                "validCode", encrypt(smsCode), "newPassword", encrypt("newpass1")));
        // The same code is refused once it has been used, so a code serves one change only.
        assertTrue(refused(postParams("/v1/customer/updatePasswordByValidCode", "phone", phone, "customerCode", code,
                "validCode", encrypt(smsCode), "newPassword", encrypt("newpass9"))).contains("验证码不正确"));
        assertTrue(refused(postParams("/v1/customer/updatePasswordByOldPassword", "phone", encrypt(phone),
                "oldPassword", encrypt("wrongpass"), "newPassword", encrypt("newpass2"))).contains("密码错误"));
        ok(postParams("/v1/customer/updatePasswordByOldPassword", "phone", encrypt(phone),
                "oldPassword", encrypt("newpass1"), "newPassword", encrypt("newpass2")));
        // "short" has five characters and fails the length rule.
        assertTrue(refused(postParams("/v1/customer/updatePasswordByOldPassword", "phone", encrypt(phone),
                "oldPassword", encrypt("newpass2"), "newPassword", encrypt("short"))).contains("密码必须大于六位"));

        // a reset sets the password back to the phone number
        ok(postParams("/v1/customer/resetPassword", "phone", phone));
        // Works only because the reset left the password equal to the phone.
        ok(postParams("/v1/customer/updatePasswordByOldPassword", "phone", encrypt(phone),
                "oldPassword", encrypt(phone), "newPassword", encrypt("newpass3")));
    }

    /** A customer of the test's dealer signs in (phone and customer password) and reads its own details. */
    private MvcResult signIn(String phone, String password, String customerCode) throws Exception {
        // Sends Basic credentials with the tenant header and no session, so each call is a fresh
        // sign-in.
        return mockMvc.perform(MockMvcRequestBuilders.get("/v1/customer/findDetailsByCustomerCode").param("customerCode", customerCode)
                .with(httpBasic(phone, password)).header("tenantCode", tenantCode)).andReturn();
    }

    @Test
    void customersSignInWithTheirPasswordOncePerSessionAndSignOut() throws Exception {
        // Builds an 11-digit phone unique to the run, e.g. a nanoTime ending in 12345 gives
        // 13600012345; phoneB shares the last eight digits under 137.
        String phoneA = "136" + String.format("%08d", System.nanoTime() % 100_000_000);
        String phoneB = "137" + phoneA.substring(3);
        JsonNode level = level("登录");
        String a = createCustomer("登录店A", phoneA, level).path("customerCode").asText();
        String b = createCustomer("登录店B", phoneB, level).path("customerCode").asText();
        // A new customer's password starts as its phone, so B's sign-in with its phone must fail
        // after this change.
        ok(postParams("/v1/customer/updatePasswordByOldPassword", "phone", encrypt(phoneB), "oldPassword", encrypt(phoneB), "newPassword", encrypt("newpass1")));

        MvcResult signedIn = signIn(phoneA, phoneA, a);
        assertEquals(a, ok(objectMapper.readTree(signedIn.getResponse().getContentAsString(StandardCharsets.UTF_8))).path("customerCode").asText());
        // getSession(false) returns the session the sign-in created, which the next request reuses
        // without credentials.
        MockHttpSession session = (MockHttpSession) signedIn.getRequest().getSession(false);
        assertEquals(200, mockMvc.perform(MockMvcRequestBuilders.get("/v1/customer/findDetailsByCustomerCode").param("customerCode", a).session(session))
                .andReturn().getResponse().getStatus());
        // Wrong password gives 401 and, as the event check shows, no login event.
        assertEquals(401, signIn(phoneB, phoneB, b).getResponse().getStatus());
        assertEquals(200, signIn(phoneB, "newpass1", b).getResponse().getStatus());
        assertTrue(ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", a)).hasNonNull("lastLoginDate"));
        assertTrue(ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", b)).hasNonNull("lastLoginDate"));

        assertEquals(200, mockMvc.perform(MockMvcRequestBuilders.post("/logout").session(session)).andReturn().getResponse().getStatus());
        // Only one login per customer although A made a second request in its session, and logout
        // is tied to A; the filter keeps just login and logout entries.
        assertEquals(List.of("login:" + a, "login:" + b, "logout:" + a),
                listener.events.stream().filter(e -> e.startsWith("log")).collect(Collectors.toList()));
    }

    @Test
    void aCodeForTheSecurityMobileNeedsOneBound() throws Exception {
        // The customer has no security mobile bound in this test, so type 3 is refused.
        assertTrue(refused(postParams("/v1/customer/sms/sendValidCode", "customerCode", code, "businessType", 3)).contains("未绑定支付手机号码"));
    }
}
