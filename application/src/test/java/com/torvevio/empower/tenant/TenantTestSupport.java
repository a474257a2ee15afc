/*
 * Adds tenant helpers on top of JobTestBase. They build a tenant map, post it with an admin user
 * to /v1/tenantInfo, generate fresh tenant codes, and wait until the admin exists. Tests call
 * createTenant and then awaitUser before relying on the admin, since the user may appear only
 * after the post returns.
 */
package com.torvevio.empower.tenant;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Assertions;
import org.springframework.test.web.servlet.ResultActions;

/** Creating tenants over /v1/tenantInfo, and waiting for the tenant event to register their admin. */
abstract class TenantTestSupport extends JobTestBase {

    /**
     * Parses a raw response as UTF-8 JSON, for requests performed on mockMvc directly with their
     * own headers or credentials.
     */
    JsonNode body(ResultActions result) throws Exception {
        return objectMapper.readTree(result.andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Returns "TA" plus the first 10 hex digits of a random UUID, a 12-character code that is
     * unlikely to repeat between tests.
     */
    static String newCode() {
        return "TA" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /**
     * Returns a mutable map with the fields a create needs, so callers can add ids, logos or
     * descriptions. The expiry lies far in the future.
     */
    static Map<String, Object> tenantInfo(String code, String name, String appCode) {
        Map<String, Object> tenantInfo = new HashMap<>();
        tenantInfo.put("tenantCode", code);
        tenantInfo.put("tenantName", name);
        tenantInfo.put("tenantStatus", true);
        tenantInfo.put("tenantType", "dealer");
        tenantInfo.put("tenantExpired", "2099-12-31");
        tenantInfo.put("appCode", appCode);
        return tenantInfo;
    }

    /**
     * Posts the tenant and its admin together under the keys tenantInfo and userVo. The admin's
     * password is always PASSWORD, so tests can sign in as that admin.
     */
    JsonNode createTenant(Map<String, Object> tenantInfo, String adminAccount, String adminPhone) throws Exception {
        Map<String, Object> userVo = new HashMap<>();
        userVo.put("account", adminAccount);
        userVo.put("phone", adminPhone);
        userVo.put("password", PASSWORD);
        return post("/v1/tenantInfo", Map.of("tenantInfo", tenantInfo, "userVo", userVo));
    }

    /** The user that the tenant-created event registers (it arrives through Redis, so it is waited for). */
    UserVo awaitUser(String tenant, String userAccount) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 seconds. Assertions.fail throws, so its return
        // value only lets the method end with a return.
        for (int i = 0; i < 100; i++) {
            UserVo user = userVoService.findByTenantCodeAndAccount(tenant, userAccount);
            if (user != null) {
                return user;
            }
            Thread.sleep(100);
        }
        return Assertions.fail("租户创建事件未注册管理员：" + tenant + "/" + userAccount);
    }
}
