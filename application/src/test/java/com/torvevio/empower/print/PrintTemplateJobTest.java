/*
 * Exercises the print template endpoints under /v1/printTemplate through the request helpers
 * inherited from JobTestBase. It asserts on the JSON bodies returned by ok and on the error text
 * returned by refused. template builds the body for every request, and callers add id, tenantCode
 * and flags to it to turn it into an update. The tests cover create, detail, update, paged search
 * and delete, keeping one template of a type in the state new templates get, the dictionary checks
 * on type and field source, and the cap per type.
 */
package com.torvevio.empower.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Print templates /v1/printTemplate: types and field sources checked against the dictionaries, at most 5 a type, one enabled kept. */
class PrintTemplateJobTest extends JobTestBase {

    /**
     * Returns a mutable HashMap because callers putAll update fields onto it. Each template
     * carries exactly one field source line, with dictKey and dictValue both set to dictValue, so
     * detail checks read it back at index 0.
     */
    private static Map<String, Object> template(String type, String name, String dictCode, String dictValue) {
        Map<String, Object> template = new HashMap<>(Map.of("templateValue", type, "templateName", name, "sheetName", name, "paperValue", "A4"));
        template.putAll(Map.of("printPageHeader", 1, "printPageFooter", 1, "tableLockBottom", 1));
        template.put("printTemplateFieldSources", List.of(Map.of("dictCode", dictCode, "dictKey", dictValue, "dictValue", dictValue, "lineNo", 1)));
        return template;
    }

    @Test
    void templateIsCreatedFoundUpdatedAndDeleted() throws Exception {
        JsonNode created = ok(post("/v1/printTemplate", template("orderInfo", "订货单一", "orderInfoHeader", "orderCode")));
        String id = created.path("id").asText();
        // New templates come back with disableFlag 1, and the refusal below to set 0 on the sole
        // orderInfo template shows this is the state one template of a type must keep.
        assertEquals(1, created.path("disableFlag").asInt());
        assertEquals("orderCode", ok(get("/v1/printTemplate/findDetailsById", "id", id)).path("printTemplateFieldSources").path(0).path("dictValue").asText());

        Map<String, Object> update = template("orderInfo", "订货单改", "orderInfoBody", "orderQuantity");
        update.putAll(Map.of("id", id, "tenantCode", tenantCode, "deleteFlag", 0, "disableFlag", 1, "defaultTemplate", 0));
        ok(patch("/v1/printTemplate", update));
        assertEquals("订货单改", ok(get("/v1/printTemplate/" + id)).path("templateName").asText());
        JsonNode page = ok(get("/v1/printTemplate/findByConditions", "templateValue", "orderInfo", "disableFlag", 1));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals("orderQuantity", page.path("content").path(0).path("printTemplateFieldSources").path(0).path("dictValue").asText());

        // the only enabled template of a type is neither disabled nor deleted
        update.put("disableFlag", 0);
        assertTrue(refused(patch("/v1/printTemplate", update)).contains("至少有一个当期类型模板处于存在且启用状态"));
        assertTrue(refused(delete("/v1/printTemplate/" + id)).contains("至少有一个当期类型模板存在"));
        String second = ok(post("/v1/printTemplate", template("orderInfo", "订货单二", "orderInfoFooter", "remark"))).path("id").asText();
        ok(delete("/v1/printTemplate/" + second));
        assertTrue(ok(get("/v1/printTemplate/" + second)).isNull());
    }

    @Test
    void aDisabledTemplateIsEditedAndDeletedWhileAnotherIsEnabled() throws Exception {
        // Two orderInfo templates with disableFlag 1 exist before the first is switched to 0, so
        // one template of the type still stays in that state.
        String id = ok(post("/v1/printTemplate", template("orderInfo", "订货单甲", "orderInfoHeader", "orderCode"))).path("id").asText();
        ok(post("/v1/printTemplate", template("orderInfo", "订货单乙", "orderInfoHeader", "orderCode")));
        Map<String, Object> update = template("orderInfo", "订货单丙", "orderInfoBody", "unitPrice");
        update.putAll(Map.of("id", id, "tenantCode", tenantCode, "deleteFlag", 0, "disableFlag", 0, "defaultTemplate", 0));
        ok(patch("/v1/printTemplate", update));
        // with one other enabled template, the disabled one is still edited and deleted
        ok(patch("/v1/printTemplate", update));
        ok(delete("/v1/printTemplate/" + id));
    }

    @Test
    void typesAndFieldSourcesComeFromTheDictionariesAndATypeHoldsFive() throws Exception {
        // The type is checked first: noSuchType fails as unknown, while returnInfo passes but
        // orderInfoHeader is not a field source accepted for it.
        assertTrue(refused(post("/v1/printTemplate", template("noSuchType", "模板", "orderInfoHeader", "orderCode"))).contains("模板类型在系统中不存在"));
        assertTrue(refused(post("/v1/printTemplate", template("returnInfo", "模板", "orderInfoHeader", "orderCode"))).contains("模板类型字段源在系统中不存在"));
        // Five returnInfo templates are accepted and the sixth is refused, so exactly five fit.
        for (int i = 1; i <= 5; i++) {
            ok(post("/v1/printTemplate", template("returnInfo", "退货单" + i, "returnInfoHeader", "returnCode")));
        }
        assertTrue(refused(post("/v1/printTemplate", template("returnInfo", "退货单6", "returnInfoHeader", "returnCode"))).contains("最多支持 5 个"));
    }
}
