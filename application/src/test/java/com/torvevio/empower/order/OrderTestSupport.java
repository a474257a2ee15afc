/*
 * Builds a dealer fixture for the order and return tests by calling the application's own HTTP
 * endpoints, then offers helpers that move an order through its life. Setup stores codes and ids
 * in fields, and every later request body is built from them. The helpers chain in this order:
 * order builds a request body, approvedOrder posts it, pays it and audits it, shippedOrder stocks
 * it out and ships it, and returnOf turns the order's details into a return body. Several helpers
 * read the order back from the server after acting rather than reusing their own request.
 */
package com.torvevio.empower.order;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;

/**
 * A dealer tenant (default settings: three order audit nodes, one return audit node; its default
 * warehouse), two products in stock there and a customer of a sales area who may buy them, all made
 * over the modules' own endpoints.
 */
abstract class OrderTestSupport extends JobTestBase {

    protected String warehouseCode;
    protected String unitCode;
    protected String unitId;
    /** Specification codes: A (3.00 a bottle, ordered 2 to 100 at a time), B (5.00 a bottle). */
    protected String specA;
    protected String specB;
    protected String productIdA;
    protected String customerCode;
    /** Specification code → name. */
    protected final Map<String, String> names = new HashMap<>();

    @BeforeEach
    void dealerWithStockAndCustomer() throws Exception {
        // Setup runs at most once per instance: once the warehouse code is set, later calls on the
        // same instance reuse every fixture made here.
        if (warehouseCode != null) {
            return;
        }
        // The tenant is opened first; its warehouse code is the one stocked below and assigned to
        // the customer.
        warehouseCode = openDealerTenant().path("warehouseCode").asText();
        // One unit serves both products: its id goes into each unit price, and its code goes into
        // bar codes, stock lines and order lines.
        JsonNode unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        unitId = unit.path("id").asText();
        unitCode = unit.path("unitCode").asText();
        // Product codes carry the tenant code. A gets minimum 2, and with it maximum 100; B passes
        // null and gets no order limits.
        JsonNode a = product("PA" + tenantCode, "3.00", 2);
        productIdA = a.path("id").asText();
        // Each product has exactly one specification, so the first entry of the details answer
        // holds the generated code.
        specA = a.path("productSpecifications").get(0).path("productSpecificationCode").asText();
        specB = product("PB" + tenantCode, "5.00", null).path("productSpecifications").get(0).path("productSpecificationCode").asText();
        // These names repeat the ones product() gives its specifications (the fixed prefix plus
        // the product code), so line() can send each specification's own name.
        names.put(specA, "规格PA" + tenantCode);
        names.put(specB, "规格PB" + tenantCode);
        // Fifty bottles of each go in, so stock(spec) starts as 0/50; shipping four bottles of A
        // later shows 0/46.
        stockIn(specA, 50);
        stockIn(specB, 50);

        JsonNode area = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区")));
        JsonNode level = ok(post("/v1/customerLevel", Map.of("levelName", "一级", "rebate", 100)));
        // Map.of takes at most ten pairs, so the thirteen address fields are split over two calls
        // and merged into a mutable HashMap.
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "王五", "phone", "13800000001",
                "deliveryMethod", "2", "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "address", "春熙路1号", "latitude", "30.65", "longitude", "104.08"));
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", "城东超市");
        customer.put("phone", "13800000001");
        customer.put("contactPerson", "王五");
        customer.put("warehouseCode", warehouseCode);
        customer.put("timeOfPayment", 1);
        customer.put("selfOrderingAllowed", true);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        // The level and the area are referenced only by the ids that the two posts above answered.
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        customer.put("salesArea", Map.of("id", area.path("id").asText()));
        customer.put("customerBuyable", Map.of("buyable", true, "products", List.of(
                Map.of("type", 1, "code", specA, "name", "规格A"), Map.of("type", 1, "code", specB, "name", "规格B"))));
        customer.put("deliveryInfos", List.of(address));
        // Only the customer code is kept; order(), stockOut and returnOf send it with their
        // requests.
        customerCode = ok(post("/v1/customer", customer)).path("customerCode").asText();
    }

