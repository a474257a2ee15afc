/*
 * Drives returns end to end over HTTP on top of the shared fixture. Each test makes an approved
 * and shipped order, then creates, edits, audits, receives, refunds, cancels or rejects a return
 * of it. It checks statuses, totals, stock and the returnable quantity of each line. The return
 * statuses observed are 1 after creation, 2 after audit, 3 after receipt, 4 after refund, and 5
 * after cancellation or rejection. Returnable quantity is the main check that creating, cancelling
 * and approving returns take quantities away and give them back.
 */
package com.torvevio.empower.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Returns /v1/returnInfo: creation against an order, audit, receipt into stock, refund; update, cancel, rejection; returns from approved delivery notes. */
class ReturnJobTest extends OrderTestSupport {

    /**
     * This overloads the inherited returnOf(order, quantities): it reads a stored return back by
     * its code instead of building a body.
     */
    private JsonNode returnOf(String returnCode) throws Exception {
        return ok(get("/v1/returnInfo/findByReturnCode", "returnCode", returnCode));
    }

    private BigDecimal returnable(String orderCode, String spec) throws Exception {
        // The first order line with the given specification decides the answer; null is returned
        // when none matches.
        for (JsonNode product : ok(get("/v1/orderInfo/findReturnableByOrderCode", "orderCode", orderCode)).path("orderProducts")) {
            if (spec.equals(product.path("productSpecificationCode").asText())) {
                // Trailing zeros are stripped because BigDecimal.equals compares scale: 4.00 would
                // not equal new BigDecimal(4), but 4 does, and 0.00 becomes BigDecimal.ZERO.
                return product.path("returnableQuantity").decimalValue().stripTrailingZeros();
            }
        }
        return null;
    }

    @Test
    void aReturnRunsThroughAuditReceiptAndRefund() throws Exception {
        // The order is 4 bottles of A at 3.00 and 2 of B at 5.00. Shipping takes A's stock from 50
        // to 46, and receiving the goods moves the order to status 999.
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        String orderCode = order.path("orderCode").asText();
        ok(postParams("/v1/deliverGood/receivingGood", "deliverGoodCode", shippedOrder(order)));
        assertEquals(999, status(orderCode));
        assertEquals(new BigDecimal(4), returnable(orderCode, specA));
        assertEquals("0/46", stock(specA));

        // Everything is returned: 4 × 3.00 + 2 × 5.00 = 22. Creating the return already takes A's
        // returnable quantity from 4 to 0, so a further return of 1 is refused, and receiving
        // before the audit is refused as well.
        JsonNode created = ok(post("/v1/returnInfo", returnOf(order, Map.of(specA, 4, specB, 2))));
        String returnCode = created.path("returnCode").asText();
        assertTrue(returnCode.startsWith("TH"), returnCode);
        assertEquals(1, created.path("returnStatus").asInt());
        assertEquals(0, created.path("returnTotalPrice").decimalValue().compareTo(new BigDecimal(22)));
        assertEquals(BigDecimal.ZERO, returnable(orderCode, specA));
        assertTrue(refused(post("/v1/returnInfo", returnOf(order, Map.of(specA, 1)))).contains("超过原订单"));
        assertTrue(refused(postParams("/v1/returnInfo/receive", "returnCode", returnCode, "warehouseCode", warehouseCode)).contains("审核通过"));

        // After the audit, a payable of 22 is raised under the return code. Receipt into the
        // warehouse then puts the 4 bottles back, 46 + 4 = 50.
        ok(postParams("/v1/returnInfo/audit", "returnCode", returnCode, "auditStatus", "DONE", "comments", "同意"));
        assertEquals(2, returnOf(returnCode).path("returnStatus").asInt());
        assertEquals(22, ok(get("/v1/paymentInfo/findByAssociatedCode", "associatedCode", returnCode)).path("waitPayAmount").asInt());
        ok(postParams("/v1/returnInfo/receive", "returnCode", returnCode, "warehouseCode", warehouseCode));
        JsonNode received = returnOf(returnCode);
        assertEquals(3, received.path("returnStatus").asInt());
        assertEquals(2, received.path("deliveryStatus").asInt());
        assertEquals("0/50", stock(specA));

        // Refunding the full 22 in cash and confirming it completes the return. The status log
        // must hold each of statuses 1 to 4 once duplicates are removed.
        JsonNode defray = ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", returnCode, "amount", 22, "fundsChannelType", 4));
        ok(postParams("/v1/defrayInfo/confirm", "defrayCode", defray.path("defrayCode").asText()));
        JsonNode done = ok(get("/v1/returnInfo/findDetailsByReturnCode", "returnCode", returnCode));
        assertEquals(4, done.path("returnStatus").asInt());
        assertEquals(3, done.path("paymentStatus").asInt());
        assertEquals(2, done.path("returnProducts").size());
        assertEquals(List.of(1, 2, 3, 4), done.path("returnStatusLoggers").findValues("currentStatus").stream().map(JsonNode::asInt).distinct().sorted().toList());
        assertEquals(returnCode, ok(get("/v1/returnInfo/findDetailsById", "id", done.path("id").asText())).path("returnCode").asText());

        // The customer-name filter matches on part of the name, and exactly one refunded return is
        // expected for it.
        JsonNode page = ok(get("/v1/returnInfo/findByConditions", "returnStatus", 4, "customerName", "城东"));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals(orderCode, page.path("content").get(0).path("orderCode").asText());
        // the salesman is looked up among the platform's users
        assertEquals(account, page.path("content").get(0).path("saleAccount").asText());
        assertEquals(2, ok(get("/v1/returnProducts/findByOrderCode", "orderCode", orderCode)).size());
        // everything ordered came back
        assertTrue(ok(get("/v1/orderInfo/findByConditions", "orderCode", orderCode)).path("content").get(0).path("returnAllCompleted").asBoolean());
    }

