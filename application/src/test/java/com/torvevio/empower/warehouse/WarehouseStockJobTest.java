/*
 * Drives the warehouse stock flows end to end over HTTP and checks each step against the
 * inventory/preempted/usable string built by stock(). The flows are inbound orders, issue orders
 * moving through their states, stock lookups, approval of issue orders and logistics data from
 * delivery notes. Each test makes its own product through spec(), books stock in, then creates,
 * moves or refuses documents and re-reads the stock after every step. The box unit converts to 12
 * bottles, so the expected figures are worked in bottles: 2 boxes make 24.
 */
package com.torvevio.empower.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Inbound orders, issue orders through their states, stock lookups, approval of issue orders, logistics data from delivery notes. */
class WarehouseStockJobTest extends WarehouseTestSupport {

    /**
     * Injected so the approval test can inspect what the warehouse handed on to its expense
     * listener after an approval.
     */
    @Autowired
    private RecordingWarehouseExpenseListener recorder;

    private String spec(String code) throws Exception {
        // The random six-character suffix gives each call a product code of its own, so products
        // from different tests or calls do not clash.
        return product(code + UUID.randomUUID().toString().substring(0, 6)).path("productSpecificationCode").asText();
    }

    /** An inbound order as the entity form of POST /v1/warehouseProductsEnter takes it. */
    private Map<String, Object> enterForm(String spec, String unitCode, int quantity) {
        // Type 3 with relevance code QT1 and a full line; the form sits in a Map.of, so the same
        // form can be posted twice to make two separate orders.
        return Map.of("warehouseInfo", Map.of("warehouseCode", virtualCode), "type", 3, "relevanceCode", "QT1",
                "estimateEnterDate", System.currentTimeMillis(), "products", List.of(fullLine(spec, unitCode, quantity)));
    }

    /** An issue order (type 3 other: completed at once; type 4 vehicle sale: awaits shipping). */
    private JsonNode issue(int type, String relevanceCode, String spec, String unitCode, int quantity) throws Exception {
        // Copied into a HashMap because Map.of is immutable and rejects null values, so the
        // optional relevance code must be added afterwards.
        Map<String, Object> expense = new HashMap<>(Map.of("warehouseCode", virtualCode, "type", type, "expenseProducts", List.of(line(spec, unitCode, quantity))));
        // Type 3 issues are created without a relevance code, while the type 4 tests pass one such
        // as VT1.
        if (relevanceCode != null) {
            expense.put("relevanceCode", relevanceCode);
        }
        // The raw response is returned unchecked so a caller can pass it to either ok or refused.
        return post("/v1/warehouseProductsExpenseVo", expense);
    }

    private JsonNode expenseAction(String action, String expenseCode) throws Exception {
        String url = "/v1/warehouseProductsExpenseVo/" + action;
        // Cancel goes out as POST and every other action (pass, complete) as PATCH, each with the
        // expense code as a parameter.
        return send("cancel".equals(action) ? MockMvcRequestBuilders.post(url) : MockMvcRequestBuilders.patch(url), "expenseCode", expenseCode);
    }

    private int expenseState(String expenseCode) throws Exception {
        // The list lookup is asked for a single code, so its first element is the order in
        // question; the tests read state 2 after pass, 3 when completed and 4 when cancelled.
        return ok(get("/v1/warehouseProductsExpenseVo/findByExpenseCodeList", "expenseCodeList", expenseCode)).get(0).path("state").asInt();
    }

