/*
 * Checks how tenant settings are stored and read, both over /v1/tenantSetting and through
 * TenantSettingVoService, TenantUtils and DealerTenantUtils. Before each test the current tenant
 * is created, so every test starts from its default settings. Switches are sent as a map of names
 * to 0 or 1 and read back as the baseSettingSwitch number. In that number
 * ALLOW_CUSTOMER_SELF_REGISTRATION is bit 0 and BAN_CUSTOMER_PLACE_ORDER is bit 1.
 */
package com.torvevio.empower.tenant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.business.tenant.common.enums.TenantSettingSwitchEnum;
import com.torvevio.empower.business.tenant.service.TenantSettingVoService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.tenant.vo.DealerTenantInfo;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Tenant settings /v1/tenantSetting: save and read, the switch bit map, and the settings behind TenantUtils.getTenantInfo(). */
class TenantSettingJobTest extends TenantTestSupport {

    @Autowired
    private TenantSettingVoService tenantSettingVoService;

    @BeforeEach
    void tenantWithDefaultSettings() throws Exception {
        // Creates the tenant under the current tenantCode with the current account as its admin,
        // so its default settings are stored.
        ok(createTenant(tenantInfo(tenantCode, "经销商" + tenantCode, "empower"), account, "13700000000"));
    }

    @Test
    void savedSettingsAreReadBackAndKeepWhatTheRequestLeavesOut() throws Exception {
        // The read setting is edited and sent back whole, except auditNodeSettings. That field is
        // removed to show the save keeps the stored value.
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        String id = setting.path("id").asText();
        String createTime = setting.path("createTime").asText();
        setting.remove("auditNodeSettings");
        setting.put("creditBillStatus", true);
        // ALLOW at 0 and BAN at 1 give 0·1 + 1·2 = 2 for baseSettingSwitch.
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("ALLOW_CUSTOMER_SELF_REGISTRATION", 0, "BAN_CUSTOMER_PLACE_ORDER", 1)));
        ok(post("/v1/tenantSetting", setting));

        JsonNode saved = ok(get("/v1/tenantSetting/" + id));
        assertTrue(saved.path("creditBillStatus").asBoolean());
        assertEquals(3, objectMapper.readTree(saved.path("auditNodeSettings").asText()).size());
        // The save leaves createTime as it was.
        assertEquals(createTime, saved.path("createTime").asText());
        assertEquals(2L, saved.path("baseSettingSwitch").asLong());
        assertEquals(id, ok(get("/v1/tenantSetting/findDetailsById", "id", id)).path("id").asText());
        assertEquals(id, ok(get("/v1/tenantSetting/findSettingImgByCode")).path("id").asText());
        // Asking for one switch returns a map holding only that key.
        JsonNode oneSwitch = ok(get("/v1/tenantSetting/findTenantSettingSwitchByEnum", "tenantSettingSwitchEnum", "BAN_CUSTOMER_PLACE_ORDER"));
        assertEquals(Map.of("BAN_CUSTOMER_PLACE_ORDER", 1), objectMapper.convertValue(oneSwitch.path("baseSettingSwitchMap"), Map.class));

        // a map with one key is merged into the sent baseSettingSwitch (bit 1 cleared, bit 0 kept at 0)
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("BAN_CUSTOMER_PLACE_ORDER", 0)));
        setting.put("baseSettingSwitch", 2L);
        ok(post("/v1/tenantSetting", setting));
        assertEquals(0L, ok(get("/v1/tenantSetting/" + id)).path("baseSettingSwitch").asLong());

        // The text is 15 characters, over the 12 allowed. Separately, a touristBrowseProduct of 9
        // is refused as an invalid rule.
        setting.put("warehouseGtDisplayText", "超过十二个字的库存显示文本内容");
        assertTrue(refused(post("/v1/tenantSetting", setting)).contains("长度不能超过12"));
        setting.put("warehouseGtDisplayText", "有货");
        setting.put("touristBrowseProduct", 9);
        assertTrue(refused(post("/v1/tenantSetting", setting)).contains("设置规则无效"));
    }

    @Test
    void oneTenantsSwitchesLeaveOtherTenantsDefaults() throws Exception {
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("ALLOW_CUSTOMER_SELF_REGISTRATION", 0)));
        ok(post("/v1/tenantSetting", setting));
        // The current tenant's switch is turned to 0, while a tenant created afterwards still
        // reads its default 1.
        assertEquals(0, tenantSettingVoService.findTenantSettingSwitchByEnum(tenantCode, TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION)
                .getBaseSettingSwitchMap().get(TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION));

        String other = newCode();
        ok(createTenant(tenantInfo(other, "经销商" + other, "empower"), "adm" + other, "13600000000"));
        assertEquals(1, tenantSettingVoService.findTenantSettingSwitchByEnum(other, TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION)
                .getBaseSettingSwitchMap().get(TenantSettingSwitchEnum.ALLOW_CUSTOMER_SELF_REGISTRATION));
    }

    @Test
    void tenantInfoOfTheCurrentTenantIsItsSettings() {
        // The tenant is set on TenantContextHolder for the static look-ups. It is cleared in
        // finally, even when an assertion fails, so it does not stay set after the test.
        TenantContextHolder.setTenant(tenantCode);
        try {
            DealerTenantInfo tenantInfo = TenantUtils.getTenantInfo();
            // The defaults show no credit bill, multiple and overflow warehouses off, ORDERAUDITOR
            // as the first audit node's first role, and one return audit node.
            assertFalse(tenantInfo.getCreditBillStatus());
            assertFalse(DealerTenantUtils.getMultipleWarehouses());
            assertFalse(DealerTenantUtils.getOverflowWarehouseStatus());
            assertEquals("ORDERAUDITOR", DealerTenantUtils.getAuditNodeSettings().getJSONObject(0).getJSONArray("roleCodes").getString(0));
            assertEquals(1, DealerTenantUtils.getReturnAuditNodeSettings().size());
        } finally {
            TenantContextHolder.setTenant(null);
        }
    }
}