    @Test
    void aFirstReturnIsHeldToTheOrderedQuantities() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        shippedOrder(order);
        // Nothing has been returned yet, so the only limit is the 4 ordered, and 5 is refused.
        assertTrue(refused(post("/v1/returnInfo", returnOf(order, Map.of(specA, 5)))).contains("超过原订单"));
    }

    @Test
    void aReturnEntryBeyondTheOrderedQuantityIsRefused() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0)));
        shippedOrder(order);
        // The return takes 2 of the 4 bottles. A warehouse entry of type 2 tied to that return
        // then tries to receive 5, more than the order holds, and must be refused.
        String returnCode = ok(post("/v1/returnInfo", returnOf(order, Map.of(specA, 2)))).path("returnCode").asText();
        Map<String, Object> product = new HashMap<>(Map.of("mainImagePath", "/img", "mainImageName", "a.png", "productCode", "PA" + tenantCode,
                "productName", "商品PA" + tenantCode, "productSpecificationCode", specA, "productSpecificationName", names.get(specA),
                "unitCode", unitCode, "unitName", "瓶", "price", "3.00", "type", 1));
        // The other fields already fill Map.of's ten pairs, so the quantity is put into the
        // HashMap separately.
        product.put("quantity", 5);
        Map<String, Object> enter = Map.of("warehouseInfo", Map.of("warehouseCode", warehouseCode), "type", 2, "relevanceCode", returnCode,
                "supplierCustomerCode", customerCode, "supplierCustomerName", "城东超市", "estimateEnterDate", System.currentTimeMillis(), "products", List.of(product));
        assertTrue(refused(post("/v1/warehouseProductsEnter", enter)).contains("超过订单"));
    }

    @Test
    void aCompletedReturnOfOneLineLeavesTheOrderNotAllReturned() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        shippedOrder(order);
        String returnCode = ok(post("/v1/returnInfo", returnOf(order, Map.of(specA, 4)))).path("returnCode").asText();
        ok(postParams("/v1/returnInfo/audit", "returnCode", returnCode, "auditStatus", "DONE", "comments", "同意"));
        ok(postParams("/v1/returnInfo/receive", "returnCode", returnCode, "warehouseCode", warehouseCode));
        // Only A comes back, so 4 × 3.00 = 12 is refunded; this completes the return while the
        // order stays not fully returned.
        JsonNode defray = ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", returnCode, "amount", 12, "fundsChannelType", 4));
        ok(postParams("/v1/defrayInfo/confirm", "defrayCode", defray.path("defrayCode").asText()));
        assertEquals(4, returnOf(returnCode).path("returnStatus").asInt());
        // the B line was never returned
        assertFalse(ok(get("/v1/orderInfo/findByConditions", "orderCode", order.path("orderCode").asText())).path("content").get(0).path("returnAllCompleted").asBoolean());
    }

    @Test
    void returnsAreUpdatedCancelledAndRejected() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        shippedOrder(order);
        JsonNode created = ok(post("/v1/returnInfo", returnOf(order, Map.of(specA, 1))));
        String returnCode = created.path("returnCode").asText();

        // A return of 1 A is edited by patching a full body that carries the same id. The result
        // is 2 × 3.00 + 2 × 5.00 = 16 with both lines present, and A's returnable quantity falls
        // from 4 to 2.
        Map<String, Object> changed = returnOf(order, Map.of(specA, 2, specB, 2));
        changed.put("id", created.path("id").asText());
        JsonNode updated = ok(patch("/v1/returnInfo", changed));
        assertEquals(0, updated.path("returnTotalPrice").decimalValue().compareTo(new BigDecimal(16)));
        assertEquals(2, ok(get("/v1/returnInfo/findDetailsByReturnCode", "returnCode", returnCode)).path("returnProducts").size());
        assertEquals(new BigDecimal(2), returnable(order.path("orderCode").asText(), specA));

        // Cancelling sets status 5 and gives A's full 4 back to the returnable quantity.
        ok(postParams("/v1/returnInfo/cancel", "returnCode", returnCode));
        assertEquals(5, returnOf(returnCode).path("returnStatus").asInt());
        assertEquals(new BigDecimal(4), returnable(order.path("orderCode").asText(), specA));

        String rejected = ok(post("/v1/returnInfo", returnOf(order, Map.of(specB, 1)))).path("returnCode").asText();
        // A rejection (audit status NONE) also ends in status 5, and a later approval of the same
        // return is refused.
        ok(postParams("/v1/returnInfo/audit", "returnCode", rejected, "auditStatus", "NONE"));
        assertEquals(5, returnOf(rejected).path("returnStatus").asInt());
        assertTrue(refused(postParams("/v1/returnInfo/audit", "returnCode", rejected, "auditStatus", "DONE")).contains("审核状态"));
    }

    @Test
    void aShippedDeliveryNoteIsApprovedIntoAReturn() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        String orderCode = order.path("orderCode").asText();
        String note = shippedOrder(order);
        // The approval returns 1 bottle of A at 3.00 from the shipped note, with no fare. Posting
        // the same approval a second time is refused.
        Map<String, Object> refusedLine = Map.of("relevanceCode", note, "productSpecificationCode", specA, "unitCode", unitCode,
                "unitPrice", "3.00", "returnQuantity", 1, "gift", 0);
        Map<String, Object> approval = Map.of("orderCode", orderCode, "relevanceCodes", List.of(note), "currentFare", "0", "currentPrice", "3.00",
                "products", List.of(refusedLine));
        ok(post("/v1/returnInfo/orderApproval", approval));
        assertTrue(refused(post("/v1/returnInfo/orderApproval", approval)).contains("核准"));

        // The approval is listed under the note with a total of 3 and appears as one return of
        // source APPROVAL_RETURN, leaving 4 − 1 = 3 of A returnable.
        JsonNode approvalView = ok(get("/v1/orderInfo/findApprovalByOrderCode", "orderCode", orderCode));
        assertEquals(note, approvalView.path("approvalDeliverGoods").get(0).path("deliverGoodCode").asText());
        assertEquals(0, approvalView.path("totalApprovalPrice").decimalValue().compareTo(new BigDecimal(3)));
        JsonNode returns = ok(get("/v1/returnInfo/findByConditions"));
        assertEquals(1, returns.path("totalElements").asInt());
        assertEquals("APPROVAL_RETURN", returns.path("content").get(0).path("returnSource").asText());
        assertEquals(new BigDecimal(3), returnable(orderCode, specA));
    }

    @Test
    void aCancelledApprovalReturnLeavesTheApprovalTotals() throws Exception {
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0)));
        String orderCode = order.path("orderCode").asText();
        String note = shippedOrder(order);
        ok(post("/v1/returnInfo/orderApproval", Map.of("orderCode", orderCode, "relevanceCodes", List.of(note), "currentFare", "0", "currentPrice", "3.00",
                "products", List.of(Map.of("relevanceCode", note, "productSpecificationCode", specA, "unitCode", unitCode, "unitPrice", "3.00", "returnQuantity", 1, "gift", 0)))));
        // Cancelling the first return listed, the one the approval created, brings the order's
        // approval total back to zero.
        ok(postParams("/v1/returnInfo/cancel", "returnCode", ok(get("/v1/returnInfo/findByConditions")).path("content").get(0).path("returnCode").asText()));
        assertEquals(0, ok(get("/v1/orderInfo/findApprovalByOrderCode", "orderCode", orderCode)).path("totalApprovalPrice").decimalValue().signum());
    }
}
