/*
 * Drives delivery notes through their statuses over REST, plus a direct service path for the
 * warehouse side. createNote posts a note with a given delivery way and order code, and sets
 * relevanceCode to "CK" plus that order code; addProduct posts product lines against a note id;
 * status reads the first note found for an order code. The tests show status 1 for a new note, 2
 * after shipping, 3 after receiving or approval and 4 after cancelling. The last test calls
 * services outside MockMvc, so it sets and clears the tenant and security context itself.
 */
package com.torvevio.empower.distribution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;
import com.torvevio.empower.business.distribution.entity.DeliverGood;
import com.torvevio.empower.business.distribution.entity.DeliverProduct;
import com.torvevio.empower.business.distribution.service.DeliverGoodService;
import com.torvevio.empower.business.distribution.service.DeliverProductService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Delivery notes: create with product lines, ship with logistics data, revoke, receive, approve, search; attachments; the warehouse entry points. */
class DeliverGoodJobTest extends JobTestBase {

    /**
     * Injected only for the test that goes around the controllers.
     */
    @Autowired
    private DeliverGoodService deliverGoodService;
    @Autowired
    private DeliverProductService deliverProductService;

    /**
     * deliverStatus 1 is the starting state that every test relies on; planDeliverTime is simply
     * the current time.
     */
    private JsonNode createNote(int deliverWay, String orderCode) throws Exception {
        Map<String, Object> note = new HashMap<>();
        note.put("orderCode", orderCode);
        note.put("relevanceCode", "CK" + orderCode);
        note.put("deliverStatus", 1);
        note.put("deliverWay", deliverWay);
        note.put("warehouseCode", "CK0001");
        note.put("warehouseName", "总仓");
        note.put("customerCode", "KH001");
        note.put("customerName", "城东超市");
        note.put("phone", "13800000001");
        note.put("receivingAddress", "城东路1号");
        note.put("planDeliverTime", System.currentTimeMillis());
        return ok(post("/v1/deliverGood", note));
    }

    /**
     * Returns the raw response instead of unwrapping it, so callers can check either success or
     * refusal. A null price is sent as null, while the subtotal uses 0; for example, quantity 2 at
     * 10.5 gives a subtotal of 21.0.
     */
    private JsonNode addProduct(String deliverGoodId, String spec, String quantity, String price) throws Exception {
        Map<String, Object> product = new HashMap<>();
        product.put("deliverGood", Map.of("id", deliverGoodId));
        product.put("productCode", "SP-" + spec);
        product.put("productName", "商品" + spec);
        product.put("productSpecificationCode", spec);
        product.put("productSpecificationName", "规格" + spec);
        product.put("unitCode", "箱");
        product.put("unitName", "箱");
        product.put("deliverQuantity", new BigDecimal(quantity));
        product.put("unitPrice", price == null ? null : new BigDecimal(price));
        product.put("subtotalAmount", new BigDecimal(quantity).multiply(new BigDecimal(price == null ? "0" : price)));
        return post("/v1/deliverProduct", product);
    }

    /**
     * Each test uses its own order code, so the first note found is that test's note.
     */
    private int status(String orderCode) throws Exception {
        return ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", orderCode)).get(0).path("deliverStatus").asInt();
    }

