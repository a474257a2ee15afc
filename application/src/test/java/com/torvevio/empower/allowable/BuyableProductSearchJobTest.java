/*
 * Checks that product searches by customer code return only what the customer's buyable list
 * allows, using real products and customers in a fresh dealer tenant. A black list removes its
 * codes, and a customer without a list finds nothing. The product page also depends on stock in
 * the customer's warehouse. A further test checks that a customer pricing shows the customer's
 * sales area and category in the product's details.
 */
package com.torvevio.empower.allowable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

/** Product search limited to what a customer may buy (/v1/product/specificationVo, /v1/productVo), and the product module's customer listeners. */
class BuyableProductSearchJobTest extends AllowableTestSupport {

    /**
     * Collects the specification codes from the content array of a returned page.
     */
    private static Set<String> specificationCodes(JsonNode page) {
        return StreamSupport.stream(page.path("content").spliterator(), false)
                .map(s -> s.path("productSpecificationCode").asText()).collect(Collectors.toSet());
    }

    @Test
    void customersFindOnlyWhatTheyMayBuy() throws Exception {
        Map<String, String> p = product("P1", "A", "B", "C");
        // With a black list of A only, the customer may buy B and C.
        String black = customer("黑名单", "13900000021", buyable(false, p.get("A")));
        String none = customer("无清单", "13900000022", null);
        JsonNode page = ok(get("/v1/product/specificationVo/findByCustomerCodeAndConditions", "customerCode", black));
        assertEquals(Set.of(p.get("B"), p.get("C")), specificationCodes(page));
        // Without a list, both search endpoints answer an empty page.
        assertEquals(0, ok(get("/v1/product/specificationVo/findByCustomerCodeAndConditions", "customerCode", none)).path("totalElements").asInt());
        assertEquals(0, ok(get("/v1/productVo/findByCustomerCodeAndConditions", "customerCode", none)).path("totalElements").asInt());
        // a signed-in account that is no registered customer's phone sees nothing
        assertEquals(0, ok(get("/v1/productVo/findByCustomerCodeAndConditions")).path("totalElements").asInt());

        // the product module asks whether the customer may buy a specification (here: found by bar code)
        JsonNode allowed = ok(get("/v1/productSpecificationVo/findByBarCode", "barCode", "6901234567802", "customerCode", black));
        // Bar code ending 02 belongs to B, the second specification, which the black list allows;
        // the one ending 01 is A, so that lookup answers no data.
        assertEquals(p.get("B"), allowed.path("productSpecificationCode").asText());
        JsonNode blocked = ok(get("/v1/productSpecificationVo/findByBarCode", "barCode", "6901234567801", "customerCode", black));
        assertTrue(blocked.isNull() || blocked.isMissingNode());
    }

    @Test
    void customersFindBuyableProductsOnlyOnceTheirWarehouseHoldsThem() throws Exception {
        Map<String, String> p = product("P1", "A", "B");
        String white = customer("白名单", "13900000024", buyable(true, p.get("A")));
        // A white-listed specification still finds no product while no stock has entered the
        // warehouse the customer names.
        assertEquals(0, ok(get("/v1/productVo/findByCustomerCodeAndConditions", "customerCode", white)).path("totalElements").asInt());
        Map<String, Object> line = Map.of("productSpecificationCode", p.get("A"), "unitCode", p.get("unit"), "unitName", "瓶",
                "quantity", 5, "price", "1.00", "unitPrice", "1.00", "type", 3);
        // Entering 5 of A into CK001, the warehouse given in the customer data, makes the product
        // appear once.
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(Map.of("warehouseCode", "CK001", "type", 3, "products", List.of(line)))));
        assertEquals(1, ok(get("/v1/productVo/findByCustomerCodeAndConditions", "customerCode", white)).path("totalElements").asInt());
    }

    @Test
    void customerPricingsShowTheCustomersSalesAreaAndCategory() throws Exception {
        Map<String, String> p = product("P1", "A");
        JsonNode area = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区")));
        JsonNode category = ok(post("/v1/customerCategory", Map.of("name", "零售")));
        Map<String, Object> data = customerData("甲商店", "13900000023", null);
        data.put("salesArea", Map.of("id", area.path("id").asText()));
        data.put("customerCategory", Map.of("id", category.path("id").asText()));
        String customerCode = ok(post("/v1/customer", data)).path("customerCode").asText();
        // The pricing names only the customer, so the sales area and category in the answer must
        // come from the customer record.
        Map<String, Object> pricing = new HashMap<>(Map.of("customerCode", customerCode, "customerName", "甲商店", "customerLevel", "JB000001",
                "levelName", "级别甲商店", "isCustomerCode", true, "product", Map.of("id", p.get("id"))));
        ok(post("/v1/productPricing", pricing));

        JsonNode pricings = ok(get("/v1/productVo/findDetailsById", "id", p.get("id"))).path("productPricings");
        assertEquals(1, pricings.size());
        assertEquals("东区", pricings.get(0).path("salesArea").path("salesAreaName").asText());
        assertEquals("零售", pricings.get(0).path("customerCategory").path("name").asText());
    }
}