    /** A product on shelf with one specification sold by the bottle; answers its details. */
    private JsonNode product(String code, String price, Integer minimum) throws Exception {
        // A new brand and category are made for each product, named after its code, and only their
        // ids are used.
        String brandId = ok(post("/v1/productBrand", Map.of("brandName", "品牌" + code))).path("id").asText();
        String categoryId = ok(post("/v1/productCategory", Map.of("name", "分类" + code, "level", 0))).path("id").asText();
        // The same unit-price map goes into the product's unit price list and into its one
        // specification, so both sell by the same unit at the given price.
        Map<String, Object> unitPrice = Map.of("productUnit", Map.of("id", unitId), "basicUnit", true, "allowPurchase", true,
                "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", price);
        // The map is a HashMap because the order limits are added only when a minimum is given.
        // The bar code is the fixed prefix followed by a random number padded to eleven digits,
        // thirteen characters in all; for example, 1234 gives 00000001234 after the prefix.
        Map<String, Object> specification = new HashMap<>(Map.of("productSpecificationName", "规格" + code, "mainImagePath", "/img",
                "mainImageName", code + ".png", "productUnitSpecificationAndPrices", List.of(unitPrice),
                "productBarCodeInfos", List.of(Map.of("unitCode", unitCode, "barCode", String.format("69%011d", (long) (Math.random() * 1e11))))));
        if (minimum != null) {
            specification.put("minimumOrderQuantity", minimum);
            specification.put("maximumOrderQuantity", 100);
        }
        Map<String, Object> product = Map.of("productCode", code, "productName", "商品" + code, "shelfStatus", 1,
                "productBrand", Map.of("id", brandId), "productCategory", Map.of("id", categoryId),
                "productUnitAndPrices", List.of(unitPrice), "productSpecifications", List.of(specification));
        // The details, not the create answer, are returned, so the caller reads the specification
        // code from them.
        String id = ok(post("/v1/product", product)).path("id").asText();
        return ok(get("/v1/productVo/findDetailsById", "id", id));
    }

