/*
 * Tests how the payable raised by an audited return is settled through pay-outs over HTTP. The
 * pay-outs covered are cash that waits for confirmation or is settled at once, a transfer to the
 * customer's wallet, and credit given back to the customer. Each test ships an order from the
 * shared fixture, audits returns of it, and pays against the payable found by the return code. It
 * then checks amounts, statuses, and the lists and totals built on them.
 */
package com.torvevio.empower.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Pay-outs /v1/defrayInfo that settle the payables raised by audited returns: cash, wallet balance and credit. */
class ReturnPayOutJobTest extends OrderTestSupport {

    /**
     * The date is formatted once, when the class loads; payable and pay-out codes are expected to
     * start with a letter prefix followed by this date.
     */
    private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /** A return of the shipped order, audited through; answers its code (the code its payable is raised under). */
    private String auditedReturn(JsonNode order, Map<String, Integer> quantities) throws Exception {
        String returnCode = ok(post("/v1/returnInfo", returnOf(order, quantities))).path("returnCode").asText();
        ok(postParams("/v1/returnInfo/audit", "returnCode", returnCode, "auditStatus", "DONE", "comments", "同意"));
        return returnCode;
    }

    private JsonNode payable(String returnCode) throws Exception {
        return ok(get("/v1/paymentInfo/findByAssociatedCode", "associatedCode", returnCode));
    }

    private static Map<String, Object> defray(String paymentCode, Object amount, int channel) {
        // Builds the body of a pay-out against a payable found by its code: the amount, the
        // channel type, and the current time as the pay-out time.
        return Map.of("defrayAmount", amount, "fundsChannel", channel, "defrayTime", System.currentTimeMillis(), "paymentInfo", Map.of("paymentCode", paymentCode));
    }

    @Test
    void cashAndBalancePayOutsSettleTheReturnsPayable() throws Exception {
        // The order is 10 A at 3.00 and 16 B at 5.00. The first return takes 10 A and 10 B, a
        // payable of 30 + 50 = 80.
        JsonNode order = approvedOrder(List.of(line(specA, 10, "3.00", 0), line(specB, 16, "5.00", 0)));
        shippedOrder(order);
        String first = auditedReturn(order, Map.of(specA, 10, specB, 10));
        String paymentCode = payable(first).path("paymentCode").asText();
        assertTrue(paymentCode.startsWith("YF" + TODAY));

        // The cash pay-out of 30 waits for confirmation (status 1), so 80 − 30 = 50 remains
        // payable.
        JsonNode cash = ok(post("/v1/defrayInfo", defray(paymentCode, 30, 4)));
        assertTrue(cash.path("defrayCode").asText().startsWith("FK" + TODAY));
        assertEquals(1, cash.path("defrayStatus").asInt());
        assertEquals(30, payable(first).path("waitConfirmAmount").asInt());
        // 30 waits for confirmation, so 60 more is over what is owed
        assertTrue(refused(post("/v1/defrayInfo/createWithoutConfirm", defray(paymentCode, 60, 4))).contains("支付金额大于待支付金额"));
        // Confirming the 30 leaves the payable partly paid, at status 2.
        ok(postParams("/v1/defrayInfo/confirm", "defrayCode", cash.path("defrayCode").asText()));
        assertEquals(2, payable(first).path("paymentStatus").asInt());

        // the rest goes back to the customer's wallet at once
        JsonNode balance = ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", first, "amount", 50, "fundsChannelType", 7));
        // The wallet pay-out of the remaining 50 is settled at once, making 30 + 50 = 80 paid. The
        // payable and the return both reach status 3, and the wallet holds 50 with a bill of type
        // 4 that names the pay-out code.
        assertEquals(2, balance.path("defrayStatus").asInt());
        JsonNode paid = payable(first);
        assertEquals(3, paid.path("paymentStatus").asInt());
        assertEquals(80, paid.path("payedAmount").asInt());
        assertEquals(3, ok(get("/v1/returnInfo/findByReturnCode", "returnCode", first)).path("paymentStatus").asInt());
        assertEquals(50, ok(get("/v1/customerWallet/findByCustomerCode", "customerCode", customerCode)).path("balance").asInt());
        JsonNode bills = ok(get("/v1/customerWalletBill/findByCustomerCodeAndConditions", "customerCode", customerCode, "type", 4));
        assertEquals(balance.path("defrayCode").asText(), bills.path("content").path(0).path("businessNo").asText());

        // A second return of 4 B (20) is paid without a confirmation step. A third return of 2 B
        // (10) gets a pending pay-out that is then cancelled, so its 10 stays unpaid.
        String second = auditedReturn(order, Map.of(specB, 4));
        JsonNode direct = ok(post("/v1/defrayInfo/createWithoutConfirm", defray(payable(second).path("paymentCode").asText(), 20, 4)));
        assertEquals(2, direct.path("defrayStatus").asInt());
        String third = auditedReturn(order, Map.of(specB, 2));
        JsonNode waiting = ok(post("/v1/defrayInfo", defray(payable(third).path("paymentCode").asText(), 10, 4)));
        ok(postParams("/v1/defrayInfo/cancel", "defrayCode", waiting.path("defrayCode").asText()));
        assertEquals(0, payable(third).path("waitConfirmAmount").asInt());

        // Three pay-outs are settled: cash 30, wallet 50 and direct 20; the refused attempt left
        // no record on the first payable. Across three payables, 30 + 50 + 20 = 100 is paid, and
        // the dashboard counts 80 + 20 + 10 = 110 owed with 10 still to pay.
        JsonNode defrays = ok(get("/v1/defrayInfo/findByConditions", "customerCode", customerCode, "defrayStatus", 2));
        assertEquals(3, defrays.path("totalElements").asInt());
        assertEquals("城东超市", defrays.path("content").path(0).path("customerName").asText());
        assertEquals(2, payable(first).path("defrayInfos").size());
        JsonNode aggregation = ok(get("/v1/paymentInfo/findAggregationByCustomerCode", "customerCode", customerCode));
        assertEquals(3, aggregation.path("paymentNum").asInt());
        assertEquals(100, aggregation.path("payedAmount").asInt());
        assertEquals(1, ok(get("/v1/paymentInfo/findByConditionsForCustomer", "customerCode", customerCode)).path("totalElements").asInt());
        assertEquals(3, ok(get("/v1/paymentInfo/findByConditionsForAssociated", "customerCode", customerCode)).path("totalElements").asInt());
        JsonNode dashboard = ok(get("/v1/paymentDashBoard"));
        assertEquals(110, dashboard.path("paymentAmount").asInt());
        assertEquals(10, dashboard.path("waitPayAmount").asInt());
    }

