package com.torvevio.empower;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torvevio.platform.user2.sdk.service.user.UserVoService;
import com.torvevio.platform.user2.sdk.vo.UserVo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Base of the job tests: the whole program on MariaDB and Redis, called over MockMvc as a user of
 * its own new tenant (so tests do not see each other's data).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class JobTestBase {
    protected static final String PASSWORD = "secret123";

    @Autowired
    protected MockMvc mockMvc;
    @Autowired
    protected ObjectMapper objectMapper;
    @Autowired
    protected UserVoService userVoService;

    protected String tenantCode;
    protected String account;

    @BeforeEach
    void signInToFirstTenant() {
        if (tenantCode == null) {
            signInToNewTenant();
        }
    }

    /** Signs in as the admin of another new tenant (for tests of two dealers). */
    protected void signInToNewTenant() {
        tenantCode = "T" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        account = "admin" + tenantCode.toLowerCase();
        createUser(tenantCode, account, "ADMIN");
    }

    /**
     * Opens the test's tenant as a dealer over /v1/tenantInfo and waits for its tenant-init listeners;
     * answers the tenant's default warehouse.
     */
    protected JsonNode openDealerTenant() throws Exception {
        Map<String, Object> tenantInfo = Map.of("tenantCode", tenantCode, "tenantName", "经销商" + tenantCode, "tenantStatus", true,
                "tenantType", "dealer", "tenantExpired", "2099-12-31", "appCode", "empower");
        ok(post("/v1/tenantInfo", Map.of("tenantInfo", tenantInfo, "userVo", Map.of("account", account, "phone", "13700000000", "password", PASSWORD))));
        for (int i = 0; i < 100; i++) {
            JsonNode all = ok(get("/v1/warehouseInfo/findAll"));
            if (all.size() > 0) {
                return all.get(0);
            }
            Thread.sleep(100);
        }
        return Assertions.fail("租户初始化未生成默认仓库");
    }

    protected UserVo createUser(String tenant, String userAccount, String... roles) {
        UserVo user = new UserVo();
        user.setTenantCode(tenant);
        user.setAccount(userAccount);
        user.setUserName(userAccount);
        user.setPassword(PASSWORD);
        user.setRoleCodes(Set.of(roles));
        return userVoService.create(user);
    }

    /** A request signed in as the test's user. */
    protected MockHttpServletRequestBuilder signed(MockHttpServletRequestBuilder builder) {
        return builder.with(httpBasic(account, PASSWORD)).header("tenantCode", tenantCode);
    }

    protected JsonNode call(MockHttpServletRequestBuilder builder) throws Exception {
        String body = mockMvc.perform(signed(builder)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return objectMapper.readTree(body);
    }

    /** A request with parameters only (name, value, name, value, ...). */
    protected JsonNode send(MockHttpServletRequestBuilder builder, Object... params) throws Exception {
        for (int i = 0; i + 1 < params.length; i += 2) {
            builder.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        return call(builder);
    }

    protected JsonNode get(String url, Object... params) throws Exception {
        return send(MockMvcRequestBuilders.get(url), params);
    }

    protected JsonNode postParams(String url, Object... params) throws Exception {
        return send(MockMvcRequestBuilders.post(url), params);
    }

    protected JsonNode post(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body)));
    }

    protected JsonNode patch(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.patch(url).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body)));
    }

    protected JsonNode delete(String url) throws Exception {
        return call(MockMvcRequestBuilders.delete(url));
    }

    /** The data of a successful answer (fails the test with the error message otherwise). */
    protected static JsonNode ok(JsonNode result) {
        Assertions.assertTrue(result.path("success").asBoolean(), () -> "失败：" + result);
        return result.path("data");
    }

    /** The error message of a refused answer (fails the test if it succeeded). */
    protected static String refused(JsonNode result) {
        Assertions.assertFalse(result.path("success").asBoolean(), () -> "应失败：" + result);
        return result.path("errorMsg").asText();
    }
}