    private void stockIn(String spec, int quantity) throws Exception {
        // A one-line stock entry of type 3 at 1.00 a bottle goes into the setup warehouse, wrapped
        // in a one-element list because the endpoint takes a list of entries.
        Map<String, Object> line = Map.of("productSpecificationCode", spec, "unitCode", unitCode, "unitName", "瓶",
                "quantity", quantity, "price", "1.00", "unitPrice", "1.00", "type", 3);
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(Map.of("warehouseCode", warehouseCode, "type", 3, "products", List.of(line)))));
    }

    /** preempted / usable stock of a specification in the warehouse, e.g. "5/45". */
    protected String stock(String spec) throws Exception {
        JsonNode row = ok(get("/v1/warehouseProduct/findByProductSpecificationCodeAndWarehouseCode",
                "productSpecificationCode", spec, "warehouseCode", warehouseCode));
        // Both counts go through number(), so a stored 46.00 prints as 46 and the result compares
        // as text, such as 0/46.
        return number(row.path("preemptInventory")) + "/" + number(row.path("usableInventory"));
    }

    protected static String number(JsonNode value) {
        // stripTrailingZeros alone would turn 50.00 into 5E+1; toPlainString writes it as 50, and
        // 0.00 becomes 0.
        return new BigDecimal(value.asText()).stripTrailingZeros().toPlainString();
    }

    protected Map<String, Object> line(String spec, int quantity, String price, int gift) {
        // The subtotal is price times quantity, for example 3.00 × 4 = 12.00. For a specification
        // not in names, the name falls back to its code. The result is a HashMap, so tests can
        // change fields before sending.
        return new HashMap<>(Map.of("productSpecificationCode", spec, "productSpecificationName", names.getOrDefault(spec, spec), "unitCode", unitCode,
                "unitName", "瓶", "orderQuantity", quantity, "unitPrice", price,
                "subtotalAmount", new BigDecimal(price).multiply(BigDecimal.valueOf(quantity)), "gift", gift));
    }

    /** An order of the customer as the order page sends it (with a fresh pre-authorisation). */
    protected Map<String, Object> order(List<Map<String, Object>> lines) throws Exception {
        Map<String, Object> order = new HashMap<>();
        // preModify is called on every invocation, so each body carries its own prefix and one
        // body should not be sent for two orders.
        order.put("prefix", ok(post("/v1/orderInfo/preModify", Map.of())).asText());
        order.put("customerCode", customerCode);
        order.put("orderSource", "dealer");
        order.put("orderType", 1);
        // Every order carries a fare of 2.00; the credit test counts it in its total of 62 (60 of
        // goods plus 2).
        order.put("fare", "2.00");
        // The lines are copied into a mutable list, so edits to the body leave the caller's list,
        // which may be immutable, untouched.
        order.put("orderProducts", new ArrayList<>(lines));
        order.put("orderFiles", List.of(Map.of("relativePath", "/order", "fileName", "订货单.jpg", "reFileName", "a1.jpg")));
        order.put("logisticsInfo", List.of(Map.of("deliveryMethod", "2", "deliveryDate", System.currentTimeMillis(),
                "contactPerson", "王五", "phone", "13800000001", "address", "春熙路1号")));
        return order;
    }

    protected JsonNode details(String orderCode) throws Exception {
        return ok(get("/v1/orderInfo/findDetailsByOrderCode", "orderCode", orderCode));
    }

    protected int status(String orderCode) throws Exception {
        return details(orderCode).path("orderStatus").asInt();
    }

    /** Pays the order's receivable in cash (a receipt, then its confirmation). */
    protected void pay(String orderCode, Object amount) throws Exception {
        JsonNode receipt = ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", orderCode, "amount", amount, "fundsChannelType", 4));
        // The confirmation needs the receipt code from the create answer, so the two calls must
        // run in this order.
        ok(postParams("/v1/receiptInfo/confirm", "receiptCode", receipt.path("receiptCode").asText()));
    }

    protected JsonNode audit(String orderId, String node, String auditStatus) throws Exception {
        // The raw response is answered rather than passed through ok(), so a caller can either
        // wrap it in ok() or check a refusal. A reject reason is sent even when approving.
        return post("/v1/orderAudit", Map.of("orderInfo", Map.of("id", orderId), "node", node, "auditStatus", auditStatus, "rejectReason", "不合适"));
    }

    /** An order created, paid and passed through the three audit nodes: waiting for stock-out. */
    protected JsonNode approvedOrder(List<Map<String, Object>> lines) throws Exception {
        JsonNode created = ok(post("/v1/orderInfo", order(lines)));
        String code = created.path("orderCode").asText();
        // The amount paid is the total the create answer reports, read as a decimal, not a sum of
        // the lines.
        pay(code, created.path("orderTotalPrice").decimalValue());
        // The three nodes are audited in this fixed order, one request each, and all three must
        // succeed.
        for (String node : List.of("订单审核", "财务审核", "发货审核")) {
            ok(audit(created.path("id").asText(), node, "DONE"));
        }
        Assertions.assertEquals(2, status(code));
        // The details are read after the audits; their order products carry the ids that stockOut
        // and shippedOrder key on.
        return details(code);
    }

    /** A sales stock-out of the given order lines (order product id → quantity); answers its delivery note code. */
    protected String stockOut(String orderCode, Map<String, Integer> quantities) throws Exception {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonNode product : details(orderCode).path("orderProducts")) {
            // Order products whose id is missing from the map are skipped, which allows a partial
            // stock-out. For example, {id of the A line: 2} yields one line of two bottles.
            Integer quantity = quantities.get(product.path("id").asText());
            if (quantity == null) {
                continue;
            }
            lines.add(Map.of("productSpecificationCode", product.path("productSpecificationCode").asText(), "unitCode", unitCode, "unitName", "瓶",
                    "quantity", quantity, "orderQuantity", product.path("orderQuantity").decimalValue(), "unitPrice", product.path("unitPrice").decimalValue(),
                    "orderProductId", product.path("id").asText()));
        }
        // The expense is of type 1 and is tied to the order through relevanceCode. The delivery
        // note is then found among the order's notes whose relevanceCode equals the new expense
        // code.
        Map<String, Object> expense = Map.of("warehouseCode", warehouseCode, "type", 1, "relevanceCode", orderCode, "supplierCustomerCode", customerCode,
                "expenseProducts", lines, "orderLogisticInfo", Map.of("deliveryMethod", "2", "contactPerson", "王五", "phone", "13800000001",
                        "customerPhone", "13800000001", "address", "春熙路1号", "deliveryDate", System.currentTimeMillis()));
        String expenseCode = ok(post("/v1/warehouseProductsExpenseVo", expense)).path("expenseCode").asText();
        for (JsonNode note : ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", orderCode))) {
            if (expenseCode.equals(note.path("relevanceCode").asText())) {
                return note.path("deliverGoodCode").asText();
            }
        }
        // Assertions.fail is generic, so its value can be returned as a String; it throws when no
        // note matches.
        return Assertions.fail("出库未生成发货单：" + expenseCode);
    }

    /** An order approved, stocked out in one go and shipped: waiting for receipt (6); answers its delivery note code. */
    protected String shippedOrder(JsonNode approved) throws Exception {
        Map<String, Integer> all = new HashMap<>();
        // Each line gets its full ordered quantity, keyed by order product id, so everything ships
        // in one stock-out.
        approved.path("orderProducts").forEach(p -> all.put(p.path("id").asText(), p.path("orderQuantity").asInt()));
        String note = stockOut(approved.path("orderCode").asText(), all);
        // Shipping takes the note code and a logistics order code derived from it.
        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", Map.of("deliverGoodCode", note, "logisticsOrderCode", "SF" + note, "logisticsCompanyName", "顺丰")));
        Assertions.assertEquals(6, status(approved.path("orderCode").asText()));
        return note;
    }

    /** A return of the order's lines as the return page sends it (specification → quantity, at the order's prices). */
    protected Map<String, Object> returnOf(JsonNode order, Map<String, Integer> quantities) throws Exception {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (JsonNode product : order.path("orderProducts")) {
            // Quantities here are keyed by specification code, unlike the order product ids used
            // by stockOut. A specification missing from the map is left out, and each matching
            // line is returned at its order unit price, as both old and new price, with its gift
            // flag copied.
            Integer quantity = quantities.get(product.path("productSpecificationCode").asText());
            if (quantity != null) {
                lines.add(Map.of("productSpecificationCode", product.path("productSpecificationCode").asText(), "productSpecificationName", "规格",
                        "unitCode", unitCode, "returnQuantity", quantity, "oldUnitPrice", product.path("unitPrice").decimalValue(),
                        "unitPrice", product.path("unitPrice").decimalValue(), "gift", product.path("gift").asInt()));
            }
        }
        Map<String, Object> returnInfo = new HashMap<>();
        // The prefix comes from preCreate. The salesman is the base class's account, which the
        // return list later reports as saleAccount.
        returnInfo.put("prefix", ok(post("/v1/returnInfo/preCreate", Map.of())).asText());
        returnInfo.put("customerCode", customerCode);
        returnInfo.put("orderInfo", Map.of("id", order.path("id").asText()));
        returnInfo.put("contactPerson", "王五");
        returnInfo.put("phone", "13800000001");
        returnInfo.put("address", "春熙路1号");
        returnInfo.put("saleMan", account);
        returnInfo.put("returnProducts", lines);
        return returnInfo;
    }
}
