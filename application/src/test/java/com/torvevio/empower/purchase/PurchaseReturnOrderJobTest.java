/*
 * Drives purchase returns through their endpoints. Each test makes a return from the supplier's
 * products and books stock of those specifications so stock does not limit shipping out. It then
 * approves the return and ships lines out through warehouse outbound orders. Return statuses
 * asserted are 1 after approval, 2 after a partial ship-out, 3 once all lines are out and 4 after
 * cancelling; refund status turns 1 when the receivable is confirmed.
 */
package com.torvevio.empower.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Purchase returns: created with their receivable, approved, shipped out part by part, refunded; the return quantity limits. */
class PurchaseReturnOrderJobTest extends PurchaseTestSupport {

    @Test
    void purchaseReturnThroughApproveStockOutAndRefund() throws Exception {
        // Quantities 3 and 2 at 1.50 make 4.5 and 3.0, matching the 7.50 total the support class
        // sends.
        JsonNode order = purchaseReturn(3, 2);
        String id = order.path("id").asText();
        String code = order.path("purchaseReturnOrderCode").asText();
        assertTrue(code.matches("CT\\d{8}\\d{6}"), code);
        assertEquals("退货单.pdf", order.path("purchaseOrderFiles").get(0).path("fileName").asText());
        JsonNode first = order.path("productSet").get(0);
        JsonNode second = order.path("productSet").get(1);
        // Ten units of each specification are booked first so the outbound orders have stock to
        // draw on.
        stock(first.path("productSpecificationCode").asText(), 10);
        stock(second.path("productSpecificationCode").asText(), 10);
        JsonNode receivable = ok(get("/v1/supplierReceivable/findByAssociatedCode", "associatedCode", code));

        ok(approve(id));
        assertEquals(1, returnOrder(id).path("purchaseReturnOrderStatus").asInt());
        // Both lines wait for delivery after approval; shipping the whole first line leaves one.
        assertEquals(2, ok(get("/v1/purchaseReturnOrderProduct/findDeliveryByOrderId", "orderId", id)).size());

        ok(stockOut(order, first, first.path("quantity").asInt()));
        assertEquals(2, returnOrder(id).path("purchaseReturnOrderStatus").asInt());
        assertEquals(1, ok(get("/v1/purchaseReturnOrderProduct/findDeliveryByOrderId", "orderId", id)).size());
        ok(stockOut(order, second, second.path("quantity").asInt()));
        assertEquals(3, returnOrder(id).path("purchaseReturnOrderStatus").asInt());

        // Confirming the receivable by its code sets the return's refund status to 1.
        ok(send(MockMvcRequestBuilders.post("/v1/supplierReceivable/confirm"), "receiptCode", receivable.path("receivableCode").asText(),
                "receivableTime", "2030-01-02 10:00:00"));
        assertEquals(1, returnOrder(id).path("refundStatus").asInt());
    }

    @Test
    void stockOutWithinTheReturnQuantityAndNoRevokeAfterIt() throws Exception {
        JsonNode order = purchaseReturn(3, 2);
        String id = order.path("id").asText();
        JsonNode first = order.path("productSet").get(0);
        // Stock of 10 is ample, so the refusals below come from the return quantity of 3: 4 is
        // refused, 1 is shipped, then 3 more would make 4 and is refused too.
        stock(first.path("productSpecificationCode").asText(), 10);
        ok(approve(id));
        assertEquals("当前状态不能审批", refused(approve(id)));
        assertTrue(refused(stockOut(order, first, first.path("quantity").asInt() + 1)).contains("超卖"));
        ok(stockOut(order, first, 1));
        assertTrue(refused(stockOut(order, first, first.path("quantity").asInt())).contains("超卖"));
        // After a partial ship-out both revoke and cancel are refused.
        assertEquals("当前状态不能撤回", refused(send(MockMvcRequestBuilders.patch("/v1/purchaseReturnOrder/revocation"), "id", id)));
        assertEquals("当前状态不能取消", refused(send(MockMvcRequestBuilders.delete("/v1/purchaseReturnOrder/cancel"), "id", id)));

        // The return request names no warehouse, yet the listing reports the same warehouse name
        // the purchase order requests send.
        JsonNode page = ok(get("/v1/purchaseReturnOrder/findByConditions", "purchaseReturnOrderCode", order.path("purchaseReturnOrderCode").asText()));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals("默认仓库", page.path("content").get(0).path("warehouseName").asText());
    }

    @Test
    void revokeAndCancelBeforeStockOut() throws Exception {
        // With nothing shipped, an approved return can be revoked and then cancelled, which leaves
        // status 4 and sets the receivable's tstatus to 0.
        JsonNode order = purchaseReturn(1, 1);
        String id = order.path("id").asText();
        ok(approve(id));
        ok(send(MockMvcRequestBuilders.patch("/v1/purchaseReturnOrder/revocation"), "id", id));
        ok(send(MockMvcRequestBuilders.delete("/v1/purchaseReturnOrder/cancel"), "id", id));
        assertEquals(4, returnOrder(id).path("purchaseReturnOrderStatus").asInt());
        assertEquals(0, ok(get("/v1/supplierReceivable/findByAssociatedCode", "associatedCode", order.path("purchaseReturnOrderCode").asText())).path("tstatus").asInt());
    }

    private JsonNode approve(String id) throws Exception {
        return send(MockMvcRequestBuilders.patch("/v1/purchaseReturnOrder/approve"), "id", id);
    }

    /**
     * Reads the return back with its details, including the status fields checked above.
     */
    private JsonNode returnOrder(String id) throws Exception {
        return ok(get("/v1/purchaseReturnOrder/findDetailsById", "id", id));
    }
}
