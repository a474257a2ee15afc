/*
 * Runs the supplier endpoints end to end over HTTP, using a supplier and its two product links
 * that the inherited support sets up. The first test walks one supplier through lookup, a patch
 * that renames it and drops one link, a status change, a shelf-status change on the kept product,
 * and deletion. Each step relies on the state the steps before it left, so their order matters.
 * The second test checks that a supplier without a contact person is refused with the exact
 * message.
 */
package com.torvevio.empower.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Suppliers and the products they supply: create, find, update, status, delete; shelf status follows the product. */
class SupplierJobTest extends PurchaseTestSupport {

    @Test
    void supplierWithItsProducts() throws Exception {
        String id = supplier.path("id").asText();
        // The code must be "GY" followed by exactly six digits, and the whole supplier JSON is the
        // failure message.
        assertTrue(supplier.path("supplierCode").asText().matches("GY\\d{6}"), supplier.toString());
        JsonNode details = ok(get("/v1/supplier/findDetailsById", "id", id));
        assertEquals(2, details.path("products").size());
        JsonNode products = supplierProducts();
        assertEquals(2, products.size());
        assertEquals(1, products.get(0).path("shelfStatus").asInt());
        // The link row's own specification code must equal the one in its nested specification.
        assertEquals(products.get(0).path("productSpecificationCode").asText(), products.get(0).path("productSpecification").path("productSpecificationCode").asText());
        assertEquals(1, ok(get("/v1/supplierProduct/findByConditions", "supplierCode", supplier.path("supplierCode").asText(), "productCode", "B" + tenantCode)).path("content").size());

        // The details node is modified in place and sent as the patch body.
        ObjectNode update = (ObjectNode) details;
        update.put("supplierName", "新供应商");
        // The first link is copied out before "products" is replaced on the next line.
        ArrayNode kept = objectMapper.createArrayNode().add(details.path("products").get(0));
        update.set("products", kept);
        // The patch body lists only one link, so the other link is removed, as the next read
        // confirms.
        ok(patch("/v1/supplier", update));
        assertEquals(1, ok(get("/v1/supplier/findDetailsById", "id", id)).path("products").size());
        assertEquals("新供应商", ok(get("/v1/supplier/findByConditions", "keyword", "新供应")).path("content").get(0).path("supplierName").asText());

        // After disabling, no enabled supplier is left and exactly one disabled supplier is
        // listed.
        ok(send(MockMvcRequestBuilders.put("/v1/supplier/updateStatus"), "status", 0, "id", id));
        assertEquals(0, ok(get("/v1/supplier/findByTstatus", "tstatus", 1)).size());
        assertEquals(1, ok(get("/v1/supplier/findByTstatus", "tstatus", 0)).size());

        String productCode = kept.get(0).path("productCode").asText();
        ok(send(MockMvcRequestBuilders.patch("/v1/product/updateShelfStatus"), "shelfStatus", 2, "productCode", productCode));
        // Only the kept link remains, so row 0 is the product whose shelf status just changed.
        assertEquals(2, supplierProducts().get(0).path("shelfStatus").asInt());

        ok(delete("/v1/supplier/" + id));
        // After deletion, the code lookup answers JSON null and the supplier's product links are
        // gone as well.
        assertTrue(ok(get("/v1/supplier/findByCode", "code", supplier.path("supplierCode").asText())).isNull());
        assertEquals(0, supplierProducts().size());
    }

    @Test
    void supplierNeedsContactAndMobile() throws Exception {
        // The body has name, mobile and status but no contactPerson.
        String message = refused(post("/v1/supplier", java.util.Map.of("supplierName", "无联系人", "mobile", "13800000001", "tstatus", 1)));
        assertEquals("添加信息时，联系人不能为空！", message);
    }
}
