/*
 * Covers receivables and the receipts that settle them, for several funds channels, and the
 * pay-out and supplier-payment side. A receivable is raised by associated code, and receipts
 * against it move amounts from waiting-to-receive to waiting-to-confirm to received. Cash receipts
 * wait for confirm, credit and wallet receipts settle at once, and scan, mini-program and transfer
 * payments settle when the platform's notice is handled, which await polls for. Each test makes
 * its own customers; the tests that need credit or partial payment switch the tenant settings
 * first. Later assertions lean on the amounts left by earlier steps.
 */
package com.torvevio.empower.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Receivables and the receipts that settle them: offline, by bank transfer and by scan pay; the funds accounts and the pay-out total. */
class ReceivableJobTest extends PaymentTestSupport {

    /**
     * Reads a receivable by associated code; the status and amount assertions below come from it.
     */
    private JsonNode receivable(String associatedCode) throws Exception {
        return ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", associatedCode));
    }

    /**
     * Answers the raw response so that each caller chooses ok or refused.
     */
    private JsonNode receipt(String associatedCode, Object amount, int channel) throws Exception {
        return postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", associatedCode, "amount", amount, "fundsChannelType", channel);
    }

    @Test
    void cashReceiptsSettleTheReceivableStepByStep() throws Exception {
        // Partial payment is on, so the 30 of 100 below is accepted.
        settings(true, true);
        String customer = customer("应收店A", "13911110001");
        // A new receivable gets status 1 and a code starting with YS and today's date.
        JsonNode created = ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-A1", "amount", 100));
        assertTrue(created.path("receivableCode").asText().startsWith("YS" + TODAY));
        assertEquals(1, created.path("receivableStatus").asInt());
        // A second receivable for the same associated code is refused, whatever its amount.
        assertTrue(refused(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-A1", "amount", 5)).contains("应收账款已存在"));

        // A channel-4 receipt is created at status 1 and waits for confirm; its code starts with
        // SK and today's date.
        JsonNode first = ok(receipt("DD-A1", 30, 4));
        assertTrue(first.path("receiptCode").asText().startsWith("SK" + TODAY));
        assertEquals(1, first.path("receiptStatus").asInt());
        // 30 waits for confirmation, so only 70 may still be collected
        assertTrue(refused(receipt("DD-A1", 80, 4)).contains("支付金额不能超出待收款金额"));
        // Confirming moves the 30 to received: 70 still to receive and status 2 for a partly paid
        // receivable.
        ok(postParams("/v1/receiptInfo/confirm", "receiptCode", first.path("receiptCode").asText()));
        JsonNode part = receivable("DD-A1");
        assertEquals(2, part.path("receivableStatus").asInt());
        assertEquals(70, part.path("waitReceiveAmount").asInt());
        assertEquals(30, part.path("receivedAmount").asInt());

        // The remaining 70, once confirmed, settles the receivable at status 3 with two receipts.
        JsonNode second = ok(receipt("DD-A1", 70, 4));
        ok(postParams("/v1/receiptInfo/confirm", "receiptCode", second.path("receiptCode").asText()));
        JsonNode done = receivable("DD-A1");
        assertEquals(3, done.path("receivableStatus").asInt());
        assertEquals(2, done.path("receiptInfos").size());
        // Only a waiting receipt can be cancelled, so the confirmed one is refused.
        assertTrue(refused(postParams("/v1/receiptInfo/cancel", "receiptCode", second.path("receiptCode").asText())).contains("不是待确认"));

        // All of these queries count the same 100 across the two receipts; a third confirmed
        // receipt of this customer would change each total.
        assertEquals(1, ok(get("/v1/receivableInfo/findByConditionsForAssociated", "associatedCode", "DD-A1")).path("totalElements").asInt());
        JsonNode perCustomer = ok(get("/v1/receivableInfo/findByConditionsForCustomer", "customerCode", customer)).path("content").path(0);
        assertEquals(1, perCustomer.path("receivableNum").asInt());
        assertEquals("应收店A", perCustomer.path("customerName").asText());
        assertEquals(100, ok(get("/v1/receivableInfo/findAggregationByCustomerCode", "customerCode", customer)).path("receivedAmount").asInt());
        assertEquals(100, ok(get("/v1/receivableDashBoard")).path("receivedAmount").asInt());
        JsonNode receipts = ok(get("/v1/receiptInfo/findByConditions", "receiptStatus", 2, "customerCode", customer));
        assertEquals(2, receipts.path("totalElements").asInt());
        assertEquals("DD-A1", receipts.path("content").path(0).path("receivableInfo").path("associatedCode").asText());
        assertEquals(100, ok(get("/v1/receiptInfo/findTotalByConditions", "customerCode", customer)).asInt());

        // a waiting cash receipt is cancelled and no longer waits on its receivable
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-A2", "amount", 40));
        // Cancelling gives the 40 back to waiting-to-receive, and waiting-to-confirm falls to 0.
        ok(postParams("/v1/receiptInfo/cancel", "receiptCode", ok(receipt("DD-A2", 40, 4)).path("receiptCode").asText()));
        assertEquals(0, receivable("DD-A2").path("waitConfirmAmount").asInt());
        assertEquals(40, receivable("DD-A2").path("waitReceiveAmount").asInt());
    }

    @Test
    void aCreditPaymentTakesOnlyWhatNoWaitingReceiptHolds() throws Exception {
        // Credit is opened at 500 on a 100 receivable. A waiting cash receipt holds 30, so a
        // credit receipt of the full 100 exceeds the 70 still open and is refused. The credit
        // balance stays at 500.
        settings(true, true);
        String customer = customer("信用店H", "13911110008");
        ok(postParams("/v1/customerCredit/init", "customerCode", customer, "initialAmount", 500));
        String receivableCode = ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-H1", "amount", 100)).path("receivableCode").asText();
        ok(receipt("DD-H1", 30, 4));
        assertTrue(refused(post("/v1/receiptInfo", Map.of("receiptAmount", 100, "fundsChannel", 6, "receiptTime", System.currentTimeMillis(),
                "receivableInfo", Map.of("receivableCode", receivableCode)))).contains("收款单金额异常"));
        assertEquals(500, ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customer)).path("balance").asInt());
    }

