/*
 * Checks that an order takes its customer's full-reduction sale policy and the rebates it claims,
 * and that cancelling the order returns those rebates. The test creates a sale policy that starts
 * two seconds ahead and funds a rebate account with money and units of A. It then registers a
 * common and a goods rebate policy and waits until the sale policy is in force. Finally it
 * previews the discount, places the order and checks prices, the gift line, stock, account
 * balances and the receivable before and after cancelling.
 */
package com.torvevio.empower.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** An order takes its customer's sale policy discount and the rebates it claims; cancelling it gives the rebates back. */
class OrderPolicyJobTest extends OrderTestSupport {

    /**
     * Builds one policy variable with variableType 2 at the given position.
     */
    private static Map<String, Object> var(String name, String value, int index) {
        return Map.of("variableName", name, "variableType", 2, "variableValue", value, "indexs", index);
    }

    private String rebatePolicy(int type, String name, Map<String, Object> extra) throws Exception {
        // extra is copied so the fixed fields can be added even when the caller passes an
        // immutable map.
        Map<String, Object> policy = new HashMap<>(extra);
        // Each policy gets its own prefix from preCreate before it is created.
        policy.put("prefix", ok(post("/v1/rebatePolicys/preCreate", Map.of())).asText());
        policy.put("rebatePolicyType", type);
        policy.put("rebatePolicyName", name);
        policy.put("description", name);
        policy.put("customerSelectionMethod", 2);
        policy.put("customers", List.of(Map.of("customerCode", customerCode)));
        policy.put("maxTotalAmountRatio", "0.1");
        policy.put("thresholdAmount", "100");
        policy.put("minAmountRebate", "1");
        policy.put("maxTotalNumberRatio", "0.5");
        policy.put("thresholdNumber", "10");
        policy.put("minNumberRebate", "1");
        return ok(post("/v1/rebatePolicys", policy)).path("rebatePolicyCode").asText();
    }

    private void fund(String ledger, String accountId, Map<String, Object> fields) throws Exception {
        Map<String, Object> detail = new HashMap<>(fields);
        // ledger names both the preCreate path and the create path. For example,
        // "rebateAccountCommonDetails" calls /v1/rebateAccountCommonDetails/preCreate and then
        // /v1/rebateAccountCommonDetails.
        detail.put("prefix", ok(post("/v1/" + ledger + "/preCreate", Map.of())).asText());
        detail.put("rebateAccountId", accountId);
        detail.put("detailType", 2);
        ok(post("/v1/" + ledger, detail));
    }

