/*
 * Tests sale policies built from seeded policy types, with ladders of executor variables. It
 * covers maintenance, previews, product labels, the brand delete veto, and execution through
 * services called directly the way the order module calls them. Policies are created with a start
 * time in the future. waitFor then sleeps until just past that start before anything is previewed
 * or executed. Direct service calls go through asUser, which sets the tenant and the signed-in
 * user and runs the work in one transaction, then clears both. Preview lines come from line(), and
 * service inputs from conProduct and gift.
 */
package com.torvevio.empower.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.policy.service.PolicyExecuteService;
import com.torvevio.empower.business.policy.service.SalePolicyResultProductsService;
import com.torvevio.empower.business.policy.service.SalePolicyResultService;
import com.torvevio.empower.business.policy.service.salepolicy.PolicyExecuteContext;
import com.torvevio.empower.business.policy.service.salepolicy.context.PolicyConProduct;
import com.torvevio.empower.business.policy.service.salepolicy.pojo.GiftInfo;
import com.torvevio.empower.business.policy.vo.SalePolicyResultProductsVo;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Sale policies /v1/salePolicys, the preview /v1/salePolicyExecute, the execution the order module calls with the
 * results /v1/salePolicyResults, the promotion labels on products and the brand delete veto.
 */
class SalePolicyJobTest extends PolicyTestSupport {

    /**
     * These services are called in-process, bypassing HTTP, so execution and its stored results
     * can be checked as the order module sees them.
     */
    @Autowired
    private PolicyExecuteService policyExecuteService;
    @Autowired
    private SalePolicyResultProductsService salePolicyResultProductsService;
    @Autowired
    private SalePolicyResultService salePolicyResultService;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Looks up the id of a policy type by its code.
     */
    private String typeId(String code) throws Exception {
        return ok(get("/v1/policyTypes/findByPolicyTypeCode", "policyTypeCode", code)).path("id").asText();
    }

    /**
     * Every variable in these tests uses variableType 2. indexs orders the variables within a
     * ladder step.
     */
    private static Map<String, Object> var(String name, int type, String value, int index) {
        return Map.of("variableName", name, "variableType", type, "variableValue", value, "indexs", index);
    }

    private static Map<String, Object> ladder(int index, Map<?, ?>... vars) {
        return Map.of("indexs", index, "salePolicyExecutorVars", List.of(vars));
    }

    /** A policy of the given seeded type on the given products (or, with none, on the first brand) for one customer. */
    private Map<String, Object> policy(String type, String name, long start, String customerCode, List<Map<String, Object>> ladders, Spec... specs)
            throws Exception {
        // Every call asks for a fresh prefix. The validity window is one day (86,400,000 ms) from
        // start, and the ladder flag is true only when more than one ladder is given.
        Map<String, Object> policy = new HashMap<>();
        policy.put("prefix", ok(post("/v1/salePolicys/preCreate", Map.of())).asText());
        policy.put("salePolicyName", name);
        policy.put("description", name + "说明");
        policy.put("validStartTime", start);
        policy.put("validEndTime", start + 86_400_000L);
        policy.put("overlap", false);
        policy.put("ladder", ladders.size() > 1);
        policy.put("compose", false);
        policy.put("customerSelectionMethod", 2);
        policy.put("customers", List.of(Map.of("customerCode", customerCode)));
        policy.put("policyType", Map.of("id", typeId(type)));
        policy.put("salePolicyExecutorLadders", ladders);
        // With no specs, products are chosen by brand (productSelectionMethod 2) through the
        // shared brand. product() must therefore have been called first in this test, or brand is
        // null. With specs, the products are listed one by one (method 3).
        if (specs.length == 0) {
            policy.put("productSelectionMethod", 2);
            policy.put("classifications", brand.path("brandCode").asText());
        } else {
            policy.put("productSelectionMethod", 3);
            policy.put("products", Arrays.stream(specs).map(spec -> Map.of("productCode", spec.productCode, "productName", spec.productName,
                    "productSpecificationCode", spec.specCode, "productSpecificationName", spec.specName, "unitCode", spec.unitCode,
                    "unitName", spec.unitName)).toList());
        }
        return policy;
    }

