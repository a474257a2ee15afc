/*
 * Tests documents raised from a visit task, using VisitTestSupport helpers for tenants, customers,
 * tasks and signing in and out. dealerWithStockAndCustomer fills unitCode and spec, and order()
 * reads them, so that method must run before any order is built. A test creates the customer's
 * visit task, signs in, and raises orders or receipts with the task code as the visitTaskCode
 * query parameter. It then checks the task details, the order statuses and the receivable.
 */
package com.torvevio.empower.visit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Documents raised during a visit /v1/visitTaskOrderVo: an order, its cash receipt and their links to the task. */
class VisitOrderJobTest extends VisitTestSupport {

    /**
     * Set by dealerWithStockAndCustomer and read by order(). The server assigns both codes.
     */
    private String unitCode;
    private String spec;

    /** A dealer tenant (its default warehouse) with one product in stock (3.00 a bottle); answers a customer who may buy it. */
    private String dealerWithStockAndCustomer() throws Exception {
        String warehouseCode = openDealerTenant().path("warehouseCode").asText();
        JsonNode unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        unitCode = unit.path("unitCode").asText();
        String brandId = ok(post("/v1/productBrand", Map.of("brandName", "品牌"))).path("id").asText();
        String categoryId = ok(post("/v1/productCategory", Map.of("name", "分类", "level", 0))).path("id").asText();
        // The same unit-price map is used at product and specification level: ratio 1, basic unit,
        // selling at 3.00.
        Map<String, Object> unitPrice = Map.of("productUnit", Map.of("id", unit.path("id").asText()), "basicUnit", true, "allowPurchase", true,
                "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", "3.00");
        Map<String, Object> specification = Map.of("productSpecificationName", "规格A", "mainImagePath", "/img", "mainImageName", "a.png",
                "productUnitSpecificationAndPrices", List.of(unitPrice),
                "productBarCodeInfos", List.of(Map.of("unitCode", unitCode, "barCode", String.format("69%011d", (long) (Math.random() * 1e11)))));
        String id = ok(post("/v1/product", Map.of("productCode", "PA" + tenantCode, "productName", "商品A", "shelfStatus", 1,
                "productBrand", Map.of("id", brandId), "productCategory", Map.of("id", categoryId),
                "productUnitAndPrices", List.of(unitPrice), "productSpecifications", List.of(specification)))).path("id").asText();
        // The specification code is generated on save, so it is read back from the product
        // details.
        spec = ok(get("/v1/productVo/findDetailsById", "id", id)).path("productSpecifications").get(0).path("productSpecificationCode").asText();
        // Enters 50 bottles at 1.00 into the default warehouse as a completed entry.
        Map<String, Object> line = Map.of("productSpecificationCode", spec, "unitCode", unitCode, "unitName", "瓶",
                "quantity", 50, "price", "1.00", "unitPrice", "1.00", "type", 3);
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(Map.of("warehouseCode", warehouseCode, "type", 3, "products", List.of(line)))));
        // The customer is tied to the same warehouse and is allowed to buy this specification.
        return customer("城南超市", "13800000003", Map.of("warehouseCode", warehouseCode,
                "customerBuyable", Map.of("buyable", true, "products", List.of(Map.of("type", 1, "code", spec, "name", "规格A")))));
    }

    private Map<String, Object> order(String customerCode, int quantity) throws Exception {
        // A HashMap, so that the line and logistics lists can be added afterwards. Each order
        // first fetches a prefix from preModify.
        Map<String, Object> order = new HashMap<>(Map.of("prefix", ok(post("/v1/orderInfo/preModify", Map.of())).asText(),
                "customerCode", customerCode, "orderSource", "dealer", "orderType", 1, "fare", "0.00"));
        // The subtotal is 3 times the quantity: 4 bottles give 12, which with a fare of 0.00 is
        // the order total asserted below.
        order.put("orderProducts", List.of(Map.of("productSpecificationCode", spec, "productSpecificationName", "规格A", "unitCode", unitCode,
                "unitName", "瓶", "orderQuantity", quantity, "unitPrice", "3.00", "subtotalAmount", 3 * quantity, "gift", 0)));
        order.put("logisticsInfo", List.of(Map.of("deliveryMethod", "2", "deliveryDate", System.currentTimeMillis(),
                "contactPerson", "王五", "phone", "13800000003", "address", "春熙路1号")));
        return order;
    }

    private JsonNode postBody(String url, Object body, Object... params) throws Exception {
        // Sends the body as JSON and hands the extra name/value pairs, such as visitTaskCode, to
        // send.
        return send(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body)), params);
    }

    @Test
    void anOrderAndItsReceiptAreRaisedDuringTheVisit() throws Exception {
        String customer = dealerWithStockAndCustomer();
        ok(createTasks(System.currentTimeMillis(), customer));
        JsonNode task = task(customer);
        String code = task.path("code").asText();
        // documents only while visiting
        assertTrue(refused(postBody("/v1/visitTaskOrderVo/createOrderInfo", order(customer, 4), "visitTaskCode", code)).contains("必须为拜访中"));
        ok(signIn(code));
        ok(postBody("/v1/visitTaskOrderVo/createOrderInfo", order(customer, 4), "visitTaskCode", code));
        JsonNode details = ok(get("/v1/visitTaskVo/findDetailsById", "id", task.path("id").asText()));
        assertEquals(1, details.path("orderInfos").size());
        String orderCode = details.path("orderInfos").get(0).path("orderCode").asText();
        // compareTo is used so that 12 and 12.00 count as equal despite their different scales.
        assertEquals(0, details.path("orderInfos").get(0).path("orderTotalPrice").decimalValue().compareTo(new BigDecimal("12")));

        // A receipt for the full 12, confirmed right away, which makes the order paid.
        JsonNode receipt = ok(postBody("/v1/visitTaskOrderVo/createByReceiptDto",
                Map.of("associatedCode", orderCode, "receiptAmount", 12, "fundsChannel", 4), "visitTaskCode", code));
        String receiptCode = receipt.path("receiptCode").asText();
        ok(put("/v1/visitTaskOrderVo/confirmReceipt", "receiptCode", receiptCode));
        // a paid order may no longer be cancelled from the visit
        assertTrue(refused(put("/v1/visitTaskOrderVo/cancel", "orderCode", orderCode)).contains("已产生付款"));
        // an unpaid one may
        ok(postBody("/v1/visitTaskOrderVo/createOrderInfo", order(customer, 2), "visitTaskCode", code));
        // Keeps the last order code that differs from the paid order. With the two orders here,
        // that is the order just raised.
        String unpaid = null;
        for (JsonNode order : ok(get("/v1/visitTaskVo/findDetailsById", "id", task.path("id").asText())).path("orderInfos")) {
            unpaid = orderCode.equals(order.path("orderCode").asText()) ? unpaid : order.path("orderCode").asText();
        }
        ok(put("/v1/visitTaskOrderVo/cancel", "orderCode", unpaid));
        // Cancelling from the visit leaves the order with status 200.
        assertEquals(200, ok(get("/v1/orderInfo/findDetailsByOrderCode", "orderCode", unpaid)).path("orderStatus").asInt());
        ok(signOut(code, "下单一箱"));

        details = ok(get("/v1/visitTaskVo/findDetailsById", "id", task.path("id").asText()));
        assertEquals(receiptCode, details.path("receiptInfos").get(0).path("receiptCode").asText());
        // After the confirmed full receipt, the order's receivable status reads 3.
        assertEquals(3, ok(get("/v1/orderInfo/findDetailsByOrderCode", "orderCode", orderCode)).path("receivableStatus").asInt());
        // After sign-out the task's visit content lists the order and the receipt after the visit
        // itself.
        assertEquals("日常拜访,开单,收款", task(customer).path("visitContent").asText());
    }

    @Test
    void aWaitingCashReceiptOfTheVisitIsCancelled() throws Exception {
        // A receivable of 20 under DD-V1 is created first, with no order behind it, for the
        // receipt to draw on.
        ok(postParams("/v1/receivableInfo", "customerCode", customerA, "associatedCode", "DD-V1", "amount", 20));
        ok(createTasks(System.currentTimeMillis(), customerA));
        String code = task(customerA).path("code").asText();
        ok(signIn(code));
        JsonNode receipt = ok(postBody("/v1/visitTaskOrderVo/createByReceiptDto",
                Map.of("associatedCode", "DD-V1", "receiptAmount", 20, "fundsChannel", 4), "visitTaskCode", code));
        // Cancelling the waiting receipt brings the receivable's amount awaiting confirmation back
        // to 0.
        ok(put("/v1/visitTaskOrderVo/cancelReceipt", "receiptCode", receipt.path("receiptCode").asText()));
        assertEquals(0, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", "DD-V1")).path("waitConfirmAmount").asInt());
    }
}