    @Test
    void anOrderTakesItsSalePolicyDiscountAndItsRebates() throws Exception {
        // 12 off 100 or more of each of A and B, from now on
        long start = System.currentTimeMillis() + 2000;
        Map<String, Object> salePolicy = new HashMap<>();
        salePolicy.put("prefix", ok(post("/v1/salePolicys/preCreate", Map.of())).asText());
        salePolicy.put("salePolicyName", "满百减十二");
        salePolicy.put("description", "满百减十二");
        salePolicy.put("validStartTime", start);
        // The policy is valid for one day, 86,400,000 ms, from the start.
        salePolicy.put("validEndTime", start + 86_400_000L);
        salePolicy.put("overlap", false);
        salePolicy.put("ladder", false);
        salePolicy.put("compose", false);
        salePolicy.put("customerSelectionMethod", 2);
        salePolicy.put("customers", List.of(Map.of("customerCode", customerCode)));
        salePolicy.put("policyType", Map.of("id", ok(get("/v1/policyTypes/findByPolicyTypeCode", "policyTypeCode", "FULL_REDUCTION")).path("id").asText()));
        // One ladder step: at 100 or more, 12 is taken off.
        salePolicy.put("salePolicyExecutorLadders", List.of(Map.of("indexs", 1, "salePolicyExecutorVars",
                List.of(var("thresholdAmount", "100", 1), var("reduceAmount", "12", 2)))));
        salePolicy.put("productSelectionMethod", 3);
        salePolicy.put("products", List.of(Map.of("productCode", "PA" + tenantCode, "productName", "商品A", "productSpecificationCode", specA,
                "productSpecificationName", names.get(specA), "unitCode", unitCode, "unitName", "瓶"), Map.of("productCode", "PB" + tenantCode,
                "productName", "商品B", "productSpecificationCode", specB, "productSpecificationName", names.get(specB), "unitCode", unitCode, "unitName", "瓶")));
        String salePolicyCode = ok(post("/v1/salePolicys", salePolicy)).path("salePolicyCode").asText();

        // a rebate account with 100 to spend and 12 bottles of A to give
        ok(post("/v1/rebateAccounts", List.of(Map.of("customerCode", customerCode))));
        // The account is created from a list, then its id is looked up by customer code.
        String accountId = ok(get("/v1/rebateAccounts/findByCustomerCode", "customerCode", customerCode)).path("id").asText();
        fund("rebateAccountCommonDetails", accountId, Map.of("detailAmount", 100));
        // The product detail for A is initialized before the 12 units of A are funded into it.
        ok(postParams("/v1/rebateAccountProductDetails/init", "rebateAccountId", accountId, "productCodes", "PA" + tenantCode,
                "productSpecificationCodes", specA, "unitCodes", unitCode));
        fund("rebateAccountProductDetails", accountId, Map.of("productCode", "PA" + tenantCode, "productSpecificationCode", specA,
                "unitCode", unitCode, "detailNumber", 12));
        String common = rebatePolicy(1, "通用返利", Map.of());
        String goods = rebatePolicy(3, "实物返利", Map.of("products", List.of(Map.of("productCode", "PA" + tenantCode, "productSpecificationCode", specA, "unitCode", unitCode))));
        // Math.max keeps the sleep at zero or more if the start has already passed.
        Thread.sleep(Math.max(0, start - System.currentTimeMillis() + 300));

        // 40 A at 3.00 and 20 B at 5.00 (220), fare 2: 12 off each by the policy, 5 from the rebate account, 2 A given
        JsonNode preview = ok(post("/v1/salePolicyExecute?customerCode=" + customerCode, List.of(Map.of("productSpecificationCode", specA, "unitCode", unitCode,
                "quantity", 40, "unitPrice", "3.00", "subtotalAmount", "120.00"), Map.of("productSpecificationCode", specB, "unitCode", unitCode,
                "quantity", 20, "unitPrice", "5.00", "subtotalAmount", "100.00"))));
        // 24 is 12 for A (120 ≥ 100) plus 12 for B (100 ≥ 100).
        assertEquals(24, preview.path("matchedPolicyMapping").path(salePolicyCode).path("subtotalDiscountAmount").asDouble(), 0.001);
        Map<String, Object> order = order(List.of(line(specA, 40, "3.00", 0), line(specB, 20, "5.00", 0)));
        order.put("rebateResults", List.of(Map.of("rebatePolicyCode", common, "discountAmount", 5),
                Map.of("rebatePolicyCode", goods, "productsResults", List.of(Map.of("productCode", "PA" + tenantCode,
                        "productSpecificationCode", specA, "unitCode", unitCode, "quantity", 2)))));
        JsonNode created = ok(post("/v1/orderInfo", order));
        String code = created.path("orderCode").asText();
        JsonNode details = details(code);
        assertEquals(0, details.path("productTotalPrice").decimalValue().compareTo(new BigDecimal(220)));
        assertEquals(0, details.path("orderDiscountPrice").decimalValue().compareTo(new BigDecimal(24)));
        assertEquals(0, details.path("discountPoolPrice").decimalValue().compareTo(new BigDecimal(5)));
        // 220 − 24 − 5 + 2 fare = 193.
        assertEquals(0, details.path("orderTotalPrice").decimalValue().compareTo(new BigDecimal(193)));
        // The two ordered lines plus a gift line for the 2 A taken from the goods rebate.
        assertEquals(3, details.path("orderProducts").size());
        JsonNode rebateLine = null;
        // The loop keeps the last line with gift 2. If there were none, rebateLine would stay null
        // and the next assertion would throw.
        for (JsonNode product : details.path("orderProducts")) {
            if (product.path("gift").asInt() == 2) {
                rebateLine = product;
            }
        }
        assertEquals(specA, rebateLine.path("productSpecificationCode").asText());
        assertEquals(2, rebateLine.path("orderQuantity").asInt());
        // 40 ordered plus 2 given makes 42 units of A preempted.
        assertEquals("42/8", stock(specA));
        // 100 − 5 = 95 left to spend, and 12 − 2 = 10 units of A left to give.
        assertEquals(95, ok(get("/v1/rebateAccountCommonDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path("availableAmount").asInt());
        assertEquals(10, ok(get("/v1/rebateAccountProductDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path(0).path("availableNumber").asInt());
        assertEquals(193, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", code)).path("waitReceiveAmount").asInt());
        // The cost recorded for the sale policy equals the 24 discount.
        assertEquals(24, ok(get("/v1/salePolicyResults/sumCostBySalePolicyCode", "salePolicyCode", salePolicyCode)).asDouble(), 0.001);

        // cancelled: the rebates are given back
        ok(postParams("/v1/orderInfo/cancel", "orderCode", code));
        // Cancelling restores 100 and 12 and releases all of A.
        assertEquals(100, ok(get("/v1/rebateAccountCommonDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path("availableAmount").asInt());
        assertEquals(12, ok(get("/v1/rebateAccountProductDetails/findByGroupRebateAccountId", "rebateAccountId", accountId)).path(0).path("availableNumber").asInt());
        assertEquals("0/50", stock(specA));
    }
}