    @Test
    void inboundOrderAddsStockInBaseUnitsOnConfirm() throws Exception {
        String spec = spec("A");
        Map<String, Object> enter = enterForm(spec, boxCode, 2);
        JsonNode created = ok(post("/v1/warehouseProductsEnter", enter));
        String enterCode = created.path("enterCode").asText();
        assertTrue(enterCode.startsWith("RK"), enterCode);
        assertEquals(1, created.path("state").asInt());
        // No stock row exists before confirmation, so all three figures read as missing.
        assertEquals("-/-/-", stock(virtualCode, spec));

        ok(send(MockMvcRequestBuilders.put("/v1/warehouseProductsEnter/confirmEnter"), "enterCode", enterCode));
        // Two boxes of 12 are booked in base units on confirm: 2 × 12 = 24.
        assertEquals("24/0/24", stock(virtualCode, spec));
        stockIn(virtualCode, spec, boxCode, 1);
        stockIn(virtualCode, spec, bottleCode, 5);
        // 24 + one box (12) + five bottles (5) = 41.
        assertEquals("41/0/41", stock(virtualCode, spec));
        // A second confirm of the same order is refused and leaves the stock unchanged.
        assertTrue(refused(send(MockMvcRequestBuilders.put("/v1/warehouseProductsEnter/confirmEnter"), "enterCode", enterCode)).contains("已确认或已取消"));

        String other = ok(post("/v1/warehouseProductsEnter", enter)).path("enterCode").asText();
        ok(send(MockMvcRequestBuilders.put("/v1/warehouseProductsEnter/cancelEnter"), "enterCode", other));
        JsonNode byRelevance = ok(get("/v1/warehouseProductsEnter/findDetailsByRelevanceCode", "relevanceCode", "QT1"));
        // Two orders carry QT1, the confirmed one and the cancelled one, yet the lookup is
        // expected to answer exactly one.
        assertEquals(1, byRelevance.size(), byRelevance.toString());
        // Four inbound orders exist in this test: the confirmed one, the two made by stockIn and
        // the cancelled one.
        assertEquals(4, ok(get("/v1/warehouseProductsEnter/findByConditions")).path("totalElements").asInt());
        assertEquals("41/0/41", stock(virtualCode, spec));
    }

    @Test
    void issueOrdersPreemptReleaseAndCloseStock() throws Exception {
        // With the overflow check on, an issue beyond usable stock is refused, which the VT3 step
        // further down relies on.
        ok(settings(new HashMap<>(Map.of("overflowWarehouseStatus", true))));
        String spec = spec("B");
        stockIn(virtualCode, spec, bottleCode, 20);

        JsonNode other = ok(issue(3, null, spec, boxCode, 1));
        assertTrue(other.path("expenseCode").asText().startsWith("CK"));
        assertEquals(3, expenseState(other.path("expenseCode").asText()));
        // A type 3 issue of one box completes at once (state 3) and takes 12 bottles: 20 − 12 = 8,
        // with nothing preempted.
        assertEquals("8/0/8", stock(virtualCode, spec));

        String shipped = ok(issue(4, "VT1", spec, bottleCode, 3)).path("expenseCode").asText();
        // A type 4 issue only preempts: inventory stays 8, preempted becomes 3 and usable becomes
        // 8 − 3 = 5.
        assertEquals("8/3/5", stock(virtualCode, spec));
        assertTrue(ok(expenseAction("pass", shipped)).asBoolean());
        assertEquals(2, expenseState(shipped));
        ok(expenseAction("complete", shipped));
        assertEquals(3, expenseState(shipped));
        // Completing the order turns the preemption into a real deduction: 8 − 3 = 5, preempted 0.
        assertEquals("5/0/5", stock(virtualCode, spec));
        assertTrue(refused(expenseAction("complete", shipped)).contains("已经完成或取消"));
        // Cancelling a completed order answers false rather than a refusal.
        assertFalse(ok(expenseAction("cancel", shipped)).asBoolean());

        String cancelled = ok(issue(4, "VT2", spec, bottleCode, 2)).path("expenseCode").asText();
        // The preemption of 2 lowers usable to 3 until the order is cancelled, which releases it.
        assertEquals("5/2/3", stock(virtualCode, spec));
        assertTrue(ok(expenseAction("cancel", cancelled)).asBoolean());
        assertEquals(4, expenseState(cancelled));
        assertEquals("5/0/5", stock(virtualCode, spec));

        // Six bottles exceed the usable 5, so the order is refused and the stock stays as it was.
        assertTrue(refused(issue(4, "VT3", spec, bottleCode, 6)).contains("库存不足"));
        assertEquals("5/0/5", stock(virtualCode, spec));
        assertEquals(3, ok(get("/v1/warehouseProductsExpenseVo/findCompletedQuantityByRelevanceCode", "relevanceCode", "VT1")).get(0).path("quantity").asInt());
        // Exactly two orders are complete at this point, the type 3 issue and the shipped VT1
        // order.
        assertEquals(2, ok(get("/v1/warehouseProductsExpense/findByConditions", "state", 3)).path("totalElements").asInt());
    }

