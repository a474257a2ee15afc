/*
 * Takes a dealer's electronic account through its life cycle at the payment platform, all through
 * the tenant's REST endpoints. The platform's side is driven by requests under /stubs and by its
 * asynchronous notices, which the inherited await polls for through the account helper. The first
 * test opens the account, then covers card binding, signing, the security mobile, a receipt, a
 * fee-bearing withdrawal, daily statistics and unbinding. Later steps need earlier ones, so the
 * order matters. The second test rejects an application and sends a corrected one again.
 */
package com.torvevio.empower.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillDayStatisticsService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** The dealer's e-account at the payment platform: opening, card, signing, security mobile, withdraw and statistics. */
class ElectronicAccountJobTest extends PaymentTestSupport {

    /**
     * Injected so the daily statistics job can be run directly instead of waiting for its
     * schedule.
     */
    @Autowired
    private ElectronicAccountBillDayStatisticsService dayStatisticsService;

    /**
     * The application body: type 2, signer type 1, account info, certificate and a single bank.
     * Map.of takes at most ten pairs (the certificate uses exactly ten), so longer maps are built
     * with put. Copying into a HashMap gives maps that can still be changed.
     */
    private static Map<String, Object> companyAccount() {
        Map<String, Object> info = new HashMap<>();
        info.put("companyName", "成都某某商贸有限公司");
        info.put("companyShortName", "某某商贸");
        info.put("category", "商贸");
        info.put("email", "a@b.cn");
        info.put("address", "春熙路1号");
        info.put("industry", "零售");
        info.put("generalIndustry", "批发零售");
        info.put("scale", "小型");
        info.put("approvalNo", "J6510001");
        info.putAll(Map.of("provinceCode", "510000", "provinceName", "四川省", "cityCode", "510100", "cityName", "成都市", "districtCode", "510104", "districtName", "锦江区"));
        Map<String, Object> certificate = new HashMap<>();
        certificate.putAll(Map.of("businessLicensePath", "/lic", "businessLicenseFilename", "lic.png", "socialCreditCode", "91510100MA6C000000",
                "registeredCapital", 1000000, "legalPersonName", "张三", "legalPersonMobile", "13944440000", "legalPersonEmail", "z@b.cn",
                "idCardNo", "510104199001010011", "idCardIssueDate", 1262304000000L, "businessLicenseIssueDate", 1262304000000L));
        Map<String, Object> bank = new HashMap<>();
        bank.putAll(Map.of("bankCardNo", "6222020000000001", "bankName", "工商银行", "bankId", "ICBC", "bankBranchName", "春熙路支行",
                "bankCardAccountName", "成都某某商贸有限公司", "provinceCode", "510000", "provinceName", "四川省", "cityCode", "510100", "cityName", "成都市"));
        Map<String, Object> account = new HashMap<>();
        account.put("type", 2);
        account.put("signerType", 1);
        account.put("accountInfo", info);
        account.put("certificate", certificate);
        account.put("banks", List.of(bank));
        return account;
    }

    /**
     * Reads the tenant's account details; await polls this same read for the states that platform
     * notices set.
     */
    private JsonNode account() throws Exception {
        return ok(get("/v1/electronicAccounts/findDetailsByTenant"));
    }

