/*
 * Sets up one customer's rebate account with funds in all three ledgers (common 100, brand 50,
 * goods 12 bottles). It then maintains common, brand and goods rebate policies for that customer.
 * A bill is previewed against all three policies, and one over-large deduction is refused.
 * Executing accepted deductions must take them off the ledger balances. A second test checks that
 * a brand policy picks up the products of its brand.
 */
package com.torvevio.empower.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Rebate policies /v1/rebatePolicys and their preview and execution /v1/rebatePolicyExecutes (common, brand and goods). */
class RebatePolicyJobTest extends PolicyTestSupport {

    /**
     * Every call asks for a fresh prefix from preCreate and selects customers by list
     * (customerSelectionMethod 2), with the one given customer. The same amount limits (ratio,
     * threshold, minimum) and the same count limits are set for every type, and callers override
     * the fields that are specific to a type.
     */
    private Map<String, Object> policy(int type, String name, String customerCode) throws Exception {
        Map<String, Object> policy = new HashMap<>();
        policy.put("prefix", ok(post("/v1/rebatePolicys/preCreate", Map.of())).asText());
        policy.put("rebatePolicyType", type);
        policy.put("rebatePolicyName", name);
        policy.put("description", name + "说明");
        policy.put("customerSelectionMethod", 2);
        policy.put("customers", List.of(Map.of("customerCode", customerCode)));
        policy.put("maxTotalAmountRatio", "0.1");
        policy.put("thresholdAmount", "100");
        policy.put("minAmountRebate", "1");
        policy.put("maxTotalNumberRatio", "0.5");
        policy.put("thresholdNumber", "10");
        policy.put("minNumberRebate", "1");
        return policy;
    }

    /**
     * Always posts income (detail type 2) and expects it to be accepted. Unlike the account test,
     * it sets no relevance code.
     */
    private void fund(String ledger, String accountId, Map<String, Object> fields) throws Exception {
        Map<String, Object> detail = new HashMap<>(fields);
        detail.put("prefix", ok(post("/v1/" + ledger + "/preCreate", Map.of())).asText());
        detail.put("rebateAccountId", accountId);
        detail.put("detailType", 2);
        ok(post("/v1/" + ledger, detail));
    }