    @Test
    void aTransferFromARegisteredCardSettlesReceivablesAndTheRestGoesToTheWallet() throws Exception {
        // DD-B0 is raised and settled first, so the transfer must skip it and apply to DD-B1.
        String customer = customer("转账店B", "13911110002");
        // an earlier receivable, already settled, takes nothing of the transfer
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-B0", "amount", 10));
        ok(postParams("/v1/receiptInfo/confirm", "receiptCode", ok(receipt("DD-B0", 10, 4)).path("receiptCode").asText()));
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-B1", "amount", 100));
        // The nanoTime suffix varies the card number between runs, because a card that is already
        // registered is refused, as the second registration below shows.
        String card = "6222" + System.nanoTime() % 1000000000000L;
        ok(post("/v1/customerBank", Map.of("customerCode", customer, "cardNumber", card, "bankName", "工商银行")));
        assertTrue(refused(post("/v1/customerBank", Map.of("customerCode", customer, "cardNumber", card))).contains("已登记"));
        assertEquals(customer, ok(get("/v1/customerBankVo/findByCardNumber", "cardNum", card)).path("customerCode").asText());
        assertEquals(1, ok(get("/v1/customerBank/findByCustomerCode", "customerCode", customer)).path("totalElements").asInt());

        // the bank's side: 150 arrives from the customer's card
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/cardInfo/transfer").param("cardNumber", card).param("amount", "150"));
        // Of the 150 transferred, 100 settles DD-B1 and the remaining 50 goes to the wallet.
        await(() -> receivable("DD-B1"), r -> r.path("receivableStatus").asInt() == 3);
        JsonNode wallet = await(() -> ok(get("/v1/customerWallet/findByCustomerCode", "customerCode", customer)), w -> w.path("balance").asInt() == 50);
        assertEquals(1, wallet.path("state").asInt());
        // Filtering by channel 5 leaves out DD-B0's channel-4 receipt, so exactly one transfer
        // receipt of 100 is found, already at status 2.
        JsonNode receipts = ok(get("/v1/receiptInfo/findByConditions", "customerCode", customer, "fundsChannel", 5));
        assertEquals(1, receipts.path("totalElements").asInt());
        assertEquals(100, receipts.path("content").path(0).path("receiptAmount").asInt());
        assertEquals(2, receipts.path("content").path(0).path("receiptStatus").asInt());
    }

