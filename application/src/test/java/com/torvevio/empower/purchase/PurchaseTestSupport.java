/*
 * Builds, once per test instance, a dealer tenant with its warehouse, a product unit, two products
 * and a supplier selling both, all through the application's own endpoints. Helpers then post
 * purchase orders and returns and book their lines in or out through warehouse orders. The order
 * and return helpers read the record back by id, so tests see the saved lines with their ids;
 * stockIn and stockOut need those ids to tie warehouse lines to order lines. The warehouse helpers
 * hand back a failed creation reply unchanged, so tests can read the refusal, and they confirm or
 * complete only when creation succeeds.
 */
package com.torvevio.empower.purchase;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.JobTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * A dealer tenant (its default warehouse comes from the tenant-init event), a supplier and products made over
 * their own endpoints; purchase orders and returns with their lines.
 */
abstract class PurchaseTestSupport extends JobTestBase {

    /**
     * Set by the first setup run; warehouseCode being non-null marks the setup as done.
     */
    protected String warehouseCode;
    protected String unitCode;
    protected JsonNode supplier;

    @BeforeEach
    void dealerTenant() throws Exception {
        // Setup runs at most once per instance. Later calls on the same instance return at once
        // and keep the tenant, so records made by earlier tests on that instance remain.
        if (warehouseCode != null) {
            return;
        }
        warehouseCode = openDealerTenant().path("warehouseCode").asText();
        JsonNode unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        unitCode = unit.path("unitCode").asText();
        // One price entry is shared by both products and by each one's specification. The unit is
        // basic, allowed and default for purchase, with ratio 1, purchase price 1.50 and selling
        // price 3.00.
        Map<String, Object> unitPrice = Map.of("productUnit", Map.of("id", unit.path("id").asText()), "basicUnit", true, "allowPurchase", true,
                "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.50", "sellingPrice", "3.00");
        List<Map<String, Object>> products = new ArrayList<>();
        // Product codes are A and B followed by the tenant code, so they differ between tenants.
        for (String code : List.of("A" + tenantCode, "B" + tenantCode)) {
            Map<String, Object> product = Map.of("productCode", code, "productName", "商品" + code, "shelfStatus", 1,
                    "productBrand", Map.of("id", ok(post("/v1/productBrand", Map.of("brandName", "品牌" + code))).path("id").asText()),
                    "productCategory", Map.of("id", ok(post("/v1/productCategory", Map.of("name", "分类" + code, "level", 0))).path("id").asText()),
                    "productUnitAndPrices", List.of(unitPrice),
                    "productSpecifications", List.of(Map.of("productSpecificationName", "规格" + code, "mainImagePath", "/img", "mainImageName", code + ".png",
                            "productUnitSpecificationAndPrices", List.of(unitPrice))));
            String id = ok(post("/v1/product", product)).path("id").asText();
            // The specification code is assigned by the server, so the product is read back to
            // learn it before the supplier is linked to it.
            String spec = ok(get("/v1/productVo/findDetailsById", "id", id)).path("productSpecifications").get(0).path("productSpecificationCode").asText();
            products.add(Map.of("productCode", code, "productSpecificationCode", spec, "referencePrice", "1.50"));
        }
        // The supplier is created with both products at reference price 1.50; its code and name
        // feed the order and return helpers.
        supplier = ok(post("/v1/supplier", Map.of("supplierName", "供应商" + tenantCode, "contanct", "张三", "mobile", "13800000000",
                "tstatus", 1, "products", products)));
    }

    /** The supplier's products as the purchase screens list them (with their specifications). */
    protected JsonNode supplierProducts() throws Exception {
        return ok(get("/v1/supplierProduct/findByConditions", "supplierCode", supplier.path("supplierCode").asText())).path("content");
    }

