/*
 * Exercises a customer's credit line and wallet through the REST endpoints, both as balances of
 * their own and as funds channels that settle a receivable, and ends with the customer's own funds
 * view. Each test creates fresh customers with the inherited customer helper and reads balances
 * back through the credit and wallet helpers. Only the credit test changes tenant settings first:
 * credit payment on, partial payment off. The wallet tests rely on the wallet that customer
 * creation opens.
 */
package com.torvevio.empower.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The customer's credit line and wallet, paying with them, and the customer's own view of its funds. */
class CustomerFundsJobTest extends PaymentTestSupport {

    /**
     * Reads the customer's credit line by customer code; the balance, status and bill list
     * asserted below all come from this one response.
     */
    private JsonNode credit(String customer) throws Exception {
        return ok(get("/v1/customerCredit/findByCustomerCode", "customerCode", customer));
    }

    /**
     * Reads the customer's wallet by customer code, so a balance can be checked after a payment
     * made through another endpoint.
     */
    private JsonNode wallet(String customer) throws Exception {
        return ok(get("/v1/customerWallet/findByCustomerCode", "customerCode", customer));
    }

    @Test
    void aCreditLineIsOpenedAdjustedUsedAndSwitchedOffWithTheTenant() throws Exception {
        // Credit payment on and partial payment off; the refused 50 out of 200 below depends on
        // the second flag.
        settings(true, false);
        String customer = customer("信用店A", "13933330001");
        String other = customer("信用店B", "13933330002");
        // Opens two credit lines in one batch request, 500 and 100, so the single init that
        // follows finds the first one already opened and is refused.
        ok(post("/v1/customerCredit", List.of(Map.of("customerCode", customer, "initialAmount", 500), Map.of("customerCode", other, "initialAmount", 100))));
        assertTrue(refused(postParams("/v1/customerCredit/init", "customerCode", customer, "initialAmount", 1)).contains("已初始化"));
        // A 200 receivable on order DD-1, to be paid in full from the 500 credit line.
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-1", "amount", 200));
        // the tenant takes no partial payment
        assertTrue(refused(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", "DD-1", "amount", 50, "fundsChannelType", 6)).contains("无法部分支付"));
        // Channel 6 draws on the credit line and the receipt is at status 2 straight away, with no
        // confirm call. The cash receipts in ReceivableJobTest stay at 1 until they are confirmed.
        JsonNode receipt = ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", "DD-1", "amount", 200, "fundsChannelType", 6));
        assertEquals(2, receipt.path("receiptStatus").asInt());
        JsonNode used = credit(customer);
        // 500 opened minus 200 used leaves 300.
        assertEquals(300, used.path("balance").asInt());
        // The first bill records the use as a negative amount, -200. Its bill number starts with
        // XY and today's date, and its business number is the receipt code, which links the bill
        // back to the payment.
        JsonNode bill = used.path("customerCreditBills").path(0);
        assertTrue(bill.path("billNo").asText().startsWith("XY" + TODAY));
        assertEquals(-200, bill.path("amount").asInt());
        assertEquals(receipt.path("receiptCode").asText(), bill.path("businessNo").asText());

        // updateAmount sets the line's total, and the balance becomes total minus the 200 in use.
        // A total of 100 would leave -100 and is refused; 1000 gives 1000 - 200 = 800.
        assertTrue(refused(put("/v1/customerCredit/updateAmount", "customerCode", customer, "amount", 100)).contains("余额小于0"));
        assertEquals(800, ok(put("/v1/customerCredit/updateAmount", "customerCode", customer, "amount", 1000)).path("balance").asInt());
        // recover returns 50 to the line: 800 + 50 = 850.
        assertEquals(850, ok(postParams("/v1/customerCredit/recover", "customerCode", customer, "amount", 50, "businessNo", "HK-1")).path("balance").asInt());
        // validReceipt answers false for 851, one more than the 850 balance.
        assertFalse(ok(get("/v1/customerCredit/validReceipt", "customerCode", customer, "amount", 851)).asBoolean());
        // Both counts of two depend on every credit step above, so adding or removing a step
        // changes them.
        assertEquals(2, ok(get("/v1/customerCreditBill/findByCustomerCode", "customerCode", customer)).path("totalElements").asInt());
        assertEquals(2, ok(get("/v1/customerCreditRecord/findByCustomerCode", "customerCode", customer)).path("totalElements").asInt());
        // The conditions query joins in the customer's name and reports the total of 1000 set by
        // updateAmount, not the 850 balance.
        JsonNode row = ok(get("/v1/customerCredit/findByConditions", "customerCode", customer)).path("content").path(0);
        assertEquals("信用店A", row.path("customerName").asText());
        assertEquals(1000, row.path("totalAmount").asInt());

        // Switches one line off so that enableAll has something to turn back on, to status 1.
        ok(put("/v1/customerCredit/updateStatus", "customerCode", other, "tstatus", 0));
        ok(postParams("/v1/customerCredit/enableAll"));
        assertEquals(1, credit(other).path("tstatus").asInt());
        // switching the tenant's credit payment off disables every credit line
        saveSettings(false, false);
        assertEquals(0, credit(customer).path("tstatus").asInt());
        assertEquals(0, credit(other).path("tstatus").asInt());
    }

    /**
     * Customer creation opens the wallet, so it is found by keyword at balance 0 and a later init
     * is refused.
     */
    @Test
    void aNewCustomerGetsAWalletThatKeepsItsLedger() throws Exception {
        String customer = customer("钱包店C", "13933330003");
        JsonNode wallets = ok(get("/v1/customerWalletVo/findByConditions", "keyword", "钱包店C"));
        assertEquals(1, wallets.path("totalElements").asInt());
        assertEquals(0, wallets.path("content").path(0).path("balance").asInt());
        assertTrue(refused(postParams("/v1/customerWallet/init", "customerCode", customer)).contains("已初始化"));

        // Tops the wallet up with 300 under business type 2, which recover accepts.
        ok(postParams("/v1/customerWallet/recover", "customerCode", customer, "amount", 300, "businessType", 2, "businessNo", "CZ-1"));
        // Type 2 is refused for a receipt, while type 5 is accepted below, so receipts and top-ups
        // take different business types.
        assertTrue(refused(postParams("/v1/customerWallet/receipt", "customerCode", customer, "amount", 10, "businessType", 2, "businessNo", "X")).contains("不支持的业务类型"));
        // 301 is one more than the 300 balance and is refused.
        assertTrue(refused(postParams("/v1/customerWallet/receipt", "customerCode", customer, "amount", 301, "businessType", 5, "businessNo", "DD-9")).contains("余额不足"));
        // 300 - 50 = 250, then the withdrawal of 50 leaves 200.
        assertEquals(250, ok(postParams("/v1/customerWallet/receipt", "customerCode", customer, "amount", 50, "businessType", 5, "businessNo", "DD-9")).path("balance").asInt());
        assertEquals(200, ok(postParams("/v1/customerWallet/withdraw", "customerCode", customer, "amount", 50)).path("balance").asInt());
        JsonNode bills = ok(get("/v1/customerWalletBill/findByCustomerCodeAndConditions", "customerCode", customer));
        // Three bills: the top-up, the receipt and the withdrawal. The refused calls add none. The
        // first row is the -50 withdrawal, so the newest bill comes first; its number starts with
        // YE and today's date.
        assertEquals(3, bills.path("totalElements").asInt());
        assertTrue(bills.path("content").path(0).path("billNo").asText().startsWith("YE" + TODAY));
        assertEquals(-50, bills.path("content").path(0).path("amount").asInt());
        // The tenant total equals this one wallet's 200, which holds only while no other wallet of
        // the test's tenant has a balance.
        assertEquals(200, ok(get("/v1/customer/wallet/statistics/findByTenant")).path("totalBalance").asInt());
        // A withdrawal with no amount empties the wallet, leaving 0.
        assertEquals(0, ok(postParams("/v1/customerWallet/withdraw", "customerCode", customer)).path("balance").asInt());
    }

    @Test
    void paymentFromTheWalletNeedsTheCustomersSmsCodeAndTheCustomerSeesItsFunds() throws Exception {
        // The sign-in phone and the security mobile differ, so the wallet payment's code can be
        // shown to go to the security mobile.
        String phone = "13933330004";
        String customer = customer("余额店D", phone);
        String security = "13933339004";
        // Sends a business-type-2 code to the new security mobile, then binds that mobile with the
        // code read back from the SMS service.
        ok(postParams("/v1/customer/sms/sendValidCode", "customerCode", customer, "mobile", security, "businessType", 2));
        ok(postParams("/v1/customer/bindSecurityMobile", "customerCode", customer, "mobile", security, "validCode", smsCode(security)));
        // Tops the wallet up with 100 and raises an 80 receivable, leaving 20 after payment.
        ok(postParams("/v1/customerWallet/recover", "customerCode", customer, "amount", 100, "businessType", 2, "businessNo", "CZ-2"));
        ok(postParams("/v1/receivableInfo", "customerCode", customer, "associatedCode", "DD-D1", "amount", 80));

        // Channel 7 on the plain endpoint is refused because no validation code is given.
        assertTrue(refused(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", "DD-D1", "amount", 80, "fundsChannelType", 7)).contains("验证码不能为空"));
        // No mobile is given, and the code is read from the security mobile on the next line, so
        // the business-type-1 code goes to the bound security mobile.
        ok(postParams("/v1/customer/sms/sendValidCode", "customerCode", customer, "businessType", 1));
        ok(postParams("/v1/receiptInfo/createByAssociatedCodeAndValidCode", "associatedCode", "DD-D1", "amount", 80, "fundsChannelType", 7, "validCode", smsCode(security)));
        // 100 - 80 = 20 left in the wallet, and the receivable reaches status 3 because the whole
        // 80 was paid.
        assertEquals(20, wallet(customer).path("balance").asInt());
        assertEquals(3, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", "DD-D1")).path("receivableStatus").asInt());

        // the customer, signed in with its phone, sees what it paid
        JsonNode funds = ok(asCustomer(MockMvcRequestBuilders.get("/v1/customerFundsVo/findByTimes").param("startTime", "2000-01-01")
                .param("endTime", "2099-12-31").param("type", "2"), phone));
        // The response is keyed by the code of the customer whose phone signed in. The 80 paid and
        // the 80 owed both fall inside the wide time range, and the single bill carries channel 7.
        assertEquals(customer, funds.path("customerCode").asText());
        assertEquals(80, funds.path("receiptAmount").asInt());
        assertEquals(80, funds.path("receivableAmount").asInt());
        assertEquals(1, funds.path("customerFundsBillVos").size());
        assertEquals(7, funds.path("customerFundsBillVos").path(0).path("fundsChannel").asInt());
    }
}