    @Test
    void rebatePoliciesAreMaintainedPreviewedAndExecutedAgainstTheLedgers() throws Exception {
        // The ledgers are funded before any policy exists. Execution below draws on these
        // balances: common 100, brand 50 for cola's brand, and 12 cola bottles in goods.
        Spec cola = product("可乐", "5.00");
        String customerCode = customer("甲店");
        ok(post("/v1/rebateAccounts", List.of(Map.of("customerCode", customerCode))));
        String accountId = ok(get("/v1/rebateAccounts/findByCustomerCode", "customerCode", customerCode)).path("id").asText();
        fund("rebateAccountCommonDetails", accountId, Map.of("detailAmount", 100));
        ok(postParams("/v1/rebateAccountBrandDetails/init", "rebateAccountId", accountId, "brandCodes", cola.brandCode));
        fund("rebateAccountBrandDetails", accountId, Map.of("brandCode", cola.brandCode, "detailAmount", 50));
        ok(postParams("/v1/rebateAccountProductDetails/init", "rebateAccountId", accountId, "productCodes", cola.productCode,
                "productSpecificationCodes", cola.specCode, "unitCodes", cola.unitCode));
        fund("rebateAccountProductDetails", accountId, Map.of("productCode", cola.productCode, "productSpecificationCode", cola.specCode,
                "unitCode", cola.unitCode, "detailNumber", 12));

        Map<String, Object> common = policy(1, "通用返利", customerCode);
        JsonNode created = ok(post("/v1/rebatePolicys", common));
        String commonCode = created.path("rebatePolicyCode").asText();
        // Generated rebate policy codes start with RP.
        assertTrue(commonCode.startsWith("RP"), commonCode);
        // A second common policy for the same customer is refused.
        assertTrue(refused(post("/v1/rebatePolicys", policy(1, "第二个通用返利", customerCode))).contains("包含相同的客户信息"));
        // The update identifies the policy by the generated code, which is put into the original
        // map.
        common.put("rebatePolicyCode", commonCode);
        common.put("rebatePolicyName", "通用返利（改）");
        ok(patch("/v1/rebatePolicys", common));
        assertEquals("通用返利（改）", ok(get("/v1/rebatePolicys/findDetailsByRebatePolicysCode", "rebatePolicyCode", commonCode)).path("rebatePolicyName").asText());
        assertTrue(ok(get("/v1/rebatePolicys/findByConditions", "rebatePolicyName", "通用返利")).path("content").toString().contains(commonCode));
        ok(postParams("/v1/rebatePolicys/invalid", "id", created.path("id").asText()));
        // The response is read without ok(), and the voided policy must be absent from it. It is
        // made effective again right after, because the count of three below includes it.
        assertFalse(get("/v1/rebatePolicys/findByEffectiveAndCustomerCode", "customerCode", customerCode).toString().contains(commonCode));
        ok(postParams("/v1/rebatePolicys/effective", "id", created.path("id").asText()));

        Map<String, Object> brand = policy(2, "品牌返利", customerCode);
        // The brand policy names cola's brand code in classifications and raises
        // maxTotalAmountRatio to 0.5.
        brand.put("classifications", cola.brandCode);
        brand.put("maxTotalAmountRatio", "0.5");
        String brandCode = ok(post("/v1/rebatePolicys", brand)).path("rebatePolicyCode").asText();
        Map<String, Object> goods = policy(3, "实物返利", customerCode);
        goods.put("products", List.of(Map.of("productCode", cola.productCode, "productSpecificationCode", cola.specCode, "unitCode", cola.unitCode)));
        String goodsCode = ok(post("/v1/rebatePolicys", goods)).path("rebatePolicyCode").asText();
        // The three effective policies are common, brand and goods.
        assertEquals(3, ok(get("/v1/rebatePolicys/findByEffectiveAndCustomerCode", "customerCode", customerCode)).size());

        // The bill is 40 bottles of cola at 5.00, so 200, with the brand code on the line so that
        // the brand and goods policies can match.
        Map<String, Object> bill = new HashMap<>(Map.of("code", "ORD" + System.nanoTime(), "customerCode", customerCode, "totalAmount", 200,
                "products", List.of(Map.of("brandCode", cola.brandCode, "productSpecificationCode", cola.specCode, "unitCode", cola.unitCode,
                        "quantity", 40, "subtotalAmount", 200))));
        JsonNode preview = ok(post("/v1/rebatePolicyExecutes/preExecute", bill));
        assertEquals(3, preview.path("matchedPolicyMapping").size(), preview::toString);

        // 25 off through the common policy is refused, and 15 is accepted below. With
        // maxTotalAmountRatio 0.1 on the 200 total, the limit lies at 20.
        bill.put("billResults", List.of(Map.of("rebatePolicyCode", commonCode, "discountAmount", 25)));
        assertTrue(refused(post("/v1/rebatePolicyExecutes/execute", bill)).contains("最大可抵扣"));
        // The three results deduct 15 through the common policy, 20 through the brand policy and 2
        // cola bottles through the goods policy.
        bill.put("billResults", List.of(Map.of("rebatePolicyCode", commonCode, "discountAmount", 15),
                Map.of("rebatePolicyCode", brandCode, "discountAmount", 20),
                Map.of("rebatePolicyCode", goodsCode, "productResutls", List.of(Map.of("productCode", cola.productCode,
                        "productSpecificationCode", cola.specCode, "unitCode", cola.unitCode, "quantity", 2)))));
        JsonNode executed = ok(post("/v1/rebatePolicyExecutes/execute", bill));
        // The discount is 15 + 20 = 35, and the two bottles come back as one product result.
        assertEquals(35, executed.path("resultDiscountAmount").asDouble(), 0.0001);
        assertEquals(1, executed.path("resultProducts").size());

        // The ledgers drop accordingly: common 100 − 15 = 85, brand 50 − 20 = 30, goods 12 − 2 =
        // 10.
        assertEquals(85, ok(get("/v1/rebateAccountCommonDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path("availableAmount").asDouble(), 0.0001);
        assertEquals(30, ok(get("/v1/rebateAccountBrandDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path(0).path("availableAmount").asDouble(), 0.0001);
        assertEquals(10, ok(get("/v1/rebateAccountProductDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path(0).path("availableNumber").asInt());
    }

    @Test
    void aBrandRebatePolicyKeepsTheProductsOfItsBrands() throws Exception {
        Spec cola = product("可乐", "5.00");
        Map<String, Object> brand = policy(2, "品牌返利", customer("甲店"));
        brand.put("classifications", cola.brandCode);
        String code = ok(post("/v1/rebatePolicys", brand)).path("rebatePolicyCode").asText();
        // The policy's products are only read after a 300 ms pause, so they are expected to appear
        // shortly after the create rather than in its response.
        Thread.sleep(300);
        JsonNode products = ok(get("/v1/rebatePolicys/findDetailsByRebatePolicysCode", "rebatePolicyCode", code)).path("products");
        assertEquals(cola.specCode, products.path(0).path("productSpecificationCode").asText(), products::toString);
    }
}
