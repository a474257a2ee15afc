/*
 * Builds the catalogue and customer fixtures that the policy tests need, through the application's
 * own REST endpoints and inside a dealer tenant that is opened before each test. product creates
 * one brand, one category and one bottle unit on its first call. Later calls in the same test
 * reuse them, so every product of a test shares that brand, and subclasses read the brand field
 * directly. product returns a Spec holding the codes that later cart lines, ledger postings and
 * policies refer to. customer returns a new customer's code, and line turns a Spec into a cart
 * line.
 */
package com.torvevio.empower.policy;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;

/** Brands, units, products and customers made over their modules' own endpoints, for the policy jobs. */
abstract class PolicyTestSupport extends JobTestBase {

    /**
     * Runs before every test, so each test works in its own freshly opened dealer tenant.
     */
    @BeforeEach
    void dealerTenant() throws Exception {
        openDealerTenant();
    }

    /** One product specification as the policies see it. */
    static final class Spec {
        /**
         * The fields are filled only by product(): id and productCode come from the create
         * response, the specification fields from the detail lookup, and the unit and brand fields
         * from the shared unit and brand.
         */
        String id;
        String productCode;
        String productName;
        String specCode;
        String specName;
        String unitCode;
        String unitName;
        String brandCode;
    }

    /**
     * These stay null until the first product() call and are set once after that. A test that
     * switches tenant has to reset brand to null, or the next product() reuses objects from the
     * old tenant.
     */
    protected JsonNode brand;
    protected JsonNode category;
    protected JsonNode unit;

    /** A product of one specification sold by the bottle at the given price, and in the other units given (brand, category and unit made on first use). */
    protected Spec product(String name, String price, Map<?, ?>... otherUnits) throws Exception {
        // Only the first call creates the brand and category, and their names take the first
        // product's name. The unit is the single basic unit that every product here is sold in.
        if (brand == null) {
            brand = ok(post("/v1/productBrand", Map.of("brandName", "品牌" + name)));
            category = ok(post("/v1/productCategory", Map.of("name", "分类" + name, "level", 0)));
            unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        }
        // The basic unit has conversion ratio 1 and sells at the given price. The same list is
        // sent both as the product's unit prices and as the prices of its one specification.
        Map<String, Object> unitPrice = Map.of("productUnit", Map.of("id", unit.path("id").asText()), "basicUnit", true, "allowPurchase", true,
                "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", price);
        // List.of is immutable, so the list is copied before any extra units are appended after
        // the basic one.
        List<Object> unitPrices = new ArrayList<>(List.of(unitPrice));
        unitPrices.addAll(List.of(otherUnits));
        // The product code is P plus the first 8 characters of a random UUID, so products made in
        // separate calls get separate codes.
        Map<String, Object> product = Map.of("productCode", "P" + UUID.randomUUID().toString().substring(0, 8), "productName", name, "shelfStatus", 1,
                "productBrand", Map.of("id", brand.path("id").asText()), "productCategory", Map.of("id", category.path("id").asText()),
                "productUnitAndPrices", unitPrices,
                "productSpecifications", List.of(Map.of("productSpecificationName", name + "500ml", "mainImagePath", "/img", "mainImageName", "a.png",
                        "productUnitSpecificationAndPrices", unitPrices)));
        JsonNode created = ok(post("/v1/product", product));
        // The specification code is generated by the server and missing from the create response,
        // so it is read from the detail view. get(0) is correct because exactly one specification
        // is sent.
        JsonNode spec = ok(get("/v1/productVo/findDetailsById", "id", created.path("id").asText())).path("productSpecifications").get(0);
        Spec result = new Spec();
        result.id = created.path("id").asText();
        result.productCode = created.path("productCode").asText();
        result.productName = name;
        result.specCode = spec.path("productSpecificationCode").asText();
        result.specName = spec.path("productSpecificationName").asText();
        // The unit fields always describe the basic bottle unit, even when extra units were
        // passed. A test that orders in another unit has to override the unit code itself.
        result.unitCode = unit.path("unitCode").asText();
        result.unitName = unit.path("unitName").asText();
        result.brandCode = brand.path("brandCode").asText();
        return result;
    }

    /** A customer of this tenant; returns its customer code. */
    protected String customer(String name) throws Exception {
        // Each customer gets its own new customer level, with rebate 100.
        JsonNode level = ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 100)));
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", name);
        // The phone is 139 plus the low 8 digits of nanoTime, zero-padded. For example, nanoTime
        // 12345678901 gives 45678901, and the phone becomes 13945678901. This gives separate
        // customers separate numbers.
        customer.put("phone", "139" + String.format("%08d", System.nanoTime() % 100_000_000));
        customer.put("contactPerson", "联系人");
        customer.put("warehouseCode", "CK001");
        customer.put("timeOfPayment", 1);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        // Map.of takes at most 10 pairs and the address needs 13. The first 9 go into a mutable
        // HashMap, and the other 4 are added with putAll.
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "收货人", "phone", "13800000000", "deliveryMethod", "3",
                "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市", "district", "510104"));
        address.putAll(Map.of("districtName", "锦江区", "address", "春熙路1号", "latitude", "30.65", "longitude", "104.08"));
        customer.put("deliveryInfos", List.of(address));
        return ok(post("/v1/customer", customer)).path("customerCode").asText();
    }

    /** A cart line of the given specification. */
    protected static Map<String, Object> line(Spec spec, int quantity, String price) {
        // The subtotal is the price times the quantity as a BigDecimal, so the price's scale is
        // kept: "5.00" times 30 gives 150.00.
        return Map.of("productSpecificationCode", spec.specCode, "unitCode", spec.unitCode, "quantity", quantity, "unitPrice", price,
                "subtotalAmount", new java.math.BigDecimal(price).multiply(new java.math.BigDecimal(quantity)));
    }
}
