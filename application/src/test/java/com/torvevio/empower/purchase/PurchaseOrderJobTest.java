/*
 * Drives purchase orders end to end through the HTTP endpoints inherited from the support class.
 * Each test builds an order, approves it, books stock in through warehouse inbound orders and
 * reads the order back to check the status each step leaves. The order statuses asserted here are
 * 0 on creation, 1 after approval, 2 after a partial stock-in, 3 once every line is booked and 4
 * after cancelling. Refusals are checked by their message text.
 */
package com.torvevio.empower.purchase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Purchase orders: created with their payable, approved, booked in part by part, paid; the rules of stock-in, revoke and cancel. */
class PurchaseOrderJobTest extends PurchaseTestSupport {

    @Test
    void purchaseOrderThroughApproveStockInAndPayment() throws Exception {
        JsonNode order = purchaseOrder(4, 6);
        String id = order.path("id").asText();
        String code = order.path("purchaseOrderCode").asText();
        // The code is the CG prefix followed by fourteen digits; the code itself is the failure
        // message if the match fails.
        assertTrue(code.matches("CG\\d{8}\\d{6}"), code);
        assertEquals(0, order.path("purchaseOrderStatus").asInt());
        assertEquals(2, order.path("productSet").size());
        assertEquals("合同.pdf", order.path("purchaseOrderFiles").get(0).path("fileName").asText());
        JsonNode payable = ok(get("/v1/supplierPayment/findByAssociatedCode", "associatedCode", code));
        // Quantities 4 and 6 at price 1.50 give lines of 6.0 and 9.0, so the payable created with
        // the order must come to 15.
        assertEquals(0, payable.path("payAmount").decimalValue().compareTo(new BigDecimal("15")));

        ok(approve(id));
        assertEquals(1, purchaseOrder(id).path("purchaseOrderStatus").asInt());
        // After approval both lines are still waiting to be booked in, so the inventory lookup
        // lists two.
        assertEquals(2, ok(get("/v1/purchaseOrderProduct/findInventoryByOrderId", "orderId", id)).size());

        JsonNode first = order.path("productSet").get(0);
        JsonNode second = order.path("productSet").get(1);
        // Booking the whole first line leaves the order part booked (status 2), with only the
        // second line still listed.
        ok(stockIn(order, first, first.path("quantity").asInt()));
        assertEquals(2, purchaseOrder(id).path("purchaseOrderStatus").asInt());
        JsonNode remaining = ok(get("/v1/purchaseOrderProduct/findInventoryByOrderId", "orderId", id));
        assertEquals(1, remaining.size());
        assertEquals(second.path("productSpecificationCode").asText(), remaining.get(0).path("productSpecificationCode").asText());
        ok(stockIn(order, second, second.path("quantity").asInt()));
        JsonNode completed = purchaseOrder(id);
        assertEquals(3, completed.path("purchaseOrderStatus").asInt());
        JsonNode stocked = line(completed, second.path("productSpecificationCode").asText());
        // Usable inventory on the completed line must equal its ordered quantity, 6 for the second
        // line.
        assertEquals(0, stocked.path("usableInventory").decimalValue().compareTo(stocked.path("quantity").decimalValue()));

        // Confirming the payable found by the order code moves the order's pay status to 1.
        ok(send(MockMvcRequestBuilders.post("/v1/supplierPayment/confirm"), "payCode", payable.path("paymentCode").asText(), "payTime", "2030-01-02 10:00:00"));
        assertEquals(1, purchaseOrder(id).path("payStatus").asInt());
    }

    @Test
    void stockInOnlyForApprovedOrdersAndWithinTheOrderedQuantity() throws Exception {
        JsonNode order = purchaseOrder(4, 6);
        JsonNode first = order.path("productSet").get(0);
        // Before approval the warehouse refuses even a single unit, with the state message.
        assertEquals("当前状态不能入库", refused(stockIn(order, first, 1)));

        ok(approve(order.path("id").asText()));
        // One over the ordered 4 is refused. Then 1 and 3 book exactly 4, which is allowed, yet
        // the order stays at status 2 because the second line has nothing booked.
        assertTrue(refused(stockIn(order, first, first.path("quantity").asInt() + 1)).contains("将超过采购订单"));
        ok(stockIn(order, first, 1));
        ok(stockIn(order, first, first.path("quantity").asInt() - 1));
        assertEquals(2, purchaseOrder(order.path("id").asText()).path("purchaseOrderStatus").asInt());
    }

    @Test
    void stockInAboveALargeOrderedQuantityRefused() throws Exception {
        // A single line ordered at 16777216 units; booking one unit more than that must still be
        // refused.
        JsonNode order = purchaseOrder(16777216);
        ok(approve(order.path("id").asText()));
        assertTrue(refused(stockIn(order, order.path("productSet").get(0), 16777217)).contains("将超过采购订单"));
    }

    @Test
    void revokeAndCancelOnlyBeforeStockIn() throws Exception {
        JsonNode order = purchaseOrder(4, 6);
        String id = order.path("id").asText();
        String code = order.path("purchaseOrderCode").asText();
        ok(approve(id));
        // Once approved, a second approval and a cancel are both refused; revoking returns the
        // order to status 0, from which cancel succeeds.
        assertEquals("当前状态不能审批", refused(approve(id)));
        assertEquals("当前状态不能取消", refused(cancel(id)));
        ok(send(MockMvcRequestBuilders.patch("/v1/purchaseOrder/revocation"), "id", id));
        assertEquals(0, purchaseOrder(id).path("purchaseOrderStatus").asInt());
        ok(cancel(id));
        assertEquals(4, purchaseOrder(id).path("purchaseOrderStatus").asInt());
        // Cancelling the order also sets its payable's tstatus to 0.
        assertEquals(0, ok(get("/v1/supplierPayment/findByAssociatedCode", "associatedCode", code)).path("tstatus").asInt());

        // A second order, booked in by one unit, can no longer be revoked.
        JsonNode stocked = purchaseOrder(2, 2);
        ok(approve(stocked.path("id").asText()));
        ok(stockIn(stocked, stocked.path("productSet").get(0), 1));
        assertEquals("当前状态不能撤回", refused(send(MockMvcRequestBuilders.patch("/v1/purchaseOrder/revocation"), "id", stocked.path("id").asText())));

        // Only the first order was cancelled, so the status 4 listing holds exactly it; the count
        // of one assumes no other cancelled order in this tenant.
        JsonNode page = ok(get("/v1/purchaseOrder/findByConditions", "purchaseOrderStatus", 4));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals(code, page.path("content").get(0).path("purchaseOrderCode").asText());
    }

    /**
     * Answers the raw reply so tests can pass it to either ok or refused.
     */
    private JsonNode approve(String id) throws Exception {
        return send(MockMvcRequestBuilders.patch("/v1/purchaseOrder/approve"), "id", id);
    }

    private JsonNode cancel(String id) throws Exception {
        return send(MockMvcRequestBuilders.delete("/v1/purchaseOrder/cancel"), "id", id);
    }
}
