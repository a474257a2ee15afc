/*
 * Test helpers that build real data for the buyable-list tests by posting to the product, customer
 * and buyable endpoints of the running program, inside a fresh dealer tenant. product returns the
 * server-assigned codes that tests put into buyable lists. customer and customerData create
 * customers that carry such lists, and buyableCodes reads back what a customer may buy.
 */
package com.torvevio.empower.allowable;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.BeforeEach;

/** Products and customers made over the product and customer modules' own endpoints. */
abstract class AllowableTestSupport extends JobTestBase {

    /**
     * JUnit runs a superclass's before-each methods first, so signInToFirstTenant has already set
     * tenantCode and account when this opens the tenant as a dealer.
     */
    @BeforeEach
    void dealerTenant() throws Exception {
        openDealerTenant();
    }

    /**
     * One price line serves both the product and each specification: the basic unit with
     * conversion ratio 1, allowed and chosen for purchase, bought at 1.00 and sold at 3.00.
     */
    private static Map<String, Object> unitPrice(String unitId) {
        return Map.of("productUnit", Map.of("id", unitId), "basicUnit", true, "allowPurchase", true, "defaultPurchase", true,
                "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", "3.00");
    }

    /** A product on shelf with one specification per name (bar codes 6901234567801, ...02, ...); answers name → specification code, "id" and "unit" (code). */
    protected Map<String, String> product(String productCode, String... specificationNames) throws Exception {
        String brandId = ok(post("/v1/productBrand", Map.of("brandName", "品牌" + productCode))).path("id").asText();
        String categoryId = ok(post("/v1/productCategory", Map.of("name", "分类" + productCode, "level", 0))).path("id").asText();
        JsonNode unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶" + productCode)));
        String unitId = unit.path("id").asText();
        List<Map<String, Object>> specifications = new ArrayList<>();
        for (String name : specificationNames) {
            // Bar codes number the specifications in the given order with two digits: the first
            // gets 6901234567801, the second 6901234567802; from the hundredth on, the number
            // grows a digit.
            String barCode = String.format("69012345678%02d", specifications.size() + 1);
            specifications.add(Map.of("productSpecificationName", name, "mainImagePath", "/img", "mainImageName", "a.png",
                    "productBarCodeInfos", List.of(Map.of("unitCode", unit.path("unitCode").asText(), "barCode", barCode)),
                    "productUnitSpecificationAndPrices", List.of(unitPrice(unitId))));
        }
        Map<String, Object> product = Map.of("productCode", productCode, "productName", "商品" + productCode, "shelfStatus", 1,
                "productBrand", Map.of("id", brandId), "productCategory", Map.of("id", categoryId),
                "productUnitAndPrices", List.of(unitPrice(unitId)), "productSpecifications", specifications);
        String id = ok(post("/v1/product", product)).path("id").asText();
        // The map mixes the keys id and unit with specification names, so a specification named id
        // or unit would overwrite them; insertion order keeps id and unit first.
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("id", id);
        codes.put("unit", unit.path("unitCode").asText());
        // Specification codes are assigned by the server, so they are read back from the product
        // details and keyed by specification name.
        for (JsonNode specification : ok(get("/v1/productVo/findDetailsById", "id", id)).path("productSpecifications")) {
            codes.put(specification.path("productSpecificationName").asText(), specification.path("productSpecificationCode").asText());
        }
        return codes;
    }

    /** What the customer endpoints take for a customer of a new level, with the buyable list given (or none). */
    protected Map<String, Object> customerData(String name, String phone, Map<String, Object> customerBuyable) throws Exception {
        JsonNode level = ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 95)));
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", name);
        customer.put("phone", phone);
        customer.put("contactPerson", "联系人" + name);
        customer.put("warehouseCode", "CK001");
        customer.put("timeOfPayment", 1);
        customer.put("selfOrderingAllowed", true);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        // A null customerBuyable leaves the customer without a list; the tests expect such a
        // customer to be able to buy nothing.
        customer.put("customerBuyable", customerBuyable);
        // Map.of takes at most ten pairs, so the sixteen address fields go in two parts into a
        // mutable HashMap, which also lets tests add the address id for an update.
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "收货人" + name, "phone", phone,
                "deliveryMethod", "3", "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "address", "春熙路1号", "latitude", "30.65", "longitude", "104.08"));
        customer.put("deliveryInfos", List.of(address));
        return customer;
    }

    /** A new customer's code. */
    protected String customer(String name, String phone, Map<String, Object> customerBuyable) throws Exception {
        return ok(post("/v1/customer", customerData(name, phone, customerBuyable))).path("customerCode").asText();
    }

    /**
     * Each code becomes a type 1 (specification) entry; buyable true makes a white list of what
     * may be bought, false a black list of what may not.
     */
    protected static Map<String, Object> buyable(boolean buyable, String... specificationCodes) {
        List<Map<String, Object>> products = new ArrayList<>();
        for (String code : specificationCodes) {
            products.add(Map.of("type", 1, "code", code, "name", "规格" + code));
        }
        return Map.of("buyable", buyable, "products", products);
    }

    /** The specification codes the customer may buy. */
    protected Set<String> buyableCodes(String customerCode) throws Exception {
        Set<String> codes = new TreeSet<>();
        ok(get("/v1/customerBuyableProduct/findSpecificationsByCustomerCode", "customerCode", customerCode)).forEach(c -> codes.add(c.asText()));
        return codes;
    }
}