    @Test
    void otherIssueListsCompleteAtOnceAndTakeTheStock() throws Exception {
        String spec = spec("G");
        stockIn(virtualCode, spec, bottleCode, 10);
        Map<String, Object> expense = Map.of("warehouseCode", virtualCode, "type", 3, "expenseProducts", List.of(line(spec, bottleCode, 4)));
        // The list endpoint answers one entry per submitted order; here one order of 4 bottles
        // takes 10 down to 6 without going through pass or complete.
        String expenseCode = ok(post("/v1/warehouseProductsExpenseVo/createCompleteByList", List.of(expense))).get(0).path("expenseCode").asText();
        assertEquals(3, expenseState(expenseCode));
        assertEquals("6/0/6", stock(virtualCode, spec));
    }

    @Test
    void stockLookupsAndProductViewsShowTheStock() throws Exception {
        JsonNode specification = product("C" + UUID.randomUUID().toString().substring(0, 6));
        String spec = specification.path("productSpecificationCode").asText();
        stockIn(virtualCode, spec, boxCode, 1);

        String barCode = specification.path("productBarCodeInfos").get(0).path("barCode").asText();
        JsonNode byBarCode = ok(get("/v1/warehouseProductVo/findByBarCodeAndWarehouseCode", "barCode", barCode, "warehouseCode", virtualCode));
        // One box is stocked, and the lookup reports it in bottles as 12 usable.
        assertEquals(12, byBarCode.path("usableInventory").asInt());
        assertEquals(1, ok(get("/v1/warehouseProductVo/findByProductSpecificationCodesAndWarehouseCode",
                "productSpecificationCodes", spec, "warehouseCode", virtualCode)).size());
        JsonNode page = ok(get("/v1/warehouseProduct/findByConditions", "keyword", spec));
        assertEquals(virtualCode, page.path("content").get(0).path("warehouseInfo").path("warehouseCode").asText());
        // The stock row is kept in the base unit (bottle) even though the stock was booked in
        // boxes.
        assertEquals(bottleCode, page.path("content").get(0).path("unitCode").asText());

        String productId = specification.path("productId").asText();
        JsonNode productVo = ok(get("/v1/productVo/findDetailsById", "id", productId));
        // The product view carries the same 12 as the inventory of its first specification.
        assertEquals(12, productVo.path("productSpecifications").get(0).path("inventory").asInt(), productVo.toString());
    }

    @Test
    void approvalCompletesTheIssueOrdersAndHandsOnPositiveLines() throws Exception {
        String spec = spec("D");
        stockIn(virtualCode, spec, bottleCode, 10);
        String expenseCode = ok(issue(4, "VT7", spec, bottleCode, 4)).path("expenseCode").asText();
        // Two lines are approved, one of 4 bottles and one of 0, which lets the test check that
        // only the positive line is passed on.
        Map<String, Object> authorize = Map.of("expenseCodeList", List.of(expenseCode), "relevanceCode", "VT7",
                "products", List.of(Map.of("productSpecificationCode", spec, "unitCode", bottleCode, "quantity", 4),
                        Map.of("productSpecificationCode", spec, "unitCode", bottleCode, "quantity", 0)));
        ok(call(MockMvcRequestBuilders.patch("/v1/warehouseAction/handleRelevanceAuthorize")
                .contentType("application/json").content(objectMapper.writeValueAsString(authorize))));
        // Approval completes the preempting order: state 3 and 10 − 4 = 6 in stock.
        assertEquals(3, expenseState(expenseCode));
        assertEquals("6/0/6", stock(virtualCode, spec));
        // The recorded event for VT7 holds a single product, because the zero-quantity line was
        // dropped.
        assertTrue(recorder.authorized.stream().anyMatch(dto -> "VT7".equals(dto.getRelevanceCode()) && dto.getProducts().size() == 1));
    }