    @Test
    void aCreditPayOutRestoresTheCreditTheOrderUsed() throws Exception {
        // Credit billing is switched on by posting the read settings back with the flag set and
        // the audit node settings removed; the customer then gets 500 of credit.
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        setting.remove("auditNodeSettings");
        setting.put("creditBillStatus", true);
        ok(post("/v1/tenantSetting", setting));
        ok(postParams("/v1/customerCredit/init", "customerCode", customerCode, "initialAmount", 500));

        // the order (60 and 2 fare) is paid on credit
        JsonNode created = ok(post("/v1/orderInfo", order(List.of(line(specA, 10, "3.00", 0), line(specB, 6, "5.00", 0)))));
        String orderCode = created.path("orderCode").asText();
        // Channel type 6 pays the 62 on credit with no confirmation call, so the balance drops to
        // 500 − 62 = 438.
        ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", orderCode, "amount", 62, "fundsChannelType", 6));
        assertEquals(438, ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customerCode)).path("balance").asInt());
        for (String node : List.of("订单审核", "财务审核", "发货审核")) {
            ok(audit(created.path("id").asText(), node, "DONE"));
        }
        JsonNode order = details(orderCode);
        shippedOrder(order);

        // Returning all 6 B (6 × 5.00 = 30) and paying it out on credit gives back 30: the balance
        // becomes 438 + 30 = 468 and the used amount 62 − 30 = 32.
        String returnCode = auditedReturn(order, Map.of(specB, 6));
        ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", returnCode, "amount", 30, "fundsChannelType", 6));
        JsonNode credit = ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customerCode));
        assertEquals(468, credit.path("balance").asInt());
        assertEquals(32, credit.path("usedAmount").asInt());
        // more than the return owes cannot be restored
        assertTrue(refused(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", returnCode, "amount", 1, "fundsChannelType", 6)).contains("收付单金额异常"));
    }
}