    @Test
    void aDealerOpensItsAccountBindsACardSignsAndWithdraws() throws Exception {
        // A new application starts at apply state 1, and a second application of the same tenant
        // is refused.
        JsonNode created = ok(post("/v1/electronicAccounts", companyAccount()));
        assertEquals(1, created.path("applyState").asInt());
        assertTrue(refused(post("/v1/electronicAccounts", companyAccount())).contains("只能申请一个电子账户"));
        // the platform pre-approves the application and opens its merchant
        JsonNode merchant = await(this::account, a -> a.path("applyState").asInt() == 7);
        assertTrue(merchant.path("merchantCode").asText().startsWith("M"));
        assertEquals("成都某某商贸有限公司", merchant.path("merchantName").asText());

        // The bank's id comes from the platform-opened account, not from the request, because it
        // exists only once the application is stored.
        String bankId = merchant.path("banks").path(0).path("id").asText();
        // Sending the card code moves the account to apply state 9, which has to be reached before
        // the bind call.
        ok(postParams("/v1/electronicAccount/banks/sendValidCode", "id", bankId));
        await(this::account, a -> a.path("applyState").asInt() == 9);
        ok(postParams("/v1/electronicAccount/banks/bindById", "id", bankId, "validCode", "0.12"));
        JsonNode tied = account();
        // Binding gives tied-card status 3 and apply state 11, and makes this bank the tenant's
        // enabled one.
        assertEquals(3, tied.path("tiedCardStatus").asInt());
        assertEquals(11, tied.path("applyState").asInt());
        assertEquals(bankId, ok(get("/v1/electronicAccount/banks/findEnableByTenant")).path("id").asText());

        // Signing needs the code sent here before the sign URL can be fetched.
        ok(postParams("/v1/electronicAccounts/sendSignValidCode", "isUpdate", false));
        String signUrl = ok(get("/v1/electronicAccounts/getSignUrlByTenant", "validCode", "666666")).asText();
        // Keeps only the part of the URL from /stubs/ onward so MockMvc can call it without scheme
        // and host; a URL without /stubs/ would make substring throw.
        mockMvc.perform(MockMvcRequestBuilders.get(signUrl.substring(signUrl.indexOf("/stubs/"))));
        // Opening finishes asynchronously: state 2 is polled for, then apply state 16 is checked.
        JsonNode opened = await(this::account, a -> a.path("state").asInt() == 2);
        assertEquals(16, opened.path("applyState").asInt());

        String mobile = "13944441111";
        ok(postParams("/v1/electronicAccounts/sendValidCode", "mobile", mobile, "businessType", 5));
        // Binds the security mobile; the withdrawal and unbinding codes below are read from it.
        ok(postParams("/v1/electronicAccounts/bindSecurityMobile", "mobile", mobile, "validCode", smsCode(mobile)));
        // Credits 1000 to the account, the balance that the withdrawals draw on.
        ok(postParams("/v1/electronicAccounts/receipt", "amount", 1000, "chargeRate", 0, "chargeAmount", 0, "realAmount", 1000, "businessNo", "SK-1", "dealFrom", "扫码收款"));
        // a fixed fee of 2 for each withdrawal (fee item 6)
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/electronicAccountRate").param("tenantCode", tenantCode)
                .contentType("application/json").content("[{\"rateItem\":\"提现\",\"rateItemNum\":6,\"rateType\":2,\"rate\":2}]"));
        // The fee item posted above is now listed for the tenant.
        assertEquals(1, ok(get("/v1/electronicAccountRateVo/findByTenant")).size());
        // A fresh withdrawal code is sent before each attempt, including the one that is refused.
        ok(postParams("/v1/electronicAccounts/sendValidCode", "businessType", 2));
        // 999 plus the fixed fee of 2 is 1001, more than the 1000 balance, so the withdrawal is
        // refused.
        assertTrue(refused(postParams("/v1/electronicAccounts/withdraw", "amount", 999, "validCode", smsCode(mobile))).contains("余额不足"));
        ok(postParams("/v1/electronicAccounts/sendValidCode", "businessType", 2));
        ok(postParams("/v1/electronicAccounts/withdraw", "amount", 100, "validCode", smsCode(mobile)));
        // 1000 - 100 - 2 fee = 898, and the tenant statistics report the same balance.
        assertEquals(898, account().path("balance").asInt());
        assertEquals(898, ok(get("/v1/electronicAccount/statistics/findByTenant")).path("balance").asInt());

        // the daily statistics of yesterday: one row for this account
        dayStatisticsService.sumYesterdayAmount();
        // Running the job a second time still leaves one row, so a rerun for the same day adds no
        // duplicate.
        dayStatisticsService.sumYesterdayAmount();
        assertEquals(1, ok(get("/v1/electronicAccount/bills/statistics/findByDays", "days", 3)).size());

        // Unbinding takes a business-type-1 code and sets the tied-card status back to 0.
        ok(postParams("/v1/electronicAccounts/sendValidCode", "businessType", 1));
        ok(put("/v1/electronicAccount/banks/unbindById", "id", bankId, "validCode", smsCode(mobile)));
        assertEquals(0, account().path("tiedCardStatus").asInt());
    }

    @Test
    void aRejectedApplicationIsCorrectedAndSentAgain() throws Exception {
        ok(post("/v1/electronicAccounts", companyAccount()));
        // The account is editable only after a failure: at apply state 7 the patch is refused.
        JsonNode account = await(this::account, a -> a.path("applyState").asInt() == 7);
        assertTrue(refused(patch("/v1/electronicAccounts", account)).contains("当前状态不能修改信息"));
        // the platform refuses the card
        mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/electronicAccount/notify").contentType("application/json")
                .content(objectMapper.writeValueAsString(Map.of("tenantCode", tenantCode, "applyState", 8, "latestFailureReason", "银行卡户名不符"))));
        // The notice sets apply state 8, stores its reason and adds one failure record for the
        // account.
        JsonNode failed = await(this::account, a -> a.path("applyState").asInt() == 8);
        assertEquals("银行卡户名不符", failed.path("latestFailureReason").asText());
        assertEquals(1, ok(get("/v1/electronicAccountFailureRecords/findByElectronicAccountId", "electronicAccountId", failed.path("id").asText())).size());

        // The read tree is edited in place and sent back whole, so only the bank's account name
        // changes.
        ObjectNode corrected = (ObjectNode) failed;
        ((ObjectNode) corrected.path("banks").path(0)).put("bankCardAccountName", "某某商贸");
        JsonNode resent = ok(patch("/v1/electronicAccounts", corrected));
        // Resending the corrected application returns it to apply state 7 and stores the new name.
        assertEquals(7, resent.path("applyState").asInt());
        assertEquals("某某商贸", account().path("banks").path(0).path("bankCardAccountName").asText());
    }
}