    /**
     * A single ladder step: a threshold amount followed by the amount taken off.
     */
    private static List<Map<String, Object>> reduceOver(String threshold, String amount) {
        return List.of(ladder(1, var("thresholdAmount", 2, threshold, 1), var("reduceAmount", 2, amount, 2)));
    }

    private JsonNode preview(String customerCode, Object... lines) throws Exception {
        // The customer code travels as a query parameter, and the body is the list of cart lines.
        return ok(post("/v1/salePolicyExecute?customerCode=" + customerCode, List.of(lines)));
    }

    private static void waitFor(long start) throws InterruptedException {
        // Sleeps until 300 ms after start. With start 3000 ms ahead that is about 3.3 s, and
        // waitFor(now) sleeps about 300 ms. A start more than 300 ms in the past gives no sleep at
        // all.
        Thread.sleep(Math.max(0, start - System.currentTimeMillis() + 300));
    }

    /** Runs work in this test's tenant as its user in one transaction, as the order module does inside its own request. */
    private <T> T asUser(Supplier<T> work) {
        // The tenant and the authentication must be set before the transaction opens, because the
        // services read them from these thread-bound holders.
        TenantContextHolder.setTenant(tenantCode);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(account, null, List.of()));
        try {
            // A runtime exception from the work rolls the transaction back and propagates, and the
            // finally block still clears the context.
            return transactionTemplate.execute(status -> work.get());
        } finally {
            // Clearing both holders keeps later HTTP calls and later tests on this thread from
            // inheriting this tenant and user.
            TenantContextHolder.setTenant(null);
            SecurityContextHolder.clearContext();
        }
    }

    @Test
    void salePolicyIsCreatedUpdatedFoundPreviewedLabelledAndVoided() throws Exception {
        Spec cola = product("可乐", "5.00");
        Spec tea = product("茶", "4.00");
        String customerCode = customer("甲店");
        // The start is 3 s ahead, so the create and update happen before the policy is in force.
        // The previews wait for it.
        long start = System.currentTimeMillis() + 3000;

        Map<String, Object> policy = policy("FULL_REDUCTION", "满百减十", start, customerCode, reduceOver("100", "10"), cola, tea);
        JsonNode created = ok(post("/v1/salePolicys", policy));
        String code = created.path("salePolicyCode").asText();
        assertTrue(code.startsWith("SP"), code);
        // Posting the same body again, with its prefix already used, is refused.
        assertTrue(refused(post("/v1/salePolicys", policy)).contains("预添加标记"));
        // the same kind of promotion on the same product and customer at the same time is refused
        assertTrue(refused(post("/v1/salePolicys", policy("FULL_REDUCTION", "重复满减", start, customerCode, reduceOver("50", "5"), tea)))
                .contains("不能同时参与同一类型的营销活动"));

        policy.put("salePolicyCode", code);
        policy.put("salePolicyName", "满百减十（改）");
        ok(patch("/v1/salePolicys", policy));
        JsonNode found = ok(get("/v1/salePolicys/findBySalePolicyCode", "salePolicyCode", code));
        assertEquals("满百减十（改）", found.path("salePolicyName").asText());
        // The update keeps both products, cola and tea.
        assertEquals(2, found.path("products").size());
        assertTrue(ok(get("/v1/salePolicys/findByConditions", "salePolicyName", "满百减十")).path("content").toString().contains(code));

        waitFor(start);
        // The preview totals 30 × 5.00 + 10 × 4.00 = 190, which reaches 100, so 10 is taken off
        // once.
        JsonNode context = preview(customerCode, line(cola, 30, "5.00"), line(tea, 10, "4.00"));
        assertEquals(10, context.path("totalDiscountAmount").asDouble(), 0.001);
        JsonNode product = ok(get("/v1/productVo/findDetailsByProductCodeAndCustomerCode", "code", cola.productCode, "customerCode", customerCode));
        // The product detail for this customer carries the promotion's tag.
        assertEquals("满减", product.path("preferentialItems").path(0).path("tag").asText(), product::toString);

        ok(postParams("/v1/salePolicys/invalid", "id", created.path("id").asText()));
        // With no policy in force, the preview body is JSON null.
        assertTrue(preview(customerCode, line(cola, 30, "5.00")).isNull());
    }

    @Test
    void aBrandThatAnActivePromotionUsesCannotBeDeleted() throws Exception {
        Spec cola = product("可乐", "5.00");
        String customerCode = customer("甲店");
        // With no specs, the policy covers the shared brand. Its start is a minute ahead and is
        // never waited for.
        ok(post("/v1/salePolicys", policy("FULL_REDUCTION", "品牌满减", System.currentTimeMillis() + 60_000, customerCode, reduceOver("100", "10"))));
        // a brand still holding products cannot be deleted anyway, so the product goes first
        ok(call(MockMvcRequestBuilders.delete("/v1/product/" + cola.id)));
        String message = refused(call(MockMvcRequestBuilders.delete("/v1/productBrand/" + brand.path("id").asText())));
        assertTrue(message.contains("营销活动"), message);
    }

    @Test
    void laddersAndCombinationsApplyReachedThresholdsOnlyForTheirCustomers() throws Exception {
        Spec cola = product("可乐", "5.00");
        Spec tea = product("茶", "4.00");
        Spec juice = product("果汁", "6.00");
        String customerCode = customer("甲店");
        String otherCustomer = customer("乙店");
        long start = System.currentTimeMillis() + 3000;
        // The ladders are 200 → 30 off and 100 → 10 off.
        List<Map<String, Object>> ladders = List.of(
                ladder(1, var("thresholdAmount", 2, "200", 1), var("reduceAmount", 2, "30", 2)),
                ladder(2, var("thresholdAmount", 2, "100", 1), var("reduceAmount", 2, "10", 2)));
        ok(post("/v1/salePolicys", policy("FULL_REDUCTION", "阶梯满减", start, customerCode, ladders, cola)));
        // a combination of tea and juice, on a compose type bound to the same seeded executor
        JsonNode reduction = ok(get("/v1/policyTypes/findDetailsById", "id", typeId("FULL_REDUCTION")));
        // The compose type code is C plus the tenant code, so it differs between tenants.
        Map<String, Object> composeType = new HashMap<>(Map.of("policyTypeCode", "C" + tenantCode, "policyTypeName", "组合满减", "saleType", 3,
                "policyTypeStatus", 1, "compose", true, "displayGifts", false, "giftsMapping", false, "executorSteps", 1,
                "policyExecutor", Map.of("id", reduction.path("policyExecutor").path("id").asText())));
        composeType.put("id", ok(post("/v1/policyTypes", composeType)).path("id").asText());
        Map<String, Object> compose = policy("FULL_REDUCTION", "组合满减", start, customerCode, reduceOver("100", "15"), tea, juice);
        // The compose policy takes the new compose type in place of the FULL_REDUCTION id that
        // policy() looked up, with composeType 1 and composeNumber 50.
        compose.putAll(Map.of("compose", true, "composeType", 1, "composeNumber", 50, "policyType", Map.of("id", composeType.get("id"))));
        ok(post("/v1/salePolicys", compose));
        waitFor(start);

        // 50 × 5 = 250 reaches the 200 step (30 off), 20 × 5 = 100 reaches only the 100 step (10
        // off), and 19 × 5 = 95 reaches neither.
        assertEquals(30, preview(customerCode, line(cola, 50, "5.00")).path("totalDiscountAmount").asDouble(), 0.001);
        assertEquals(10, preview(customerCode, line(cola, 20, "5.00")).path("totalDiscountAmount").asDouble(), 0.001);
        assertEquals(0, preview(customerCode, line(cola, 19, "5.00")).path("totalDiscountAmount").asDouble(), 0.001);
        // Tea 40 plus juice 60 is 100, so 15 off. With 5 juice the total is 40 + 30 = 70, so
        // nothing is taken off.
        assertEquals(15, preview(customerCode, line(tea, 10, "4.00"), line(juice, 10, "6.00")).path("totalDiscountAmount").asDouble(), 0.001);
        assertEquals(0, preview(customerCode, line(tea, 10, "4.00"), line(juice, 5, "6.00")).path("totalDiscountAmount").asDouble(), 0.001);
        // executed, the 15 off is shared by subtotal (40 : 60) into the final prices the order takes over
        asUser(() -> policyExecuteService.executePolicy("ORD2", new LinkedHashSet<>(List.of(conProduct(tea, 10, "4.00"), conProduct(juice, 10, "6.00"))),
                List.of(), tenantCode, customerCode));
        // The stored result products of ORD2 are keyed by specification code, with their final
        // unit prices as values.
        Map<String, BigDecimal> prices = asUser(() -> salePolicyResultProductsService.findByRelevanceCode("ORD2")).stream()
                .collect(Collectors.toMap(SalePolicyResultProductsVo::getProductSpecificationCode, SalePolicyResultProductsVo::getLastProductPrices));
        // Tea takes 15 × 40/100 = 6 over 10 units, so 4.00 − 0.60 = 3.40. Juice takes 9 over 10
        // units, so 6.00 − 0.90 = 5.10.
        assertEquals(3.4, prices.get(tea.specCode).doubleValue(), 0.001);
        assertEquals(5.1, prices.get(juice.specCode).doubleValue(), 0.001);
        // The other customer is not among the policy's customers, so its preview is null.
        assertTrue(preview(otherCustomer, line(cola, 50, "5.00")).isNull());
    }

    @Test
    void giftsAreWorkedOutCheckedOnExecutionAndCounted() throws Exception {
        Spec cola = product("可乐", "5.00");
        Spec cup = product("杯子", "3.00");
        String customerCode = customer("甲店");
        long start = System.currentTimeMillis() + 2500;
        // FULL_GIFT here has a threshold only, and the gift is 2 cups.
        Map<String, Object> policy = policy("FULL_GIFT", "满百赠杯", start, customerCode, List.of(ladder(1, var("thresholdAmount", 2, "100", 1))), cola);
        policy.put("gifts", List.of(Map.of("giftCode", cup.productCode, "giftName", cup.productName, "giftSpecificationCode", cup.specCode,
                "giftSpecificationName", cup.specName, "giftUnitCode", cup.unitCode, "giftUnitName", cup.unitName, "giftQuantity", 2)));
        String code = ok(post("/v1/salePolicys", policy)).path("salePolicyCode").asText();
        waitFor(start);

        // 30 × 5 = 150 reaches 100, so the preview offers the 2 cups. At 10 × 5 = 50 the quantity
        // read is 0. Jackson also gives 0 when the gift list is empty, so either case passes.
        JsonNode gifts = preview(customerCode, line(cola, 30, "5.00")).path("totalGiftInfos");
        assertEquals(cup.specCode, gifts.path(0).path("specificationCode").asText());
        assertEquals(2, gifts.path(0).path("quantity").asInt());
        assertEquals(0, preview(customerCode, line(cola, 10, "5.00")).path("totalGiftInfos").path(0).path("quantity").asInt());

        Set<PolicyConProduct> products = new LinkedHashSet<>(List.of(conProduct(cola, 30, "5.00")));
        // Sending 1 cup when 2 are due fails with an IllegalArgumentException. The transaction
        // rolls back, so ORD1 can be executed again below.
        String message = assertThrows(IllegalArgumentException.class,
                () -> asUser(() -> policyExecuteService.executePolicy("ORD1", products, List.of(gift(cup, 1)), tenantCode, customerCode))).getMessage();
        assertTrue(message.contains("赠品数量"), message);
        PolicyExecuteContext executed = asUser(() -> policyExecuteService.executePolicy("ORD1", new LinkedHashSet<>(List.of(conProduct(cola, 30, "5.00"))),
                List.of(gift(cup, 2)), tenantCode, customerCode));
        assertEquals(1, executed.getMatchedPolicyMapping().size());

        // Only the successful ORD1 run is stored: one result, a product amount of 30 × 5.00 = 150,
        // and a cost of 6, which matches 2 cups at their 3.00 selling price.
        assertEquals(1, ok(get("/v1/salePolicyResults/countBySalePolicyCode", "salePolicyCode", code)).asInt());
        assertEquals(150, ok(get("/v1/salePolicyResults/sumProductAmountBySalePolicyCode", "salePolicyCode", code)).asDouble(), 0.001);
        assertEquals(6, ok(get("/v1/salePolicyResults/sumCostBySalePolicyCode", "salePolicyCode", code)).asDouble(), 0.001);
    }

    @Test
    void aVoidedPolicyIsStillFoundByItsCode() throws Exception {
        Spec cola = product("可乐", "5.00");
        JsonNode created = ok(post("/v1/salePolicys", policy("FULL_REDUCTION", "满百减十", System.currentTimeMillis() + 60_000, customer("甲店"),
                reduceOver("100", "10"), cola)));
        ok(postParams("/v1/salePolicys/invalid", "id", created.path("id").asText()));
        // waitFor(now) only pauses about 300 ms before reading the voided policy back.
        waitFor(System.currentTimeMillis());
        String code = created.path("salePolicyCode").asText();
        assertEquals(code, ok(get("/v1/salePolicys/findBySalePolicyCode", "salePolicyCode", code)).path("salePolicyCode").asText());
    }

    @Test
    void everyVariableOfTheTypeIsNeededAndAnUpdateCountsItsCustomers() throws Exception {
        Spec cola = product("可乐", "5.00");
        String customerCode = customer("甲店");
        long start = System.currentTimeMillis() + 60_000;
        List<Map<String, Object>> noReduceAmount = List.of(ladder(1, var("thresholdAmount", 2, "100", 1)));
        // A FULL_REDUCTION ladder without its reduceAmount variable is refused.
        assertTrue(refused(post("/v1/salePolicys", policy("FULL_REDUCTION", "缺减额", start, customerCode, noReduceAmount, cola))).contains("没有设定"));
        Map<String, Object> policy = policy("FULL_REDUCTION", "满百减十", start, customerCode, reduceOver("100", "10"), cola);
        policy.put("salePolicyCode", ok(post("/v1/salePolicys", policy)).path("salePolicyCode").asText());
        // The update replaces the customer list with two customers, the second created on the
        // spot.
        policy.put("customers", List.of(Map.of("customerCode", customerCode), Map.of("customerCode", customer("乙店"))));
        ok(patch("/v1/salePolicys", policy));
        waitFor(System.currentTimeMillis());
        assertEquals(2, ok(get("/v1/salePolicys/findBySalePolicyCode", "salePolicyCode", policy.get("salePolicyCode"))).path("customerNumber").asInt());
    }

    @Test
    void aLineOrderedByTheBoxGetsBoxQuantityAndPriceBackFromABottlePolicy() throws Exception {
        JsonNode box = ok(post("/v1/productUnit", Map.of("unitName", "箱")));
        // The box unit converts 12 bottles and sells at 60.00.
        Spec cola = product("可乐", "5.00", Map.of("productUnit", Map.of("id", box.path("id").asText()), "basicUnit", false, "allowPurchase", true,
                "defaultPurchase", false, "conversionRatio", 12, "referencePurchasePrice", "12.00", "sellingPrice", "60.00"));
        String customerCode = customer("甲店");
        long start = System.currentTimeMillis() + 2500;
        ok(post("/v1/salePolicys", policy("FULL_REDUCTION", "满百减十", start, customerCode, reduceOver("100", "10"), cola)));
        waitFor(start);
        // The line is 2 boxes at 60.00, so 120, which reaches 100 and takes 10 off. The conProduct
        // subtotal is computed before the unit code is switched to the box.
        PolicyConProduct boxes = conProduct(cola, 2, "60.00");
        boxes.setUnitCode(box.path("unitCode").asText());
        asUser(() -> policyExecuteService.executePolicy("ORD3", new LinkedHashSet<>(List.of(boxes)), List.of(), tenantCode, customerCode));
        // executePolicy updates the passed line in place. It stays at 2 boxes, and 10 off over 2
        // boxes leaves 55 per box.
        assertEquals(2, boxes.getQuantity().doubleValue(), 0.001);
        assertEquals(55, boxes.getUnitPrice().doubleValue(), 0.01);
    }

    @Test
    void aTenPercentDiscountOf99_90Is9_99NotRoundedUpByFloatNoise() throws Exception {
        Spec cola = product("可乐", "9.99");
        String customerCode = customer("甲店");
        long start = System.currentTimeMillis() + 2500;
        ok(post("/v1/salePolicys", policy("FULL_DISCOUNT", "满五十九折", start, customerCode,
                List.of(ladder(1, var("thresholdAmount", 2, "50", 1), var("discountRate", 2, "0.9", 2))), cola)));
        waitFor(start);
        // 10 × 9.99 = 99.90, and a rate of 0.9 takes 9.99 off. compareTo ignores scale, so 9.990
        // also passes.
        assertEquals(0, preview(customerCode, line(cola, 10, "9.99")).path("totalDiscountAmount").decimalValue().compareTo(new BigDecimal("9.99")));
    }

    /** A 满百减十 policy of this tenant, executed for its own customer on its orders ORD4 and ORD5. */
    private void resultsOnOrders4And5() throws Exception {
        Spec cola = product("可乐", "5.00");
        String customerCode = customer("甲店");
        long start = System.currentTimeMillis() + 2500;
        ok(post("/v1/salePolicys", policy("FULL_REDUCTION", "满百减十", start, customerCode, reduceOver("100", "10"), cola)));
        waitFor(start);
        for (String order : List.of("ORD4", "ORD5")) {
            asUser(() -> policyExecuteService.executePolicy(order, new LinkedHashSet<>(List.of(conProduct(cola, 30, "5.00"))), List.of(), tenantCode, customerCode));
        }
    }

    @Test
    void anotherDealerRenumberingAndCancellingOrdersOfTheSameCodesLeavesThisDealersResults() throws Exception {
        // The first dealer's tenant and account are saved before switching to a new dealer.
        resultsOnOrders4And5();
        String firstTenant = tenantCode;
        String firstAccount = account;
        signInToNewTenant();
        openDealerTenant();
        // Resetting brand makes product() create a new brand, category and unit in the second
        // tenant.
        brand = null;
        resultsOnOrders4And5();
        // the second dealer's order ORD4 is audited (renumbered) and its order ORD5 cancelled
        asUser(() -> {
            salePolicyResultService.updateRelevanceCode("ORD4", "DH1");
            salePolicyResultService.disableByRelevanceCode("ORD5");
            return null;
        });
        // Restoring these fields makes the next asUser calls run as the first dealer again.
        tenantCode = firstTenant;
        account = firstAccount;
        for (String order : List.of("ORD4", "ORD5")) {
            // The first dealer's results for both order codes must still exist.
            assertFalse(asUser(() -> salePolicyResultProductsService.findByRelevanceCode(order)).isEmpty(), order);
        }
    }

    /**
     * Builds one order line for direct execution, with the subtotal being price times quantity,
     * for example 30 × 5.00 = 150.00.
     */
    private static PolicyConProduct conProduct(Spec spec, int quantity, String price) {
        PolicyConProduct product = new PolicyConProduct();
        product.setProductSpecificationCode(spec.specCode);
        product.setUnitCode(spec.unitCode);
        product.setQuantity(new BigDecimal(quantity));
        product.setUnitPrice(new BigDecimal(price));
        product.setSubtotalAmount(new BigDecimal(price).multiply(new BigDecimal(quantity)));
        return product;
    }

    /**
     * Builds the gift a caller sends for execution, given by specification, unit and quantity.
     */
    private static GiftInfo gift(Spec spec, int quantity) {
        GiftInfo gift = new GiftInfo();
        gift.setSpecificationCode(spec.specCode);
        gift.setUnitCode(spec.unitCode);
        gift.setQuantity(quantity);
        return gift;
    }
}