    /** A line for each supplier product: quantities as given, price 1.50. */
    protected List<Map<String, Object>> lines(int... quantities) throws Exception {
        // Quantities pair with supplier products by position, so at most two may be given, one per
        // product created in setup; a third index finds no product.
        JsonNode products = supplierProducts();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 0; i < quantities.length; i++) {
            JsonNode sp = products.get(i);
            JsonNode spec = sp.path("productSpecification");
            // Each line costs 1.50 and its amount is 1.5 times the quantity as a double, so 4
            // gives 6.0. The map is copied into a HashMap so callers get a mutable line.
            lines.add(new HashMap<>(Map.of("productCode", sp.path("productCode").asText(), "productName", spec.path("product").path("productName").asText(),
                    "productSpecificationCode", sp.path("productSpecificationCode").asText(), "productSpecificationName", spec.path("productSpecificationName").asText(),
                    "mainImagePath", spec.path("mainImagePath").asText(), "unitCode", unitCode, "tenantCode", tenantCode,
                    "price", "1.50", "quantity", quantities[i], "amount", 1.5 * quantities[i])));
        }
        return lines;
    }

    /** A purchase order over the endpoint; answers its details (with the lines). */
    protected JsonNode purchaseOrder(int... quantities) throws Exception {
        // The order goes to the tenant's warehouse with one attached file, and salesmanCode is the
        // inherited account.
        Map<String, Object> order = Map.of("receiptDate", "2030-01-01", "supplierCode", supplier.path("supplierCode").asText(),
                "supplierName", supplier.path("supplierName").asText(), "salesmanCode", account, "salesmanName", "业务员",
                "warehouseCode", warehouseCode, "warehouseName", "默认仓库", "totalAmount", "15.00", "productSet", lines(quantities),
                "purchaseOrderFiles", List.of(Map.of("relativePath", "/purchase", "fileName", "合同.pdf", "reFileName", "a1.pdf")));
        // Only the id is taken from the create reply; the details are fetched so callers get the
        // saved lines with their ids.
        String id = ok(post("/v1/purchaseOrder", order)).path("id").asText();
        return ok(get("/v1/purchaseOrder/findDetailsById", "id", id));
    }

    /** Books the given quantity of an order line in: a purchase inbound order over the warehouse endpoint, then confirmed. */
    protected JsonNode stockIn(JsonNode order, JsonNode line, int quantity) throws Exception {
        // Map.of takes at most ten pairs and is immutable, so the eleventh field, the order line
        // id as relevanceDetailCode, is put into a HashMap copy.
        Map<String, Object> product = new HashMap<>(Map.of("productCode", line.path("productCode").asText(), "productName", line.path("productName").asText(),
                "productSpecificationCode", line.path("productSpecificationCode").asText(), "productSpecificationName", line.path("productSpecificationName").asText(),
                "mainImagePath", "/img", "mainImageName", "a.png", "unitCode", unitCode, "unitName", "瓶", "price", "1.50", "quantity", quantity));
        product.put("relevanceDetailCode", line.path("id").asText());
        // The inbound order carries type 1 and the purchase order's code as relevanceCode.
        Map<String, Object> enter = Map.of("warehouseInfo", Map.of("warehouseCode", warehouseCode), "type", 1,
                "relevanceCode", order.path("purchaseOrderCode").asText(), "estimateEnterDate", "2030-01-01", "products", List.of(product));
        JsonNode created = post("/v1/warehouseProductsEnter", enter);
        // A refused creation is returned as is so refused can read its message; otherwise the new
        // enter code is confirmed and that reply is returned.
        if (!created.path("success").asBoolean()) {
            return created;
        }
        return send(MockMvcRequestBuilders.put("/v1/warehouseProductsEnter/confirmEnter"), "enterCode", created.path("data").path("enterCode").asText());
    }

    /** Books stock in at once (an other-inbound order created complete). */
    protected void stock(String spec, int quantity) throws Exception {
        // Type 3 is set on both the line and the entry, and the list is posted to an endpoint that
        // makes the inbound order already complete, so no confirm step follows.
        Map<String, Object> line = Map.of("productSpecificationCode", spec, "unitCode", unitCode, "unitName", "瓶", "quantity", quantity, "price", "1.50", "type", 3);
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(Map.of("warehouseCode", warehouseCode, "type", 3, "products", List.of(line)))));
    }

    /** A purchase return over the endpoint; answers its details (with the lines). */
    protected JsonNode purchaseReturn(int... quantities) throws Exception {
        // No warehouse or dates are sent, and totalAmount is fixed at 7.50.
        Map<String, Object> order = Map.of("supplierCode", supplier.path("supplierCode").asText(), "supplierName", supplier.path("supplierName").asText(),
                "totalAmount", "7.50", "productSet", lines(quantities),
                "purchaseOrderFiles", List.of(Map.of("relativePath", "/purchase", "fileName", "退货单.pdf", "reFileName", "b1.pdf")));
        String id = ok(post("/v1/purchaseReturnOrder", order)).path("id").asText();
        return ok(get("/v1/purchaseReturnOrder/findDetailsById", "id", id));
    }

    /** A purchase-return outbound order over the warehouse endpoint (answered as sent), then completed. */
    protected JsonNode stockOut(JsonNode order, JsonNode line, int quantity) throws Exception {
        // orderProductId ties the outbound line to the return line's id.
        Map<String, Object> product = Map.of("productSpecificationCode", line.path("productSpecificationCode").asText(), "quantity", quantity,
                "unitCode", unitCode, "unitName", "瓶", "unitPrice", "1.50", "orderProductId", line.path("id").asText());
        JsonNode created = post("/v1/warehouseProductsExpenseVo", Map.of("warehouseCode", warehouseCode, "type", 2,
                "relevanceCode", order.path("purchaseReturnOrderCode").asText(), "expenseProducts", List.of(product)));
        // As in stockIn, a failed creation is handed back for refused; otherwise the expense code
        // is completed.
        if (!created.path("success").asBoolean()) {
            return created;
        }
        return send(MockMvcRequestBuilders.patch("/v1/warehouseProductsExpenseVo/complete"), "expenseCode", created.path("data").path("expenseCode").asText());
    }

    /**
     * Finds the order line for a specification by a linear scan. Assertions.fail throws, so its
     * generic return only satisfies the compiler.
     */
    protected static JsonNode line(JsonNode order, String spec) {
        for (JsonNode line : order.path("productSet")) {
            if (line.path("productSpecificationCode").asText().equals(spec)) {
                return line;
            }
        }
        return Assertions.fail("无此规格：" + spec);
    }

    protected JsonNode purchaseOrder(String id) throws Exception {
        return ok(get("/v1/purchaseOrder/findDetailsById", "id", id));
    }

    /**
     * Casts without a check; a node that is not an object node throws ClassCastException.
     */
    protected static ObjectNode node(JsonNode node) {
        return (ObjectNode) node;
    }
}
