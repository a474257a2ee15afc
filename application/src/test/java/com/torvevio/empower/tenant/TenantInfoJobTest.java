/*
 * Covers the tenant admin API through createTenant from TenantTestSupport. A tenant is created
 * with an admin user, edited, and then found by id, code, keyword, app code, and the admin's phone
 * and account. Before anything needs the admin, awaitUser waits until that user exists. The
 * switchTenant tests carry one MockHttpSession across calls, so the tenant chosen by a switch is
 * the one the later logo look-up sees.
 */
package com.torvevio.empower.tenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Tenant admin /v1/tenantInfo: create (admin user, default settings, tenant event), edit, look-ups, logos, switchTenant. */
class TenantInfoJobTest extends TenantTestSupport {

    @Test
    void createdTenantIsEditedFoundAndItsAdminSignsIn() throws Exception {
        String code = newCode();
        String admin = "adm" + code.toLowerCase();
        // Builds an 11-digit phone from "139" and eight characters of the code's random part,
        // turning each non-digit into 7.
        String phone = "139" + code.substring(2, 10).replaceAll("[^0-9]", "7");
        String appCode = "app" + code;
        Map<String, Object> info = tenantInfo(code, "经销商" + code, appCode);
        info.put("loginLogoFileName", "login.png");
        info.put("loginLogoRelativePath", "/logo");
        info.put("iconFileName", "icon.png");
        info.put("iconRelativePath", "/logo");
        String id = ok(createTenant(info, admin, phone)).path("id").asText();

        // A second create with the same code is refused, as is a blank name under a fresh code.
        assertTrue(refused(createTenant(info, admin, phone)).contains("经销商编码重复"));
        assertTrue(refused(createTenant(tenantInfo(newCode(), " ", appCode), admin, phone)).contains("租户名称不能为空"));

        info.put("id", id);
        info.put("tenantDescription", "已修改");
        // The update sends the whole map, now with its id, wrapped under the tenantInfo key as on
        // create.
        ok(patch("/v1/tenantInfo", Map.of("tenantInfo", info)));
        assertEquals("已修改", ok(get("/v1/tenantInfo/" + id)).path("tenantDescription").asText());
        assertEquals(id, ok(get("/v1/tenantInfo/findByCode", "code", code)).path("id").asText());
        assertEquals(code, ok(get("/v1/tenantInfo/findDetailsById", "id", id)).path("tenantCode").asText());
        // Searching by the code without its first letter still counts exactly one match.
        JsonNode page = ok(get("/v1/tenantInfo/findByConditions", "keyword", code.substring(1)));
        assertEquals(1, page.path("totalElements").asInt());
        JsonNode ofApp = ok(call(MockMvcRequestBuilders.get("/v1/tenantInfo/findTenantInfos").header("appCode", appCode)));
        assertEquals(code, ofApp.path(0).path("tenantCode").asText());
        // body(...) parses the response because the request is performed on mockMvc directly,
        // carrying only the appCode header.
        JsonNode loginLogo = ok(body(mockMvc.perform(MockMvcRequestBuilders.get("/v1/tenantInfo/findLoginLogoByAppCode")
                .header("appCode", appCode))));
        assertEquals("login.png", loginLogo.path("loginLogoFileName").asText());

        // The admin registered by the tenant event carries the ADMIN role.
        UserVo adminUser = awaitUser(code, admin);
        assertTrue(adminUser.getRoleCodes().contains("ADMIN"));
        assertEquals(code, ok(get("/v1/tenantInfo/findByUserPhone", "phone", phone)).path(0).path("tenantCode").asText());
        assertEquals(code, ok(get("/v1/tenantInfo/findByUserAccount", "account", admin)).path(0).path("tenantCode").asText());
        // the admin signs in to the new tenant and finds its default settings
        JsonNode setting = ok(body(mockMvc.perform(MockMvcRequestBuilders.get("/v1/tenantSetting/findByTenantCode")
                .with(httpBasic(admin, PASSWORD)).header("tenantCode", code))));
        // The new tenant's defaults hold three audit nodes, stored as JSON text and parsed here,
        // and the self-registration switch set to 1.
        assertEquals(code, setting.path("tenantCode").asText());
        assertEquals(3, objectMapper.readTree(setting.path("auditNodeSettings").asText()).size());
        assertEquals(1, setting.path("baseSettingSwitchMap").path("ALLOW_CUSTOMER_SELF_REGISTRATION").asInt());
    }

    @Test
    void switchTenantMovesTheSignInToAnotherTenantOfTheAccount() throws Exception {
        // The current account becomes admin of a second tenant as well. awaitUser waits for that
        // registration before any switch.
        String other = newCode();
        Map<String, Object> info = tenantInfo(other, "经销商" + other, "empower");
        info.put("logoFileName", "other.png");
        ok(createTenant(info, account, "13800000000"));
        awaitUser(other, account);

        // Switching to a code with no user for this account is refused.
        assertTrue(refused(post("/v1/tenantInfo/switchTenant?tenantCode=" + newCode(), Map.of())).contains("未找到用户信息"));
        // A fresh session finds no tenant logo. After switching within that session, the logo read
        // in the same session is the other tenant's.
        MockHttpSession session = new MockHttpSession();
        assertTrue(ok(call(MockMvcRequestBuilders.get("/v1/tenantInfo/findTenantLogoByTenantCode").session(session))).isNull());
        assertEquals(other, ok(call(MockMvcRequestBuilders.post("/v1/tenantInfo/switchTenant").param("tenantCode", other).session(session)))
                .path("tenantCode").asText());
        assertEquals("other.png", ok(call(MockMvcRequestBuilders.get("/v1/tenantInfo/findTenantLogoByTenantCode").session(session)))
                .path("logoFileName").asText());
    }

    @Test
    void switchToATenantWithoutRolesKeepsTheSignInInItsTenant() throws Exception {
        // The other tenant gets its own admin, and the current account is added to it by
        // createUser without a role argument. The switch is therefore refused for lacking any
        // role, and the session still finds no logo.
        String other = newCode();
        ok(createTenant(tenantInfo(other, "经销商" + other, "empower"), "adm" + other.toLowerCase(), "13800000001"));
        createUser(other, account);

        MockHttpSession session = new MockHttpSession();
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/tenantInfo/switchTenant").param("tenantCode", other).session(session)))
                .contains("未发现该用户关联的任何功能角色"));
        assertTrue(ok(call(MockMvcRequestBuilders.get("/v1/tenantInfo/findTenantLogoByTenantCode").session(session))).isNull());
    }
}