    @Test
    void selfPickupNoteIsShippedRevokedReceivedAndSummed() throws Exception {
        JsonNode note = createNote(2, "DD100");
        String code = note.path("deliverGoodCode").asText();
        // The note code is FH, today's date as yyyyMMdd, then six digits.
        assertTrue(code.matches("FH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\\d{6}"), code);
        ok(addProduct(note.path("id").asText(), "G1", "2", "10.5"));
        ok(addProduct(note.path("id").asText(), "G2", "3", "1.5"));
        // A line without a unit price is refused with a message that mentions 单价, and it is not
        // saved.
        assertTrue(refused(addProduct(note.path("id").asText(), "G3", "1", null)).contains("单价"));

        assertEquals(2, ok(get("/v1/deliverProduct/findDetailsByDeliverGood", "deliverGood", note.path("id").asText())).size());
        JsonNode vo = ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", "DD100")).get(0);
        // Only the two saved lines are summed: 2 × 10.5 + 3 × 1.5 = 21 + 4.5 = 25.5, and 2 + 3 = 5
        // units.
        assertEquals(25.5, vo.path("productTotalPrice").asDouble(), 1e-9);
        assertEquals(5, vo.path("productTotalQuantity").asDouble(), 1e-9);
        assertEquals(2, ok(get("/v1/deliverGoodVo/findDetailsById", "id", note.path("id").asText())).path("products").size());

        // Shipping by code moves the note to status 2 and stores the logistics order. A second
        // shipping is refused because the note is no longer 待发货. Editing the logistics of this
        // deliverWay 2 note is refused with a message that names third-party logistics.
        Map<String, Object> logistics = Map.of("deliverGoodCode", code, "logisticsOrderCode", "SF001", "logisticsCompanyName", "顺丰");
        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", logistics));
        assertEquals(2, status("DD100"));
        assertEquals("SF001", ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", "DD100")).get(0).path("logisticsOrderCode").asText());
        assertTrue(refused(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", logistics)).contains("待发货"));
        assertTrue(refused(post("/v1/deliverGoodVo/updateLogisticsByDeliverGoodCode", logistics)).contains("第三方物流"));

        // Revoking puts the note back to status 1, so receiving is refused until it is shipped
        // again; after it is shipped again, receiving sets status 3.
        ok(call(MockMvcRequestBuilders.post("/v1/deliverGood/revokeGood").param("deliverGoodCode", code)));
        assertEquals(1, status("DD100"));
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/deliverGood/receivingGood").param("deliverGoodCode", code))).contains("待收货"));

        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", logistics));
        ok(call(MockMvcRequestBuilders.post("/v1/deliverGood/receivingGood").param("deliverGoodCode", code)));
        assertEquals(3, status("DD100"));
    }

    @Test
    void editingLogisticsDaysAfterShippingKeepsTheDeliverTime() throws Exception {
        // This deliverWay 3 note is marked as shipped by patching the whole entity with a fixed
        // deliverTime instead of using the ship endpoint. The later logistics edit must change
        // only the logistics order code, so the combined string checks the new code and the
        // deliverTime read before the edit in one comparison.
        JsonNode note = createNote(3, "DD400");
        Map<String, Object> shipped = objectMapper.convertValue(ok(get("/v1/deliverGood/findDetailsById", "id", note.path("id").asText())), Map.class);
        shipped.put("deliverStatus", 2);
        shipped.put("deliverTime", 1700000000000L);
        ok(patch("/v1/deliverGood", shipped));
        String deliverTime = ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", "DD400")).get(0).path("deliverTime").asText();
        ok(post("/v1/deliverGoodVo/updateLogisticsByDeliverGoodCode", Map.of("deliverGoodCode", note.path("deliverGoodCode").asText(), "logisticsOrderCode", "SF002")));
        JsonNode edited = ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", "DD400")).get(0);
        assertEquals("SF002 " + deliverTime, edited.path("logisticsOrderCode").asText() + " " + edited.path("deliverTime").asText());
    }

    @Test
    void revokingAnUnknownNoteIsRefusedWithAMessage() throws Exception {
        // The code has the FH format but matches no note, and the refusal carries the 发货单为空
        // message.
        assertTrue(refused(postParams("/v1/deliverGood/revokeGood", "deliverGoodCode", "FH20990101000001")).contains("发货单为空"));
    }

    @Test
    void vehicleNoteIsPlannedAndNotShippedByLogisticsAndNotesAreSearchedApprovedUpdatedAndDeleted() throws Exception {
        // A deliverWay 1 note comes back with plan false; the default of true in asBoolean makes a
        // missing field fail the check. Shipping it through the logistics endpoint is refused with
        // a message that names 出车配送.
        JsonNode vehicleNote = createNote(1, "DD200");
        assertFalse(vehicleNote.path("plan").asBoolean(true));
        String vehicleNoteCode = vehicleNote.path("deliverGoodCode").asText();
        assertTrue(refused(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", Map.of("deliverGoodCode", vehicleNoteCode))).contains("出车配送"));

        JsonNode note = createNote(2, "DD201");
        // Only the deliverWay 1 note matches the search with a partial customer name and plan
        // false, while both unshipped notes have deliverStatus 1.
        assertEquals(1, ok(get("/v1/deliverGoodVo/findByConditions", "deliverWay", 1, "customerName", "城东", "plan", false)).path("totalElements").asInt());
        assertEquals(2, ok(get("/v1/deliverGoodVo/findByConditions", "deliverStatus", 1)).path("totalElements").asInt());

        // Approval sets status 3 and approval true, and exactly one note is then found by
        // approval.
        ok(call(MockMvcRequestBuilders.post("/v1/deliverGood/approvalByDeliverGoodCode").param("deliverGoodCode", note.path("deliverGoodCode").asText())));
        JsonNode approved = ok(get("/v1/deliverGood/findDetailsById", "id", note.path("id").asText()));
        assertEquals(3, approved.path("deliverStatus").asInt());
        assertTrue(approved.path("approval").asBoolean());
        assertEquals(1, ok(get("/v1/deliverGoodVo/findByConditions", "approval", true)).path("totalElements").asInt());

        // The approved entity goes back as a Map with a new remark, and the patch response echoes
        // that remark.
        Map<String, Object> changed = objectMapper.convertValue(approved, Map.class);
        changed.put("remark", "改约下午送");
        assertEquals("改约下午送", ok(patch("/v1/deliverGood", changed)).path("remark").asText());

        // The attachment is linked to its note by id alone. After the vehicle note is deleted,
        // lookup by id returns JSON null.
        JsonNode attachment = ok(post("/v1/deliverAttachment", Map.of("relativePath", "/sign", "fileName", "签收单.jpg",
                "deliverGood", Map.of("id", note.path("id").asText()))));
        assertEquals(1, ok(get("/v1/deliverAttachment/findDetailsByDeliverGood", "deliverGood", note.path("id").asText())).size());
        ok(delete("/v1/deliverAttachment/" + attachment.path("id").asText()));
        ok(delete("/v1/deliverGood/" + vehicleNote.path("id").asText()));
        assertTrue(ok(get("/v1/deliverGood/" + vehicleNote.path("id").asText())).isNull());
    }

    @Test
    void warehouseSavesLinesAndCancelsByExpenseCodeOnlyWhileWaiting() throws Exception {
        JsonNode note = createNote(2, "DD300");
        // The service calls run outside a web request, so the tenant and an authenticated user are
        // set here; the finally block clears both so that later tests do not inherit them.
        TenantContextHolder.setTenant(tenantCode);
        SecurityContextHolder.setContext(new SecurityContextImpl(new UsernamePasswordAuthenticationToken(account, null, List.of())));
        try {
            // The line is linked to the note entity loaded by id and saved through batchSave
            // instead of the REST endpoint.
            DeliverGood deliverGood = deliverGoodService.findById(note.path("id").asText());
            DeliverProduct line = new DeliverProduct();
            line.setDeliverGood(deliverGood);
            line.setProductCode("SP-G9");
            line.setProductName("商品G9");
            line.setProductSpecificationCode("G9");
            line.setProductSpecificationName("规格G9");
            line.setUnitCode("瓶");
            line.setUnitName("瓶");
            line.setDeliverQuantity(BigDecimal.ONE);
            line.setUnitPrice(BigDecimal.TEN);
            line.setSubtotalAmount(BigDecimal.TEN);
            deliverProductService.batchSave(List.of(line));
            assertEquals(1, deliverProductService.findDetailsByDeliverGood(deliverGood.getId()).size());

            // "CKDD300" is the relevanceCode that createNote built from order DD300. The first
            // cancel moves the note to status 4, and a second cancel throws
            // IllegalArgumentException because the note is no longer waiting.
            deliverGoodService.cancelByExpenseCode("CKDD300");
            assertThrows(IllegalArgumentException.class, () -> deliverGoodService.cancelByExpenseCode("CKDD300"));
            assertEquals(4, status("DD300"));
        } finally {
            TenantContextHolder.setTenant(null);
            SecurityContextHolder.clearContext();
        }
    }
}
