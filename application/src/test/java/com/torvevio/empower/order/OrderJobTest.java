/*
 * Runs orders through /v1/orderInfo from creation to completion and checks status, stock,
 * receivables and logs at each step. It also exercises the order and line queries, copying, the
 * checks made before an order is taken, the tenant setting that bans customer orders, updates that
 * replace an order, cancellation, and the rules of the three audit nodes. Every step goes over
 * HTTP through the inherited OrderTestSupport helpers.
 */
package com.torvevio.empower.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Orders /v1/orderInfo: creation, payment, audit, stock-out, delivery and receipt to completion; update, cancel and the checks they make. */
class OrderJobTest extends OrderTestSupport {

    /**
     * Returns the id of the first line whose specification matches, or null if none does. A null
     * here would make Map.of throw when it is used as a stock-out key.
     */
    private String lineOf(JsonNode order, String spec) {
        for (JsonNode product : order.path("orderProducts")) {
            if (spec.equals(product.path("productSpecificationCode").asText())) {
                return product.path("id").asText();
            }
        }
        return null;
    }

    @Test
    void anOrderOfTwoProductsRunsFromCreationToCompletion() throws Exception {
        // The total is 4 × 3.00 + 2 × 5.00 = 22 plus the fare of 2, which gives the 24 asserted
        // below. The two lines count as productsNumber 2.
        JsonNode created = ok(post("/v1/orderInfo", order(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)))));
        String code = created.path("orderCode").asText();
        String id = created.path("id").asText();
        assertTrue(code.startsWith("DH"), code);
        assertEquals(1, created.path("orderStatus").asInt());
        assertEquals(0, created.path("orderTotalPrice").decimalValue().compareTo(new BigDecimal("24")));
        assertEquals(2, created.path("productsNumber").asInt());
        assertEquals("4/46", stock(specA));
        assertEquals(24, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", code)).path("waitReceiveAmount").asInt());

        // pay first: the audit waits for the money, then three nodes pass it
        assertTrue(refused(audit(id, "订单审核", "DONE")).contains("先付款"));
        // Paying the full 24 marks the receivable status 3.
        pay(code, 24);
        assertEquals(3, details(code).path("receivableStatus").asInt());
        ok(audit(id, "订单审核", "DONE"));
        ok(audit(id, "财务审核", "DONE"));
        // The status moves from 1 to 2 only after the third node, the delivery audit.
        assertEquals(1, status(code));
        ok(audit(id, "发货审核", "DONE"));
        assertEquals(2, status(code));

        // stock-out in two parts, each with its delivery note
        JsonNode order = details(code);
        // The first note covers line A alone (status 3, partial). The second covers B, and with
        // all lines out the status is 4.
        String note1 = stockOut(code, Map.of(lineOf(order, specA), 4));
        assertEquals(3, status(code));
        assertEquals("0/46", stock(specA));
        String note2 = stockOut(code, Map.of(lineOf(order, specB), 2));
        assertEquals(4, status(code));
        // findValues collects deliveryQuantity from every line. The maximum, 4, is line A's full
        // quantity.
        assertEquals(4, details(code).path("orderProducts").findValues("deliveryQuantity").stream().mapToInt(JsonNode::asInt).max().getAsInt());

        // Each delivered note advances the status, 5 and then 6. Receiving the first note leaves
        // 6, and receiving the second completes the order.
        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", Map.of("deliverGoodCode", note1, "logisticsOrderCode", "SF1", "logisticsCompanyName", "顺丰")));
        assertEquals(5, status(code));
        ok(post("/v1/deliverGoodVo/deliverGoodByDeliverGoodCode", Map.of("deliverGoodCode", note2, "logisticsOrderCode", "SF2", "logisticsCompanyName", "顺丰")));
        assertEquals(6, status(code));
        ok(postParams("/v1/deliverGood/receivingGood", "deliverGoodCode", note1));
        assertEquals(6, status(code));
        ok(postParams("/v1/deliverGood/receivingGood", "deliverGoodCode", note2));
        JsonNode done = details(code);
        assertEquals(999, done.path("orderStatus").asInt());
        // The logs are sorted, so the test does not depend on their order. Eight distinct statuses
        // were passed on the way to 999.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 999), done.path("orderStatusLoggers").findValues("currentStatus").stream().map(JsonNode::asInt).sorted().toList());
        // One audit log per node passed.
        assertEquals(3, done.path("orderAuditLogs").size());
        assertEquals("订货单.jpg", done.path("orderFiles").get(0).path("fileName").asText());

        // the order's queries
        assertEquals(code, ok(get("/v1/orderInfo/" + id)).path("orderCode").asText());
        // customerName "城东" matches the stored "城东超市", so the filter matches on part of the name.
        JsonNode page = ok(get("/v1/orderInfo/findByConditions", "orderStatus", 999, "customerName", "城东"));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals("城东超市", page.path("content").get(0).path("customerName").asText());
        // The completed order no longer counts under status 1.
        assertEquals(0, ok(get("/v1/orderInfo/findByConditions", "orderStatus", 1)).path("totalElements").asInt());
        assertEquals(2, ok(get("/v1/orderProduct/findDetailsByOrderInfo", "orderInfo", id)).size());
        String lineA = lineOf(done, specA);
        assertEquals(specA, ok(get("/v1/orderProduct/" + lineA)).path("productSpecificationCode").asText());
        assertEquals(code, ok(get("/v1/orderProduct/findDetailsById", "id", lineA)).path("orderInfo").path("orderCode").asText());
        JsonNode products = ok(get("/v1/orderProduct/findByConditions", "orderCode", code, "productName", "商品PA"));
        assertEquals(1, products.path("totalElements").asInt());
        assertEquals(specA, products.path("content").get(0).path("productSpecificationCode").asText());

        // a copy keeps the customer and the products at today's prices
        JsonNode copy = ok(get("/v1/orderInfo/copy", "orderCode", code));
        assertEquals(customerCode, copy.path("customerCode").asText());
        assertEquals(2, copy.path("productVoSet").size());
        // Some lines may lack the field, so only numeric nodes are kept and the first one is read.
        assertEquals(2, copy.path("productVoSet").findValues("minimumOrderQuantity").stream().filter(JsonNode::isNumber).findFirst().get().asInt());
    }

    @Test
    void ordersAreCheckedBeforeTheyAreTaken() throws Exception {
        // Ordering one A is refused for the minimum order quantity, and an unknown specification
        // is refused as not on the sale list.
        assertTrue(refused(post("/v1/orderInfo", order(List.of(line(specA, 1, "3.00", 0))))).contains("起订量"));
        assertTrue(refused(post("/v1/orderInfo", order(List.of(line("XX-NONE", 1, "3.00", 0))))).contains("销售列表"));
        Map<String, Object> noLogistics = order(List.of(line(specB, 1, "5.00", 0)));
        noLogistics.put("logisticsInfo", List.of());
        assertTrue(refused(post("/v1/orderInfo", noLogistics)).contains("配送信息"));
        Map<String, Object> once = order(List.of(line(specB, 1, "5.00", 0)));
        ok(post("/v1/orderInfo", once));
        // The same map is posted twice with whatever pre-operation mark it carries, so only the
        // first post is taken.
        assertTrue(refused(post("/v1/orderInfo", once)).contains("预操作标记"));
        // nothing of the refused orders stays preempted
        assertEquals("0/50", stock(specA));
        // Only the accepted order holds stock: one B.
        assertEquals("1/49", stock(specB));

        // customers order for themselves only while the dealer allows it
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        // Setting BAN_CUSTOMER_PLACE_ORDER to 1 refuses orders from source TerminalMini. Setting
        // it back to 0 lifts the ban.
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("BAN_CUSTOMER_PLACE_ORDER", 1)));
        ok(post("/v1/tenantSetting", setting));
        Map<String, Object> own = order(List.of(line(specB, 1, "5.00", 0)));
        own.put("orderSource", "TerminalMini");
        assertTrue(refused(post("/v1/orderInfo", own)).contains("禁止所有客户订货"));
        setting.set("baseSettingSwitchMap", objectMapper.valueToTree(Map.of("BAN_CUSTOMER_PLACE_ORDER", 0)));
        ok(post("/v1/tenantSetting", setting));
        // A fresh prefix from preModify is attached before the refused order is sent again.
        own.put("prefix", ok(post("/v1/orderInfo/preModify", Map.of())).asText());
        assertEquals(1, ok(post("/v1/orderInfo", own)).path("payType").asInt());
    }

    @Test
    void anOrderIsUpdatedAsANewOrderAndCancelled() throws Exception {
        JsonNode created = ok(post("/v1/orderInfo", order(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)))));
        // 10 is paid before the update so the test can check that the money follows the order.
        pay(created.path("orderCode").asText(), 10);
        Map<String, Object> changed = order(List.of(line(specA, 6, "3.00", 0)));
        changed.put("id", created.path("id").asText());
        changed.put("orderStatus", 1);
        // The update creates a new order code and moves the old order to status 200. A goes from 4
        // to 6 preempted ("6/44"), and B's 2 are released ("0/50").
        JsonNode updated = ok(patch("/v1/orderInfo", changed));
        String newCode = updated.path("orderCode").asText();
        assertEquals(200, status(created.path("orderCode").asText()));
        assertTrue(!newCode.equals(created.path("orderCode").asText()));
        assertEquals("6/44", stock(specA));
        assertEquals("0/50", stock(specB));
        // the money paid moves to the new order
        assertEquals(10, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", newCode)).path("receivedAmount").asInt());

        // A pending order cannot be forced to 999. Once cancelled, A's 6 are released, and a
        // second cancel is refused because the order is no longer pending audit.
        assertTrue(refused(postParams("/v1/orderInfo/nextOrderStatus", "orderCode", newCode, "orderStatus", 999)).contains("不能强制完成"));
        ok(postParams("/v1/orderInfo/cancel", "orderCode", newCode));
        assertEquals(200, status(newCode));
        assertEquals("0/50", stock(specA));
        assertTrue(refused(postParams("/v1/orderInfo/cancel", "orderCode", newCode)).contains("待审核"));
    }

    @Test
    void auditNodesCheckRolesAndCanSendAnOrderBackOrCancelIt() throws Exception {
        JsonNode order = ok(post("/v1/orderInfo", order(List.of(line(specA, 2, "3.00", 0)))));
        String id = order.path("id").asText();
        String code = order.path("orderCode").asText();
        // 8 is 2 × 3.00 plus the fare of 2.
        pay(code, 8);
        String admin = account;
        createUser(tenantCode, "finance" + tenantCode, "FINANCEAUDITOR");
        // account is switched to a user who holds only the finance auditor role. The first node
        // refuses that user, then the admin is restored.
        account = "finance" + tenantCode;
        assertTrue(refused(audit(id, "订单审核", "DONE")).contains("无此权限"));
        account = admin;
        // BACK is refused at the first node, and CANCEL is refused at the second.
        assertTrue(refused(audit(id, "订单审核", "BACK")).contains("第一节点"));
        ok(audit(id, "订单审核", "DONE"));
        assertTrue(refused(audit(id, "财务审核", "CANCEL")).contains("不能【取消】"));
        // sent back at the second node: a new round begins without the rejected node's log
        ok(audit(id, "财务审核", "BACK"));
        JsonNode details = details(code);
        // Sending the order back starts a new round with auditVersion "1.0.1", no logs, and status
        // 1.
        assertEquals("1.0.1", details.path("orderAuditSetting").path("auditVersion").asText());
        assertEquals(0, details.path("orderAuditLogs").size());
        assertEquals(1, details.path("orderStatus").asInt());

        JsonNode other = ok(post("/v1/orderInfo", order(List.of(line(specA, 2, "3.00", 0)))));
        pay(other.path("orderCode").asText(), 8);
        ok(audit(other.path("id").asText(), "订单审核", "CANCEL"));
        assertEquals(200, status(other.path("orderCode").asText()));
        // The first order still holds its 2 A, and the cancelled one holds none.
        assertEquals("2/48", stock(specA));
    }
}
