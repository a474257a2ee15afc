/*
 * Exercises the buyable-list endpoints end to end. Lists are created with their customer, replaced
 * when saved again for the same buyer code and type, checked for required fields, and deleted
 * together with their products. Product entries can be found by code or by list, checked with
 * validProducts, and removed one at a time. The last test shows how white, black, empty and
 * missing lists decide a customer's buyable specification codes, and that a customer update
 * replaces the list.
 */
package com.torvevio.empower.allowable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Buyable lists /v1/customerBuyable and their products /v1/customerBuyableProduct; white and black lists. */
class CustomerBuyableJobTest extends AllowableTestSupport {

    /**
     * The raw Boolean is written over the one from buyable so that a null can reach the server,
     * which buyable's primitive parameter cannot carry; the HashMap copy is needed because Map.of
     * is immutable.
     */
    private static Map<String, Object> list(String code, Integer type, Boolean buyable, String... specificationCodes) {
        Map<String, Object> list = new HashMap<>(buyable(buyable != null && buyable, specificationCodes));
        list.put("code", code);
        list.put("type", type);
        list.put("buyable", buyable);
        return list;
    }

    @Test
    void buyableListIsSavedFoundAndDeleted() throws Exception {
        Map<String, String> p = product("P1", "大", "小");
        String customerCode = customer("甲商店", "13900000001", buyable(true, p.get("大")));
        JsonNode lists = ok(get("/v1/customerBuyable/findDetailsByCode", "code", customerCode));
        assertEquals(1, lists.size(), "客户创建时保存了它的可购清单");
        assertEquals(p.get("大"), lists.get(0).path("products").get(0).path("code").asText());
        String id = lists.get(0).path("id").asText();

        // Saving a list for a code and type that already has one answers the same id and replaces
        // its flag and products: it becomes a black list of 小 alone.
        assertEquals(id, ok(post("/v1/customerBuyable", list(customerCode, 1, false, p.get("小")))).path("id").asText());
        JsonNode saved = ok(get("/v1/customerBuyable/findDetailsByCodeAndType", "code", customerCode, "type", 1));
        assertFalse(saved.path("buyable").asBoolean());
        assertEquals(1, saved.path("products").size());
        assertEquals(p.get("小"), saved.path("products").get(0).path("code").asText());
        assertEquals(customerCode, ok(get("/v1/customerBuyable/" + id)).path("code").asText());
        assertEquals(1, ok(get("/v1/customerBuyable/findDetailsById", "id", id)).path("products").size());

        // A list of type 2 with no products is accepted.
        ok(post("/v1/customerBuyable", list("JB000001", 2, true)));
        assertTrue(ok(get("/v1/customerBuyable/findDetailsByCodeAndType", "code", "JB000001", "type", 2)).path("buyable").asBoolean());
        // A missing code, a missing buyable flag and a product without a code are each refused
        // with their own message.
        assertTrue(refused(post("/v1/customerBuyable", list(null, 1, true))).contains("购买者编码不能为空"));
        assertTrue(refused(post("/v1/customerBuyable", list("KH9", 1, null))).contains("是否可购不能为空"));
        Map<String, Object> noCode = list("KH9", 1, true);
        noCode.put("products", List.of(Map.of("type", 1, "name", "无编码")));
        assertTrue(refused(post("/v1/customerBuyable", noCode)).contains("可购商品编码不能为空"));
        noCode.put("products", List.of(Map.of("type", 1, "code", p.get("小")))); // a name may be left out
        ok(post("/v1/customerBuyable", noCode));

        // Deleting the list also removes its product entries.
        ok(delete("/v1/customerBuyable/" + id));
        JsonNode gone = ok(get("/v1/customerBuyable/" + id));
        assertTrue(gone.isNull() || gone.isMissingNode());
        assertEquals(0, ok(get("/v1/customerBuyableProduct/findDetailsByCustomerBuyable", "customerBuyable", id)).size());
    }

    @Test
    void buyableProductsAreFoundCheckedAndDeleted() throws Exception {
        Map<String, String> p = product("P1", "大", "小");
        String customerCode = customer("乙商店", "13900000002", buyable(true, p.get("大"), p.get("小")));
        assertEquals(1, ok(get("/v1/customerBuyable/findDetailsByCode", "code", customerCode)).size());
        // Finding entries by product code returns the single entry for 小 together with its owning
        // list.
        JsonNode entries = ok(get("/v1/customerBuyableProduct/findDetailsByCode", "code", p.get("小")));
        assertEquals(1, entries.size());
        assertEquals(customerCode, entries.get(0).path("customerBuyable").path("code").asText());
        String listId = entries.get(0).path("customerBuyable").path("id").asText();
        String entryId = entries.get(0).path("id").asText();
        assertEquals(2, ok(get("/v1/customerBuyableProduct/findDetailsByCustomerBuyable", "customerBuyable", listId)).size());
        assertEquals(listId, ok(get("/v1/customerBuyableProduct/findDetailsById", "id", entryId)).path("customerBuyable").path("id").asText());
        assertEquals(p.get("小"), ok(get("/v1/customerBuyableProduct/" + entryId)).path("code").asText());

        assertEquals(Set.of(p.get("大"), p.get("小")), buyableCodes(customerCode));
        // validProducts answers true when both codes are on the white list and false once one of
        // them, PS999999, is not.
        assertTrue(ok(get("/v1/customerBuyableProduct/validProducts", "customerCode", customerCode, "productCodes", p.get("大") + "," + p.get("小"))).asBoolean());
        assertFalse(ok(get("/v1/customerBuyableProduct/validProducts", "customerCode", customerCode, "productCodes", p.get("大") + ",PS999999")).asBoolean());

        // Deleting one entry narrows the white list to 大.
        ok(delete("/v1/customerBuyableProduct/" + entryId));
        assertEquals(Set.of(p.get("大")), buyableCodes(customerCode));
    }

    @Test
    void whiteAndBlackListsDecideWhatACustomerMayBuy() throws Exception {
        Map<String, String> p = product("P1", "A", "B", "C");
        String white = customer("白名单", "13900000011", buyable(true, p.get("A")));
        String black = customer("黑名单", "13900000012", buyable(false, p.get("A")));
        String emptyBlack = customer("空黑名单", "13900000013", buyable(false));
        String none = customer("无清单", "13900000014", null);
        // A white list yields its own codes, a black list every other specification, an empty
        // black list all three, and no list or an unknown customer nothing.
        assertEquals(Set.of(p.get("A")), buyableCodes(white));
        assertEquals(Set.of(p.get("B"), p.get("C")), buyableCodes(black));
        assertEquals(Set.of(p.get("A"), p.get("B"), p.get("C")), buyableCodes(emptyBlack));
        assertEquals(Set.of(), buyableCodes(none));
        assertEquals(Set.of(), buyableCodes("KH999999"));

        // the customer update saves the list it carries, replacing the old one
        Map<String, Object> update = customerData("黑名单改名", "13900000012", buyable(true, p.get("C")));
        // The update carries the current ids of the customer and of its delivery address, read
        // back here, besides the customer code.
        JsonNode current = ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", black));
        update.put("id", current.path("id").asText());
        update.put("customerCode", black);
        ((Map<String, Object>) ((List<?>) update.get("deliveryInfos")).get(0)).put("id", current.path("deliveryInfos").get(0).path("id").asText());
        ok(post("/v1/customer/update", update));
        // The new white list of C has replaced the old black list.
        assertEquals(Set.of(p.get("C")), buyableCodes(black));
    }
}