    @Test
    void logisticShipmentWritesItsDataOntoTheIssueOrder() throws Exception {
        String spec = spec("E");
        stockIn(virtualCode, spec, bottleCode, 10);
        JsonNode expense = ok(issue(3, null, spec, bottleCode, 2));
        String expenseCode = expense.path("expenseCode").asText();
        // The delivery note's relevance code is the issue order's expense code, which is how the
        // shipment finds the order to update.
        Map<String, Object> note = new HashMap<>(Map.of("relevanceCode", expenseCode, "orderCode", "DD1", "deliverStatus", 1, "deliverWay", 3,
                "warehouseCode", virtualCode, "warehouseName", "默认仓库", "customerCode", "KH1", "customerName", "客户", "planDeliverTime", System.currentTimeMillis()));
        // Map.of takes at most ten pairs, so the remaining fields are added in a second step.
        note.putAll(Map.of("phone", "13800000001", "receivingAddress", "城东路1号"));
        String noteCode = ok(post("/v1/deliverGood", note)).path("deliverGoodCode").asText();
        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", Map.of("deliverGoodCode", noteCode, "logisticsOrderCode", "SF1",
                "logisticsCompanyName", "顺丰", "logisticsDate", System.currentTimeMillis(), "logisticsRemark", "物流已发")));
        JsonNode saved = ok(get("/v1/warehouseProductsExpense/findByExpenseCodeList", "expenseCodeList", expenseCode)).get(0);
        // The logistics remark from the shipment lands on the issue order's remark, and its
        // delivery time gets a value.
        assertEquals("物流已发", saved.path("remark").asText());
        assertFalse(saved.path("deliveryTime").isNull());
    }

    @Test
    void withoutTheOverflowCheckStockGoesNegativeAndBlocksTheWarehouseSwitch() throws Exception {
        String spec = spec("F");
        stockIn(virtualCode, spec, bottleCode, 2);
        // Both the overflow check and the warehouse status are switched off before the oversized
        // issue.
        ok(settings(new HashMap<>(Map.of("overflowWarehouseStatus", false, "warehouseStatus", false))));
        ok(issue(3, null, spec, bottleCode, 5));
        // Issuing 5 from 2 is allowed and drives every figure to −3.
        assertEquals("-3/0/-3", stock(virtualCode, spec));
        // The warehouse status cannot be switched back on while usable stock is negative.
        assertTrue(refused(settings(new HashMap<>(Map.of("warehouseStatus", true)))).contains("可用库存已超支"));
        stockIn(virtualCode, spec, bottleCode, 3);
        // Booking 3 bottles lifts the stock from −3 to 0, and the switch is then accepted.
        ok(settings(new HashMap<>(Map.of("warehouseStatus", true))));
    }

    @Test
    void issueOrdersOfABusinessDocumentAreCreatedAndCancelledTogether() throws Exception {
        String spec = spec("R");
        stockIn(virtualCode, spec, boxCode, 2);
        Map<String, Object> lines = Map.of("type", 4, "relevanceCode", "VT5", "agentUser", account,
                "expenseProducts", List.of(line(spec, boxCode, 1), line(spec, bottleCode, 2)));
        // One relevance request with two lines yields a single issue order.
        JsonNode created = ok(post("/v1/warehouseProductsExpenseVo/createByRelevance", lines));
        assertEquals(1, created.size());
        // The lines preempt 1 box plus 2 bottles, 12 + 2 = 14, so usable is 24 − 14 = 10.
        assertEquals("24/14/10", stock(virtualCode, spec));
        ok(send(MockMvcRequestBuilders.patch("/v1/warehouseProductsExpenseVo/cancelByRelevanceCode"), "relevanceCode", "VT5"));
        assertEquals("24/0/24", stock(virtualCode, spec));
        // Cancelling by relevance code releases the preemption and puts the order into state 4.
        assertEquals(4, expenseState(created.get(0).path("expenseCode").asText()));

        String done = ok(post("/v1/warehouseProductsExpenseVo/createByRelevance", Map.of("type", 4, "relevanceCode", "VT6",
                "expenseProducts", List.of(line(spec, bottleCode, 3))))).get(0).path("expenseCode").asText();
        ok(expenseAction("complete", done));
        // Once any order of a relevance code is complete, cancelling by that code is refused; the
        // completed 3 bottles stay deducted (24 − 3 = 21).
        assertTrue(refused(send(MockMvcRequestBuilders.patch("/v1/warehouseProductsExpenseVo/cancelByRelevanceCode"), "relevanceCode", "VT6")).contains("已有出库单完成"));
        assertEquals("21/0/21", stock(virtualCode, spec));
    }
}
