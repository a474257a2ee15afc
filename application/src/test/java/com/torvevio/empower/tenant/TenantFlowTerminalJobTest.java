/*
 * Exercises tenant-scoped settings over HTTP, plus the SMS code service called directly as beans.
 * Processing-flow nodes and terminal settings each go through create, update, read and delete. The
 * tests also check the refusals for a duplicate node, a missing secret and a node of another
 * tenant. To act as another tenant's admin, the inherited tenantCode and account fields are
 * reassigned and then restored before reading back. The SMS test reads the sent code back from
 * SmsService.lastMessage.
 */
package com.torvevio.empower.tenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.tenant.common.enums.TenantSmsBusinessType;
import com.torvevio.empower.business.tenant.service.TenantSmsService;
import com.torvevio.platform.core.service.sms.SmsService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Processing-flow nodes, terminal (mini-program) settings, server time, and the tenant SMS codes. */
class TenantFlowTerminalJobTest extends TenantTestSupport {

    @Autowired
    private TenantSmsService tenantSmsService;
    @Autowired
    private SmsService smsService;

    @Test
    void processingFlowNodeIsCreatedUpdatedFoundAndDeleted() throws Exception {
        // The node is a HashMap copy so the id, tenantCode and status can be added for the update.
        // Posting the same node twice is refused, since one flow's node number may hold only one
        // entry.
        Map<String, Object> node = new HashMap<>(Map.of("processingFlowType", 1, "processingFlowName", "订货流程",
                "nodeNumber", 1, "nodeName", "财务审核", "nodeStatus", true));
        String id = ok(post("/v1/tenantProcessingFlowSetting", node)).path("id").asText();
        assertTrue(refused(post("/v1/tenantProcessingFlowSetting", node)).contains("一个流程的一个节点只能有一条信息"));

        // The update sends the created id and tenant code with the changed status, which reads
        // back as false. findByTenantCode then lists one node, and none after the delete.
        node.put("id", id);
        node.put("tenantCode", tenantCode);
        node.put("nodeStatus", false);
        ok(patch("/v1/tenantProcessingFlowSetting", node));
        assertEquals(false, ok(get("/v1/tenantProcessingFlowSetting/" + id)).path("nodeStatus").asBoolean());
        assertEquals(1, ok(get("/v1/tenantProcessingFlowSetting/findByTenantCode")).size());

        ok(delete("/v1/tenantProcessingFlowSetting/" + id));
        assertEquals(0, ok(get("/v1/tenantProcessingFlowSetting/findByTenantCode")).size());
    }

    @Test
    void processingFlowNodeOfAnotherTenantIsNeitherUpdatedNorDeleted() throws Exception {
        Map<String, Object> node = new HashMap<>(Map.of("processingFlowType", 2, "processingFlowName", "退货流程",
                "nodeNumber", 1, "nodeName", "收货确认", "nodeStatus", true));
        String id = ok(post("/v1/tenantProcessingFlowSetting", node)).path("id").asText();
        // The owner's code and account are kept so they can be restored. The new tenant's admin
        // gets the ADMIN role, so only the tenant differs.
        String owner = tenantCode;
        String ownerAccount = account;
        tenantCode = newCode();
        account = "adm" + tenantCode.toLowerCase();
        createUser(tenantCode, account, "ADMIN");

        node.put("id", id);
        node.put("tenantCode", tenantCode);
        node.put("nodeStatus", false);
        // Changing the node as the other tenant is refused for both update and delete.
        assertTrue(refused(patch("/v1/tenantProcessingFlowSetting", node)).contains("只能修改当前租户的信息"));
        assertTrue(refused(delete("/v1/tenantProcessingFlowSetting/" + id)).contains("只能删除当前租户的信息"));
        // Once restored as owner, the node is still listed and its status is still true.
        tenantCode = owner;
        account = ownerAccount;
        assertEquals(1, ok(get("/v1/tenantProcessingFlowSetting/findByTenantCode")).size());
        assertTrue(ok(get("/v1/tenantProcessingFlowSetting/" + id)).path("nodeStatus").asBoolean());
    }

    @Test
    void terminalSettingIsCreatedUpdatedFoundAndDeleted() throws Exception {
        Map<String, Object> terminal = new HashMap<>(Map.of("miniName", "订货小程序", "miniAppID", "wx" + tenantCode,
                "openPlatformManagement", 0, "appType", 1, "appCode", "app" + tenantCode));
        // A terminal without miniAppSecret is refused, and the same map succeeds once the secret
        // is added.
        assertTrue(refused(post("/v1/tenantTerminalSetting", terminal)).contains("小程序secret不能为空"));
        terminal.put("miniAppSecret", "secret");
        String id = ok(post("/v1/tenantTerminalSetting", terminal)).path("id").asText();

        terminal.put("id", id);
        terminal.put("miniName", "新名称");
        ok(patch("/v1/tenantTerminalSetting", terminal));
        assertEquals("新名称", ok(get("/v1/tenantTerminalSetting/" + id)).path("miniName").asText());
        assertEquals("wx" + tenantCode, ok(get("/v1/tenantTerminalSetting/findDetailsById", "id", id)).path("miniAppID").asText());

        ok(delete("/v1/tenantTerminalSetting/" + id));
        // After deletion, reading by id returns a JSON null instead of failing.
        assertTrue(ok(get("/v1/tenantTerminalSetting/" + id)).isNull());
    }

    @Test
    void serverTimeIsTheCurrentMillis() throws Exception {
        // The server time must lie between the clock read before the call and the clock read after
        // it.
        long before = System.currentTimeMillis();
        JsonNode time = ok(call(MockMvcRequestBuilders.post("/v1/tenantTimeController")));
        assertTrue(time.asLong() >= before && time.asLong() <= System.currentTimeMillis());
    }

    @Test
    void smsCodeIsSentAndVerifiedForItsMobile() {
        // Builds an 11-digit mobile from "135" and eight characters of the tenant code, turning
        // each non-digit into 5. This needs a tenant code of at least nine characters.
        String mobile = "135" + tenantCode.substring(1, 9).replaceAll("[^0-9]", "5");
        tenantSmsService.sendValidCode(tenantCode, mobile, TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW);
        String code = smsService.lastMessage(mobile);
        // The sent text is the code itself, six digits.
        assertTrue(code.matches("\\d{6}"));

        // The code verifies both with and without the mobile, and a second check of the same code
        // still passes.
        tenantSmsService.verifyValidCode(tenantCode, mobile, TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW, code);
        tenantSmsService.verifyValidCode(tenantCode, TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW, code);
        // The wrong code is picked so it never equals the real one. The wrong code, another mobile
        // and another business type each throw IllegalArgumentException.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertThrows(IllegalArgumentException.class, () -> tenantSmsService.verifyValidCode(tenantCode, TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW, wrong));
        assertThrows(IllegalArgumentException.class, () -> tenantSmsService.verifyValidCode(tenantCode, "13000000000", TenantSmsBusinessType.EL_ACCOUNT_WITHDRAW, code));
        assertThrows(IllegalArgumentException.class, () -> tenantSmsService.verifyValidCode(tenantCode, mobile, TenantSmsBusinessType.EL_ACCOUNT_UNBIND_BANK, code));
    }
}
