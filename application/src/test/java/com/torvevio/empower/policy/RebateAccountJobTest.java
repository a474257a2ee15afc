/*
 * Opens rebate accounts for two customers and checks that opening one a second time is refused. It
 * then posts income and spending to an account's common, brand and goods ledgers and reads the
 * grouped balances back. Each posting goes through the detail helper, which returns the raw
 * response so the test can expect either acceptance or refusal. The test also voids the account
 * and makes it effective again between the common and brand ledgers.
 */
package com.torvevio.empower.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rebate accounts /v1/rebateAccounts and their common, brand and goods ledgers. */
class RebateAccountJobTest extends PolicyTestSupport {

    /**
     * Every posting first asks the ledger's preCreate endpoint for a fresh prefix. Its relevance
     * code is D plus the detail type plus nanoTime, for example D-1 followed by the clock for a
     * spending, so no two postings share one.
     */
    private JsonNode detail(String ledger, String accountId, int type, Map<String, Object> fields) throws Exception {
        Map<String, Object> detail = new HashMap<>(fields);
        detail.put("prefix", ok(post("/v1/" + ledger + "/preCreate", Map.of())).asText());
        detail.put("rebateAccountId", accountId);
        detail.put("detailType", type);
        detail.put("relevanceCode", "D" + type + System.nanoTime());
        return post("/v1/" + ledger, detail);
    }

    @Test
    void accountsAreOpenedAndTheirLedgersKeepBalances() throws Exception {
        String first = customer("甲店");
        String second = customer("乙店");
        // Both accounts are opened in one batch. Sending an account for the first customer again
        // below is refused.
        ok(post("/v1/rebateAccounts", List.of(Map.of("customerCode", first), Map.of("customerCode", second))));
        assertTrue(refused(post("/v1/rebateAccounts", List.of(Map.of("customerCode", first)))).contains("不能重复创建"));
        // Exactly two accounts are expected, because the tenant is new for this test.
        assertEquals(2, ok(get("/v1/rebateAccounts/findByConditions")).path("content").size());
        String accountId = ok(get("/v1/rebateAccounts/findByCustomerCode", "customerCode", first)).path("id").asText();
        assertEquals(first, ok(get("/v1/rebateAccounts/findById", "id", accountId)).path("customerCode").asText());

        // common ledger (type 2 income, -1 spending): income 100, spend 30, an overdraft of 80 is refused
        ok(detail("rebateAccountCommonDetails", accountId, 2, Map.of("detailAmount", 100)));
        // The spending's response is kept so that its relevance code can be looked up below.
        JsonNode spent = ok(detail("rebateAccountCommonDetails", accountId, -1, Map.of("detailAmount", 30)));
        // After income 100 and spending 30, the balance is 70, so a spending of 80 is refused.
        assertTrue(refused(detail("rebateAccountCommonDetails", accountId, -1, Map.of("detailAmount", 80))).contains("资金不足"));
        JsonNode group = ok(get("/v1/rebateAccountCommonDetails/findByGroupRebateAccountId", "rebateAccountId", accountId));
        // The balance is 100 − 30 = 70, and 30 is used. The refused overdraft changes neither
        // figure.
        assertEquals(70, group.path("availableAmount").asDouble(), 0.0001);
        assertEquals(30, group.path("usedAmount").asDouble(), 0.0001);
        assertEquals(3, ok(get("/v1/rebateAccountCommonDetails/findByConditions", "rebateAccountId", accountId)).path("content").size());
        // The relevance code is unique, so exactly one detail is found.
        assertEquals(1, ok(get("/v1/rebateAccountCommonDetails/findByRelevanceCode", "relevanceCode", spent.path("relevanceCode").asText())).size());

        // a voided account takes no postings until it is made effective again
        ok(postParams("/v1/rebateAccounts/invalid", "id", accountId));
        assertTrue(refused(detail("rebateAccountCommonDetails", accountId, 2, Map.of("detailAmount", 5))).contains("已被禁用"));
        ok(postParams("/v1/rebateAccounts/effective", "id", accountId));

        // brand ledger
        Spec cola = product("可乐", "5.00");
        // The brand ledger is first initialised for this account and brand code, before any
        // posting to it.
        ok(postParams("/v1/rebateAccountBrandDetails/init", "rebateAccountId", accountId, "brandCodes", cola.brandCode));
        ok(detail("rebateAccountBrandDetails", accountId, 2, Map.of("brandCode", cola.brandCode, "detailAmount", 50)));
        ok(detail("rebateAccountBrandDetails", accountId, -1, Map.of("brandCode", cola.brandCode, "detailAmount", 20)));
        JsonNode brandGroup = ok(get("/v1/rebateAccountBrandDetails/findByGroupRebateAccountId", "rebateAccountId", accountId));
        // The only brand group holds 50 − 20 = 30.
        assertEquals(30, brandGroup.path(0).path("availableAmount").asDouble(), 0.0001);
        assertTrue(ok(get("/v1/rebateAccountBrandDetails/findByConditions", "rebateAccountId", accountId)).path("content").size() >= 3);

        // goods ledger
        ok(postParams("/v1/rebateAccountProductDetails/init", "rebateAccountId", accountId, "productCodes", cola.productCode,
                "productSpecificationCodes", cola.specCode, "unitCodes", cola.unitCode));
        // A goods line is identified by product, specification and unit. These three keys are
        // copied into both the income and the spending maps.
        Map<String, Object> goods = Map.of("productCode", cola.productCode, "productSpecificationCode", cola.specCode, "unitCode", cola.unitCode);
        Map<String, Object> income = new HashMap<>(goods);
        income.put("detailNumber", 12);
        ok(detail("rebateAccountProductDetails", accountId, 2, income));
        Map<String, Object> spend = new HashMap<>(goods);
        spend.put("detailNumber", 20);
        // Spending 20 when only 12 were received is refused. Only a non-empty message is required.
        assertTrue(refused(detail("rebateAccountProductDetails", accountId, -1, spend)).length() > 0);
        spend.put("detailNumber", 5);
        ok(detail("rebateAccountProductDetails", accountId, -1, spend));
        JsonNode goodsGroup = ok(get("/v1/rebateAccountProductDetails/findByGroupRebateAccountId", "rebateAccountId", accountId));
        // The goods balance counts units, not money: 12 − 5 = 7.
        assertEquals(7, goodsGroup.path(0).path("availableNumber").asInt());
    }
}