    @Test
    void aTransferOfACustomerWithoutReceivablesGoesWholeToTheWallet() throws Exception {
        String customer = customer("转账店F", "13911110006");
        // A different prefix keeps this card apart from the one registered in the transfer test
        // above.
        String card = "6223" + System.nanoTime() % 1000000000000L;
        ok(post("/v1/customerBank", Map.of("customerCode", customer, "cardNumber", card, "bankName", "工商银行")));
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/cardInfo/transfer").param("cardNumber", card).param("amount", "80"));
        // With nothing owed, all 80 ends up in the wallet.
        await(() -> ok(get("/v1/customerWallet/findByCustomerCode", "customerCode", customer)), w -> w.path("balance").asInt() == 80);
    }

    @Test
    void scanPaymentsWaitForThePayerAndCanBeCancelled() throws Exception {
        // Credit off and partial payment on; the terminal setting registers the app code that the
        // scan requests send in their header.
        settings(false, true);
        String appCode = "APP" + UUID.randomUUID().toString().substring(0, 8);
        ok(post("/v1/tenantTerminalSetting", Map.of("miniAppID", "wx" + appCode, "miniAppSecret", "secret", "appType", 3, "appCode", appCode, "miniName", "小程序", "openPlatformManagement", 0)));
        String customer = customer("扫码店C", "13911110003");
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-C1", "amount", 100));
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-C2", "amount", 60));

        // A channel-3 receipt waits at status 1. Its extend field is a JSON string, parsed here
        // for the txSN the completion request needs.
        JsonNode paying = ok(call(MockMvcRequestBuilders.post("/v1/receiptInfo/createByAssociatedCode").header("appCode", appCode)
                .param("associatedCode", "DD-C1").param("amount", "100").param("fundsChannelType", "3")));
        assertEquals(1, paying.path("receiptStatus").asInt());
        String txSN = objectMapper.readTree(paying.path("extend").asText()).path("txSN").asText();
        assertEquals(100, receivable("DD-C1").path("waitConfirmAmount").asInt());
        // the payer pays; the platform's notice confirms the receipt
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/payment/complete").param("txSN", txSN));
        await(() -> receivable("DD-C1"), r -> r.path("receivableStatus").asInt() == 3);
        // The completed payment confirms the receipt: status 2.
        assertEquals(2, ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", paying.path("receiptCode").asText())).path("receiptStatus").asInt());

        // A second scan payment on DD-C2 is created so it can be redone and then cancelled.
        JsonNode cancelled = ok(call(MockMvcRequestBuilders.post("/v1/receiptInfo/createByAssociatedCode").header("appCode", appCode)
                .param("associatedCode", "DD-C2").param("amount", "60").param("fundsChannelType", "3")));
        // paying again asks the platform anew, without counting the waiting amount twice
        JsonNode redone = ok(call(MockMvcRequestBuilders.post("/v1/receiptInfo/redo").header("appCode", appCode)
                .param("receiptCode", cancelled.path("receiptCode").asText())));
        assertTrue(redone.path("extend").asText().contains("txSN"));
        // After the redo the waiting amount is still 60, not 120.
        assertEquals(60, receivable("DD-C2").path("waitConfirmAmount").asInt());
        ok(postParams("/v1/receiptInfo/cancel", "receiptCode", cancelled.path("receiptCode").asText()));
        assertEquals(0, receivable("DD-C2").path("waitConfirmAmount").asInt());

        // After the cancel, the same receivable can take a new scan payment.
        JsonNode failing = ok(call(MockMvcRequestBuilders.post("/v1/receiptInfo/createByAssociatedCode").header("appCode", appCode)
                .param("associatedCode", "DD-C2").param("amount", "60").param("fundsChannelType", "3")));
        String failingTx = objectMapper.readTree(failing.path("extend").asText()).path("txSN").asText();
        // A failure notice marks the receipt status 3, clears its 60 from waiting-to-confirm and
        // leaves the receivable unpaid at status 1.
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/payment/complete").param("txSN", failingTx).param("success", "false"));
        await(() -> ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", failing.path("receiptCode").asText())), r -> r.path("receiptStatus").asInt() == 3);
        assertEquals(0, receivable("DD-C2").path("waitConfirmAmount").asInt());
        assertEquals(1, receivable("DD-C2").path("receivableStatus").asInt());
    }

    @Test
    void aCustomerSignedInFromTheMiniProgramPaysByMiniPay() throws Exception {
        // Credit off, partial payment on, plus a terminal setting whose app code the payment sends
        // in its header.
        settings(false, true);
        String appCode = "APP" + UUID.randomUUID().toString().substring(0, 8);
        ok(post("/v1/tenantTerminalSetting", Map.of("miniAppID", "wx" + appCode, "miniAppSecret", "secret", "appType", 3, "appCode", appCode, "miniName", "小程序", "openPlatformManagement", 0)));
        String phone = "13911110005";
        String customer = customer("小程序店E", phone);
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-E1", "amount", 100));

        // A Supplier builds a new request each time, so the openid header added to one request
        // never carries over to another.
        Supplier<MockHttpServletRequestBuilder> pay = () -> MockMvcRequestBuilders.post("/v1/receiptInfo/createByAssociatedCode").header("appCode", appCode)
                .param("associatedCode", "DD-E1").param("amount", "100").param("fundsChannelType", "2");
        // Without the terminalOpenid header the mini-program payment is refused.
        assertTrue(refused(asCustomer(pay.get(), phone)).contains("用户小程序信息异常"));
        // signed in from the mini-program, with its openid; a waiting payment is cancelled through the gateway
        JsonNode cancelled = ok(asCustomer(pay.get().header("terminalOpenid", "openid-" + tenantCode), phone));
        // Cancelling the waiting mini-program payment clears its 100 from waiting-to-confirm, so a
        // second payment can be made.
        ok(postParams("/v1/receiptInfo/cancel", "receiptCode", cancelled.path("receiptCode").asText()));
        assertEquals(0, receivable("DD-E1").path("waitConfirmAmount").asInt());
        // The second payment waits at status 1 with 100 waiting to confirm until the completion
        // request is sent.
        JsonNode paying = ok(asCustomer(pay.get().header("terminalOpenid", "openid-" + tenantCode), phone));
        assertEquals(1, paying.path("receiptStatus").asInt());
        assertEquals(100, receivable("DD-E1").path("waitConfirmAmount").asInt());
        String txSN = objectMapper.readTree(paying.path("extend").asText()).path("txSN").asText();
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/payment/complete").param("txSN", txSN));
        await(() -> receivable("DD-E1"), r -> r.path("receivableStatus").asInt() == 3);
        assertEquals(2, ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", paying.path("receiptCode").asText())).path("receiptStatus").asInt());
    }

    @Test
    void fundsAccountsAreKeptAndReceiptsKeepTheirAttachments() throws Exception {
        // The first account is created, renamed by patch and read back. A second account at status
        // 0 follows.
        JsonNode account = ok(post("/v1/fundsAccount", Map.of("name", "对公户", "bank", "工商银行", "account", "6222000011112222", "accountStatus", 1, "tenantCode", tenantCode)));
        String accountId = account.path("id").asText();
        ok(patch("/v1/fundsAccount", Map.of("id", accountId, "name", "对公基本户", "bank", "工商银行", "account", "6222000011112222", "accountStatus", 1, "tenantCode", tenantCode)));
        assertEquals("对公基本户", ok(get("/v1/fundsAccount/findDetailsById", "id", accountId)).path("name").asText());
        ok(post("/v1/fundsAccount", Map.of("name", "备用户", "bank", "建设银行", "account", "6217000033334444", "accountStatus", 0, "tenantCode", tenantCode)));
        // The count of 2 assumes the test's tenant has no other funds accounts; the status-0
        // filter finds only the second account.
        assertEquals(2, ok(get("/v1/fundsAccount/findByConditions")).path("totalElements").asInt());
        JsonNode disabled = ok(get("/v1/fundsAccount/findByConditions", "accountStatus", 0));
        assertEquals("备用户", disabled.path("content").path(0).path("name").asText());
        assertEquals(1, disabled.path("totalElements").asInt());

        String customer = customer("附件店D", "13911110004");
        // A receivable with no associated code; the receipt posted directly refers to it by its
        // receivable code.
        String receivableCode = ok(postParams("/v1/receivableInfo", "customerCode", customer, "amount", 20)).path("receivableCode").asText();
        JsonNode receipt = ok(post("/v1/receiptInfo", Map.of("receiptAmount", 20, "fundsChannel", 4, "receiptTime", System.currentTimeMillis(),
                "receivableInfo", Map.of("receivableCode", receivableCode))));
        // The attachment refers to the receipt by id, and the receipt's details then list it.
        ok(post("/v1/receiptAttachment", Map.of("receiptInfo", Map.of("id", receipt.path("id").asText()), "relativePath", "/2024/05", "fileName", "回单.png", "reFileName", "a1.png")));
        assertEquals(1, ok(get("/v1/receiptAttachment/findDetailsByReceiptInfo", "receiptInfo", receipt.path("id").asText())).size());
        JsonNode details = ok(get("/v1/receiptInfo/findDetailsById", "id", receipt.path("id").asText()));
        assertEquals(1, details.path("receiptAttachments").size());
        ok(delete("/v1/fundsAccount/" + accountId));
        // After the delete, reading by id answers a null body.
        assertTrue(ok(get("/v1/fundsAccount/" + accountId)).isNull());
    }

    @Test
    void thePayOutTotalAddsUpThePayOutsNotTheirPayables() throws Exception {
        String customer = customer("付款店E", "13911110005");
        // Payables of 100 and 5, together 105.
        ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "QT-E1", "amount", 100));
        ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "QT-E2", "amount", 5));
        // the first payable is paid by two pay-outs (to the wallet, confirmed at once)
        for (Object[] payOut : new Object[][] {{"QT-E1", 30}, {"QT-E1", 70}, {"QT-E2", 5}}) {
            ok(postParams("/v1/defrayInfo/createByAssociatedCode", "associatedCode", payOut[0], "amount", payOut[1], "fundsChannelType", 7));
        }
        // The sum of the pay-outs is 30 + 70 + 5 = 105. Adding the payable's amount once per
        // pay-out would give 100 + 100 + 5 = 205.
        assertEquals(105, ok(get("/v1/defrayInfo/findTotalByConditions", "customerCode", customer, "defrayStatus", 2)).asInt());
    }

    @Test
    void aPayableRefusedForAnUnknownCustomerCanBeRaisedAgain() throws Exception {
        String customer = customer("付款店F", "13911110006");
        // A payable for an unknown customer code is refused; the same associated code is then used
        // for a real customer.
        assertTrue(refused(postParams("/v1/paymentInfo", "customerCode", "KH-NONE", "associatedCode", "QT-F1", "amount", 10)).contains("客户信息异常"));
        // the second request comes on another thread, as a request to the server would
        JsonNode created = Executors.newSingleThreadExecutor().submit(() -> postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "QT-F1", "amount", 10)).get();
        // get blocks until the other thread's request returns, and the payable holds the 10 asked.
        assertEquals(10, ok(created).path("payAmount").asInt());
    }

    @Test
    void aRefusedWalletPayOutWithoutConfirmationLeavesThePayableUnpaid() throws Exception {
        String customer = customer("付款店G", "13911110007");
        String paymentCode = ok(postParams("/v1/paymentInfo", "customerCode", customer, "associatedCode", "QT-H1", "amount", 40)).path("paymentCode").asText();
        // A wallet pay-out without confirmation is refused with a payment-status message, and the
        // whole 40 still waits to be paid.
        assertTrue(refused(post("/v1/defrayInfo/createWithoutConfirm", Map.of("defrayAmount", 40, "fundsChannel", 7, "defrayTime", System.currentTimeMillis(),
                "paymentInfo", Map.of("paymentCode", paymentCode)))).contains("付款单状态不是待确认"));
        assertEquals(40, ok(get("/v1/paymentInfo/findByAssociatedCode", "associatedCode", "QT-H1")).path("waitPayAmount").asInt());
    }

    @Test
    void aSupplierPayableIsPaidOnlyOnce() throws Exception {
        // A supplier payable of 50, confirmed once by its code.
        String code = ok(postParams("/v1/supplierPayment/createByAssociatedCode", "associatedCode", "QT-G1", "amount", 50, "supplierCode", "GYS1", "supplierName", "供应商G"))
                .path("paymentCode").asText();
        ok(postParams("/v1/supplierPayment/confirm", "payCode", code, "payTime", "2030-01-02 10:00:00"));
        // A second confirm is refused as a repeated payment, and the paid amount stays 50 rather
        // than 100.
        assertTrue(refused(postParams("/v1/supplierPayment/confirm", "payCode", code, "payTime", "2030-01-03 10:00:00")).contains("请勿重复支付"));
        assertEquals(50, ok(get("/v1/supplierPayment/findByAssociatedCode", "associatedCode", "QT-G1")).path("payedAmount").asInt());
    }
}
