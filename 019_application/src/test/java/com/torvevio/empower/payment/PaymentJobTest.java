package com.torvevio.empower.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Payables and the pay-outs that settle them (cash, wallet balance, credit), and the supplier's payables and receivables. */
class PaymentJobTest extends PaymentTestSupport {

    private JsonNode payable(String associatedCode) throws Exception {
        return ok(get("/v1/paymentInfo/findByAssociatedCode", "associatedCode", associatedCode));
    }

    private static Map<String, Object> defray(String paymentCode, Object amount, int channel) {
        return Map.of("defrayAmount", amount, "fundsChannel", channel, "defrayTime", System.currentTimeMillis(), "paymentInfo", Map.of("paymentCode", paymentCode));
    }

    @Test
    void cashAndBalancePayOutsSettleThePayable() throws Exception {
        String customer = customer("退款店A", "13922220001");
        JsonNode payable = ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "TH-A1", "amount", 80));
        String paymentCode = payable.path("paymentCode").asText();
        assertTrue(paymentCode.startsWith("YF" + TODAY));

        JsonNode cash = ok(post("/v1/defrayInfo", defray(paymentCode, 30, 4)));
        assertTrue(cash.path("defrayCode").asText().startsWith("FK" + TODAY));
        assertEquals(1, cash.path("defrayStatus").asInt());
        assertEquals(30, payable("TH-A1").path("waitConfirmAmount").asInt());
        // 30 waits for confirmation, so 60 more is over what is owed
        assertTrue(refused(post("/v1/defrayInfo/createWithoutConfirm", defray(paymentCode, 60, 4))).contains("支付金额大于待支付金额"));
        ok(postParams("/v1/defrayInfo/confirm", "defrayCode", cash.path("defrayCode").asText()));
        assertEquals(2, payable("TH-A1").path("paymentStatus").asInt());

        // the rest goes back to the customer's wallet at once
        JsonNode balance = ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", "TH-A1", "amount", 50, "fundsChannelType", 7));
        assertEquals(2, balance.path("defrayStatus").asInt());
        JsonNode paid = payable("TH-A1");
        assertEquals(3, paid.path("paymentStatus").asInt());
        assertEquals(80, paid.path("payedAmount").asInt());
        assertEquals(50, ok(get("/v1/customerWallet/findByCustomerCode", "customerCode", customer)).path("balance").asInt());
        JsonNode bills = ok(get("/v1/customerWalletBill/findByCustomerCodeAndConditions", "customerCode", customer, "type", 4));
        assertEquals(balance.path("defrayCode").asText(), bills.path("content").path(0).path("businessNo").asText());

        ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "TH-A2", "amount", 20));
        JsonNode direct = ok(post("/v1/defrayInfo/createWithoutConfirm", defray(payable("TH-A2").path("paymentCode").asText(), 20, 4)));
        assertEquals(2, direct.path("defrayStatus").asInt());
        ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "TH-A3", "amount", 10));
        JsonNode waiting = ok(post("/v1/defrayInfo", defray(payable("TH-A3").path("paymentCode").asText(), 10, 4)));
        ok(postParams("/v1/defrayInfo/cancel", "defrayCode", waiting.path("defrayCode").asText()));
        assertEquals(0, payable("TH-A3").path("waitConfirmAmount").asInt());

        JsonNode defrays = ok(get("/v1/defrayInfo/findByConditions", "customerCode", customer, "defrayStatus", 2));
        assertEquals(3, defrays.path("totalElements").asInt());
        assertEquals("退款店A", defrays.path("content").path(0).path("customerName").asText());
        assertEquals(2, payable("TH-A1").path("defrayInfos").size());
        JsonNode aggregation = ok(get("/v1/paymentInfo/findAggregationByCustomerCode", "customerCode", customer));
        assertEquals(3, aggregation.path("paymentNum").asInt());
        assertEquals(100, aggregation.path("payedAmount").asInt());
        assertEquals(1, ok(get("/v1/paymentInfo/findByConditionsForCustomer", "customerCode", customer)).path("totalElements").asInt());
        assertEquals(3, ok(get("/v1/paymentInfo/findByConditionsForAssociated", "customerCode", customer)).path("totalElements").asInt());
        JsonNode dashboard = ok(get("/v1/paymentDashBoard"));
        assertEquals(110, dashboard.path("paymentAmount").asInt());
        assertEquals(10, dashboard.path("waitPayAmount").asInt());
    }

    @Test
    void aCreditPayOutRestoresTheCreditThatWasUsed() throws Exception {
        settings(true, true);
        String customer = customer("信用店B", "13922220002");
        ok(postParams("/v1/customerCredit/init", "customerCode", customer, "initialAmount", 500));
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-B1", "amount", 200));
        ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", "DD-B1", "amount", 200, "fundsChannelType", 6));
        assertEquals(300, ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customer)).path("balance").asInt());

        ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "TH-B1", "amount", 120));
        ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", "TH-B1", "amount", 120, "fundsChannelType", 6));
        JsonNode credit = ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customer));
        assertEquals(420, credit.path("balance").asInt());
        assertEquals(80, credit.path("usedAmount").asInt());
        // more than is used cannot be restored
        assertTrue(refused(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", "TH-B1", "amount", 1, "fundsChannelType", 6)).contains("收付单金额异常"));
    }
}
