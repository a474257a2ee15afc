/*
 * Drives the product REST endpoints through the request helpers inherited from JobTestBase, with
 * ok yielding a JSON body and refused yielding error text that is checked with contains. Before
 * each test, catalog opens a dealer tenant and creates a brand, a two-level category and the units
 * bottle and box. The response nodes are kept in fields, and product reads their ids to build a
 * full nested product payload. create posts that payload and re-reads it through
 * productVo/findDetailsById, so tests work with the stored shape, including generated ids and
 * codes. Tests address bottle and box by the fixed unit codes PU000001 and PU000002. Tests on the
 * flat cache poll until a change appears.
 */
package com.torvevio.empower.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 商品：维护（新建、明细、修改、上下架、删除）与各种查询
 */
class ProductJobTest extends JobTestBase {

    /**
     * Responses from catalog. product() needs their ids, and tests read their codes;
     * productTagsAreTheDealersOwn overwrites them when it reruns catalog for a second tenant.
     */
    JsonNode brand;
    JsonNode leaf;
    JsonNode bottle;
    JsonNode box;

    /**
     * Also called directly after signInToNewTenant, so the same fixture can be rebuilt inside
     * another tenant.
     */
    @BeforeEach
    void catalog() throws Exception {
        openDealerTenant();
        brand = ok(post("/v1/productBrand", Map.of("brandName", "品牌A")));
        JsonNode root = ok(post("/v1/productCategory", Map.of("name", "饮料", "level", 0)));
        // The category is created at level 1 under the root's generated code; its flatCode is
        // later used as a search condition and rebuilt when it moves.
        leaf = ok(post("/v1/productCategory", Map.of("name", "碳酸饮料", "level", 1, "parentCode", root.path("code").asText())));
        bottle = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        box = ok(post("/v1/productUnit", Map.of("unitName", "箱")));
    }

    /**
     * conversionRatio counts basic units per unit, so a box is 12 bottles. The basic unit is also
     * the default purchase unit, and every unit starts with reference purchase price 2.00.
     */
    static Map<String, Object> unitPrice(JsonNode unit, boolean basic, int ratio, String price) {
        return Map.of("productUnit", Map.of("id", unit.path("id").asText()), "basicUnit", basic, "allowPurchase", true,
                "defaultPurchase", basic, "conversionRatio", ratio, "referencePurchasePrice", "2.00", "sellingPrice", price);
    }

    /** 一个商品：一个规格（起订6瓶、限定120瓶），单位瓶（基本）和箱（12瓶），瓶有条形码 */
    Map<String, Object> product(String code, String name, String barCode) {
        // HashMap wraps the literal so tests can put an id or replace lists and remove
        // productFiles when turning it into an update. Unit prices are given both at product level
        // and per specification with the same values: bottle 3.00, box 36.00 = 3.00 × 12.
        Map<String, Object> product = new HashMap<>(Map.of("productCode", code, "productName", name, "shelfStatus", 1,
                "productBrand", Map.of("id", brand.path("id").asText()), "productCategory", Map.of("id", leaf.path("id").asText()),
                "productUnitAndPrices", List.of(unitPrice(bottle, true, 1, "3.00"), unitPrice(box, false, 12, "36.00")),
                "productSpecifications", List.of(Map.of("productSpecificationName", "500ml", "mainImagePath", "/img/p", "mainImageName", "p.png",
                        "minimumOrderQuantity", 6, "maximumOrderQuantity", 120,
                        "productBarCodeInfos", List.of(Map.of("unitCode", bottle.path("unitCode").asText(), "barCode", barCode)),
                        "productUnitSpecificationAndPrices", List.of(unitPrice(bottle, true, 1, "3.00"), unitPrice(box, false, 12, "36.00")))),
                "productFiles", List.of(Map.of("relativePath", "/img/p", "fileName", "p.png", "isMainImage", true, "sortIndex", 1)),
                "productMultipleSpecifications", List.of(Map.of("specKey", "容量", "specValue", "500ml")),
                "productDescription", Map.of("description", name + "的描述")));
        return product;
    }

    /**
     * Returns the detail view rather than the create response, so callers get specification ids
     * and codes, unit rows and image resource ids needed for updates.
     */
    JsonNode create(String code, String name, String barCode) throws Exception {
        String id = ok(post("/v1/product", product(code, name, barCode))).path("id").asText();
        return ok(get("/v1/productVo/findDetailsById", "id", id));
    }

    @Test
    void maintainsProducts() throws Exception {
        JsonNode cola = create("P001", "可乐", "6901234567890");
        create("P002", "雪碧", "6901234567891");
        // The category node holds the root, with the leaf under children, as the assertion message
        // says.
        assertEquals("碳酸饮料", cola.path("productCategory").path("children").get(0).path("name").asText(), "分类按根到叶展示");
        assertEquals(2, cola.path("productUnitAndPrices").size());
        assertEquals(1, cola.path("productSpecifications").size());
        assertEquals(2, cola.path("productImageStatus").asInt());
        assertEquals("可乐的描述", ok(get("/v1/productDescription/findDetailsByProduct", "productCode", "P001")).path("description").asText());
        assertTrue(refused(post("/v1/product", product("P001", "重复", "6901234567899"))).contains("商品编码已存在"));
        // A new product code with an existing barcode is refused as well, so barcodes are unique
        // across products, not just per product.
        assertTrue(refused(post("/v1/product", product("P003", "重复条码", "6901234567890"))).contains("已经存在"));

        // 修改：改名、箱价改为40，规格和单位按主键保留
        JsonNode spec = cola.path("productSpecifications").get(0);
        // Reusing the stored unit rows, specification id and code, image resource id and barcode
        // infos makes the update edit the existing specification;
        // updatingAProductCanDropASpecification shows what happens without them.
        Map<String, Object> update = product("P001", "可乐（新）", "6901234567890");
        update.put("id", cola.path("id").asText());
        update.put("productUnitAndPrices", cola.path("productUnitAndPrices"));
        update.put("productSpecifications", List.of(Map.of("id", spec.path("id").asText(), "productSpecificationCode", spec.path("productSpecificationCode").asText(),
                "productSpecificationName", "500ml", "mainImagePath", "/img/p", "mainImageName", "p.png",
                "productImageResource", Map.of("id", spec.path("productImageResource").path("id").asText()),
                "productBarCodeInfos", spec.path("productBarCodeInfos"),
                "productUnitSpecificationAndPrices", List.of(withPrice(cola, "PU000001", "3.00"), withPrice(cola, "PU000002", "40.00")))));
        update.remove("productFiles");
        ok(patch("/v1/product", update));
        JsonNode updated = ok(get("/v1/productVo/findDetailsByProductCode", "code", "P001"));
        assertEquals("可乐（新）", updated.path("productName").asText());
        assertEquals(spec.path("id").asText(), updated.path("productSpecifications").get(0).path("id").asText());
        // compareTo is used because BigDecimal.equals also compares scale, so 40 and 40.00 would
        // differ.
        assertEquals(0, new java.math.BigDecimal("40").compareTo(priceOf(updated, "PU000002")));

        // 下架后只在下架条件中出现
        ok(call(MockMvcRequestBuilders.patch("/v1/product/updateShelfStatus").param("shelfStatus", "2").param("productCode", "P001")));
        JsonNode down = ok(get("/v1/productVo/findByConditions", "shelfStatus", "2"));
        assertEquals(1, down.path("totalElements").asInt());
        assertEquals("P001", down.path("content").get(0).path("productCode").asText());
        // shelfStatus 3 is refused with a message naming the shelf status, so only values like 1
        // and 2 seen here are accepted.
        assertTrue(refused(call(MockMvcRequestBuilders.patch("/v1/product/updateShelfStatus").param("shelfStatus", "3").param("productCode", "P001"))).contains("上架状态"));

        ok(delete("/v1/product/" + cola.path("id").asText()));
        assertTrue(ok(get("/v1/product/findByProductCode", "productCode", "P001")).isNull());
        // One product remains: P002 from the start of the test.
        assertEquals(1, ok(get("/v1/productVo/findByConditions")).path("totalElements").asInt());
    }

    /**
     * Copies the stored row for unitCode, keeping its id so the update edits that row, and sets a
     * new selling price. The basic flag doubles as defaultPurchase, matching unitPrice. An unknown
     * code throws AssertionError with the code, failing the test.
     */
    static Map<String, Object> withPrice(JsonNode productVo, String unitCode, String price) {
        for (JsonNode up : productVo.path("productUnitSpecificationAndPrices")) {
            if (unitCode.equals(up.path("productUnit").path("unitCode").asText())) {
                Map<String, Object> row = new HashMap<>(Map.of("id", up.path("id").asText(), "productUnit", Map.of("id", up.path("productUnit").path("id").asText()),
                        "basicUnit", up.path("basicUnit").asBoolean(), "allowPurchase", true, "defaultPurchase", up.path("basicUnit").asBoolean(),
                        "conversionRatio", up.path("conversionRatio").asText(), "referencePurchasePrice", "2.00"));
                row.put("sellingPrice", price);
                return row;
            }
        }
        throw new AssertionError(unitCode);
    }

    /**
     * Looks up the row by unit code in the same way as withPrice and returns the selling price as
     * BigDecimal for scale-independent comparison.
     */
    static java.math.BigDecimal priceOf(JsonNode productVo, String unitCode) {
        for (JsonNode up : productVo.path("productUnitSpecificationAndPrices")) {
            if (unitCode.equals(up.path("productUnit").path("unitCode").asText())) {
                return up.path("sellingPrice").decimalValue();
            }
        }
        throw new AssertionError(unitCode);
    }

    @Test
    void searchesProductsAndSpecifications() throws Exception {
        JsonNode cola = create("P001", "可乐", "6901234567890");
        create("P002", "雪碧", "6901234567891");
        String specCode = cola.path("productSpecifications").get(0).path("productSpecificationCode").asText();
        assertEquals(2, ok(get("/v1/productVo/findByConditions", "categoryFlatCode", leaf.path("flatCode").asText())).path("totalElements").asInt());
        // The productCode condition with 雪 finds only 雪碧, so that condition also matches names.
        assertEquals(1, ok(get("/v1/productVo/findByConditions", "productCode", "雪")).path("totalElements").asInt());
        assertEquals("P001", ok(get("/v1/productVo/findByBarCode", "barCode", "6901234567890")).path("productCode").asText());
        assertEquals("P001", ok(get("/v1/productVo/findBySpecificationCodes", "specificationCodes", specCode)).get(0).path("productCode").asText());
        JsonNode specs = ok(get("/v1/productSpecificationVo/findByConditions", "productCode", "可乐"));
        assertEquals(1, specs.path("totalElements").asInt());
        assertEquals(specCode, specs.path("content").get(0).path("productSpecificationCode").asText());
        // Two codes, one specification per created product.
        assertEquals(2, ok(get("/v1/productSpecificationVo/findAllSpecificationCode")).size());
        JsonNode pairs = ok(get("/v1/productSpecificationVo/findSpecAndBasicUnitByBrandCodeList", "brandCodeList", brand.path("brandCode").asText()));
        // The result maps each specification code to its basic unit code; findValue finds the
        // entry under specCode anywhere in the tree.
        assertEquals(bottle.path("unitCode").asText(), pairs.findValue(specCode).asText());
    }

    @Test
    void pricesForCustomersAndBatchAdjustment() throws Exception {
        JsonNode cola = create("P001", "可乐", "6901234567890");
        String specId = cola.path("productSpecifications").get(0).path("id").asText();
        // 客户C1的订货价：瓶2.50（箱沿用销售价）
        ok(post("/v1/productSpecification/updateCustomerPrice", Map.of("id", specId, "productPricings", List.of(Map.of(
                "customerCode", "C1", "customerName", "客户一", "customerLevel", "L1", "levelName", "一级", "isCustomerCode", true,
                "productPricingUnitSpecifications", List.of(Map.of("unitCode", "PU000001", "unitName", "瓶", "orderPrice", "2.50")))))));
        // C2 has no customer price, so its bottle gets the 3.0 selling price. The expected string
        // joins C1's bottle and box with only C2's bottle, which split(" ")[0] takes.
        assertEquals("2.5 36.0 3.0", finalPrices("C1") + " " + finalPrices("C2").split(" ")[0]);
        assertEquals("3.0", ok(get("/v1/productAction/findProductSellingPrice", "productCodeList", "P001")).get(0).path("sellingPrice").asText());

        // 销售价按比例加10%：瓶3.30、箱按换算比例39.60；客户订货价同加基本价的10%：2.80
        ok(post("/v1/productSpecification/updatePriceBatch", Map.of("spcificationId", List.of(specId), "priceType", 1, "adjustType", 2,
                "adjustMoney", "0.1", "updateCustomerPrice", true)));
        assertEquals("2.8 39.6", finalPrices("C1"));
        assertEquals("3.3 39.6", finalPrices("C2"));
        // Only logs of the current tenantCode are counted, so rows in the repository from other
        // tenants do not affect the total of three.
        assertEquals(3, priceModifyLogs.findAll().stream().filter(log -> tenantCode.equals(log.getTenantCode())).count(), "两个单位价与一个客户订货价各记一条");
        // 参考进货价按金额减0.5：瓶1.50，箱18.00；减到0以下被拒绝
        ok(post("/v1/productSpecification/updatePriceBatch", Map.of("spcificationId", List.of(specId), "priceType", 2, "adjustType", 3, "adjustMoney", "0.5", "updateCustomerPrice", false)));
        JsonNode prices = ok(get("/v1/productVo/findDetailsById", "id", cola.path("id").asText()));
        // referencePriceOf returns a double, so + "" gives Double.toString forms such as 1.5 and
        // 18.0.
        assertEquals("1.5", referencePriceOf(prices, "PU000001") + "");
        assertEquals("18.0", referencePriceOf(prices, "PU000002") + "");
        // Selling price 3.30 minus 5 is not above 0, so the whole batch is refused.
        assertTrue(refused(post("/v1/productSpecification/updatePriceBatch", Map.of("spcificationId", List.of(specId), "priceType", 1, "adjustType", 3,
                "adjustMoney", "5", "updateCustomerPrice", false))).contains("调整后金额不能小于等于0"));
    }

    @Autowired
    com.torvevio.empower.business.product.repository.ProductPriceModifyLogRepository priceModifyLogs;

    /** 客户的最终价：瓶、箱 */
    String finalPrices(String customerCode) throws Exception {
        Map<String, String> byUnit = new HashMap<>();
        for (JsonNode dto : ok(post("/v1/productAction/findProductFinalPrice", List.of(Map.of("customerCode", customerCode, "productCode", "P001"))))) {
            byUnit.put(dto.path("unitCode").asText(), dto.path("afterDiscountPrice").asText());
        }
        return byUnit.get("PU000001") + " " + byUnit.get("PU000002");
    }

    /**
     * Same lookup as priceOf, but returns the reference purchase price as a double.
     */
    static double referencePriceOf(JsonNode productVo, String unitCode) {
        for (JsonNode up : productVo.path("productUnitSpecificationAndPrices")) {
            if (unitCode.equals(up.path("productUnit").path("unitCode").asText())) {
                return up.path("referencePurchasePrice").asDouble();
            }
        }
        throw new AssertionError(unitCode);
    }

    @Test
    void convertsUnitsAndLimitsOrderQuantities() throws Exception {
        String specCode = create("P001", "可乐", "6901234567890").path("productSpecifications").get(0).path("productSpecificationCode").asText();
        assertEquals(12, ok(get("/v1/productSpecificationVo/findConvertRate", "specificationCode", specCode, "unitCode", "PU000002")).asInt());
        assertTrue(ok(get("/v1/productAction/validityUnitCode", "productCode", "P001", "unitCode", "PU000002")).asBoolean());
        // 起订6瓶、限定120瓶（按基本单位换算）
        ok(patch("/v1/productSpecificationVo/validateOrderQuantity", List.of(order(specCode, "PU000002", 10), order(specCode, "PU000001", 6))));
        assertTrue(refused(patch("/v1/productSpecificationVo/validateOrderQuantity", List.of(order(specCode, "PU000001", 5)))).contains("少于起订量6"));
        // 11 boxes = 132 bottles exceeds 120.
        assertTrue(refused(patch("/v1/productSpecificationVo/validateOrderQuantity", List.of(order(specCode, "PU000002", 11)))).contains("超过限定量120"));
        assertTrue(refused(patch("/v1/productSpecificationVo/validateOrderQuantity", List.of(order(specCode, "PU999999", 1)))).contains("不存在"));
        // An unknown specification code fails before the unit is checked, with a different message
        // from the unknown unit above.
        assertTrue(refused(patch("/v1/productSpecificationVo/validateOrderQuantity", List.of(order("PS999999", "PU000001", 6)))).contains("数据库中不存在"));
    }

    static Map<String, Object> order(String specCode, String unitCode, int quantity) {
        return Map.of("productSpecificationCode", specCode, "unitCode", unitCode, "orderQuantity", quantity);
    }

    @Test
    void keepsCategoryTreesWithinTheirLevels() throws Exception {
        JsonNode third = ok(post("/v1/productCategory", Map.of("name", "可乐类", "level", 2, "parentCode", leaf.path("code").asText())));
        // Category levels run from 0 to 2, so level 3 is refused.
        assertTrue(refused(post("/v1/productCategory", Map.of("name", "第四级", "level", 3, "parentCode", third.path("code").asText()))).contains("层级只有【3】级"));
        // A level-2 node cannot take children even when the new node claims level 2.
        assertTrue(refused(post("/v1/productCategory", Map.of("name", "挂在末级下", "level", 2, "parentCode", third.path("code").asText()))).contains("末位节点不允许再添加下级节点"));
        assertTrue(refused(post("/v1/productCategory", Map.of("name", "饮料", "level", 0))).contains("分类名称已存在"));
        // saveBatch takes a nested tree without levels or parent codes and stores all three
        // levels.
        ok(post("/v1/productCategory/saveBatch", List.of(Map.of("name", "零食", "children", List.of(Map.of("name", "薯片", "children", List.of(Map.of("name", "原味"))))))));
        JsonNode tree = ok(get("/v1/productCategoryVo/findStructureTree"));
        assertEquals("零食 饮料", tree.get(0).path("name").asText() + " " + tree.get(1).path("name").asText(), "顶级分类新建的在前");
        assertEquals("原味", tree.get(0).path("children").get(0).path("children").get(0).path("name").asText());
        assertEquals("可乐类", tree.get(1).path("children").get(0).path("children").get(0).path("name").asText());
        // 展示分类只有两级
        JsonNode show = ok(post("/v1/productShowCategory", Map.of("name", "热卖", "level", 0)));
        JsonNode showChild = ok(post("/v1/productShowCategory", Map.of("name", "夏季热卖", "level", 1, "parentCode", show.path("code").asText())));
        // Show categories stop at two levels, 0 and 1.
        assertTrue(refused(post("/v1/productShowCategory", Map.of("name", "第三级", "level", 2, "parentCode", showChild.path("code").asText()))).contains("层级只有【2】级"));
        assertEquals("夏季热卖", ok(get("/v1/productShowCategory/findStructureTree")).get(0).path("children").get(0).path("name").asText());
    }

    @Test
    void keepsBarCodesUniqueWithinTheTenant() throws Exception {
        String specId = create("P001", "可乐", "6901234567890").path("productSpecifications").get(0).path("id").asText();
        Map<String, Object> spec = Map.of("id", specId);
        // A 12-digit barcode is refused; the message asks for 13 digits.
        assertTrue(refused(post("/v1/productBarCodeInfo", Map.of("unitCode", "PU000002", "barCode", "690123456789", "productSpecification", spec))).contains("13位数字"));
        assertTrue(refused(post("/v1/productBarCodeInfo", Map.of("unitCode", "PU000002", "barCode", "6901234567890", "productSpecification", spec))).contains("已经存在"));
        // A second barcode on the same specification for the box unit is accepted and resolves to
        // the same product.
        ok(post("/v1/productBarCodeInfo", Map.of("unitCode", "PU000002", "barCode", "6901234567906", "productSpecification", spec)));
        assertEquals("P001", ok(get("/v1/productVo/findByBarCode", "barCode", "6901234567906")).path("productCode").asText());
    }

    @Test
    void flatCacheFollowsProductChanges() throws Exception {
        create("P001", "可乐", "6901234567890");
        assertEquals(1, ok(get("/v1/productVo/findUnitByProductCodeList", "productCodes", "P001")).get(0).path("shelfStatus").asInt());
        // PS000001 is taken as the code of the only specification created here.
        assertEquals("PU000001", ok(get("/v1/productUnitAndPrice/findBasicBySpecificationCode", "specificationCode", "PS000001")).path("unitCode").asText());
        ok(call(MockMvcRequestBuilders.put("/v1/product/updateShelfStatus").param("shelfStatus", "2").param("productCode", "P001")));
        // Polls up to 50 times at 100 ms, about 5 seconds, and stops as soon as status 2 shows up.
        // If it never does, the assertion after the loop fails.
        int shelfStatus = 1;
        for (int i = 0; i < 50 && shelfStatus != 2; i++) {
            Thread.sleep(100);
            shelfStatus = ok(get("/v1/productVo/findUnitByProductCodeList", "productCodes", "P001")).get(0).path("shelfStatus").asInt();
        }
        assertEquals(2, shelfStatus, "刷新通知后缓存重新读取商品");
    }

    @Test
    void looksUpTheSaasProductLibraryByBarCode() throws Exception {
        // Seeds the stub of the external product library that findSaasProductByBarCode queries.
        ok(post("/stubs/saas/v1/product", Map.of("barCode", "6900000000001", "productName", "雪碧", "brandName", "品牌B")));
        JsonNode saas = ok(get("/v1/productVo/findSaasProductByBarCode", "barCode", "6900000000001"));
        assertEquals("雪碧 品牌B", saas.path("productName").asText() + " " + saas.path("brandName").asText());
        // A barcode the stub does not hold yields a JSON null rather than an error.
        assertTrue(ok(get("/v1/productVo/findSaasProductByBarCode", "barCode", "6900000000002")).isNull());
    }

    @Test
    void maintainsBrandsTagsAndUnits() throws Exception {
        JsonNode second = ok(post("/v1/productBrand", Map.of("brandName", "品牌B")));
        // Replaces characters 2 to 6 with zeros, so only the PB prefix and the characters from
        // index 7 on are compared; a code of PB000002 passes as PB + 00000 + 2.
        assertEquals("PB000002", second.path("brandCode").asText().substring(0, 2) + "00000" + second.path("brandCode").asText().substring(7));
        assertTrue(refused(post("/v1/productBrand", Map.of("brandName", "品牌A"))).contains("品牌名称已存在"));
        JsonNode byCodes = ok(get("/v1/productBrand/findByCodeList", "codeList", second.path("brandCode").asText() + "," + brand.path("brandCode").asText()));
        // Results follow the order of codeList, where the second brand comes first.
        assertEquals("品牌B 品牌A", byCodes.get(0).path("brandName").asText() + " " + byCodes.get(1).path("brandName").asText());
        assertEquals(1, ok(get("/v1/productBrandVo/findByConditions", "brandName", "B")).path("totalElements").asInt());
        create("P001", "可乐", "6901234567890");
        // The brand used by P001 cannot be deleted, but the unused second brand can.
        assertTrue(refused(delete("/v1/productBrand/" + brand.path("id").asText())).contains("已绑定商品"));
        ok(delete("/v1/productBrand/" + second.path("id").asText()));
        ok(call(MockMvcRequestBuilders.patch("/v1/productUnit/enables").param("ids", box.path("id").asText())));
        assertEquals("箱", ok(get("/v1/productUnit/findByEnable")).get(0).path("unitName").asText());
        JsonNode tag = ok(post("/v1/productTag", Map.of("tagName", "新品", "level", 0)));
        assertEquals("新品", ok(get("/v1/productTag/findByConditions", "tagName", "新")).path("content").get(0).path("tagName").asText());
        assertTrue(tag.path("tagCode").asText().startsWith("PT"));
    }

    @Test
    void multipleSpecificationsMadeDirectlyBelongToTheDealer() throws Exception {
        String productId = create("P001", "可乐", "6901234567890").path("id").asText();
        Map<String, Object> lemon = new HashMap<>(Map.of("specKey", "口味", "specValue", "柠檬", "product", Map.of("id", productId)));
        lemon.put("id", ok(post("/v1/productMultipleSpecification", lemon)).path("id").asText());
        // Two entries: the 容量 entry from product() plus the new one.
        assertEquals(2, ok(get("/v1/productMultipleSpecification/findDetailsByProduct", "product", productId)).size());
        lemon.put("specValue", "橙子");
        assertEquals("橙子", ok(patch("/v1/productMultipleSpecification", lemon)).path("specValue").asText());
        ok(delete("/v1/productMultipleSpecification/" + lemon.get("id")));
        JsonNode left = ok(get("/v1/productMultipleSpecification/findDetailsByProduct", "product", productId));
        // Deleting the added entry leaves the original 容量 entry.
        assertEquals("1 容量", left.size() + " " + left.get(0).path("specKey").asText());
    }

    @Test
    void productTagsAreTheDealersOwn() throws Exception {
        // Each pass creates P002 with its own 新品 tag; the second pass first moves to a new tenant
        // and rebuilds the fixture there.
        for (int dealer = 0; dealer < 2; dealer++) {
            if (dealer == 1) {
                signInToNewTenant();
                catalog();
            }
            Map<String, Object> tagged = product("P002", "雪碧", "6901234567891");
            tagged.put("tags", List.of(Map.of("id", ok(post("/v1/productTag", Map.of("tagName", "新品", "level", 0))).path("id").asText())));
            ok(post("/v1/product", tagged));
        }
        JsonNode tags = ok(get("/v1/productTag/findDetailsByProducts", "products", "P002"));
        assertEquals(1, tags.size());
        // Only the tag of the tenant current at the end is returned, although both tenants tagged
        // a P002.
        assertEquals(tenantCode, tags.get(0).path("tenantCode").asText());
    }

    @Test
    void flatCacheFollowsPriceChanges() throws Exception {
        String specId = create("P001", "可乐", "6901234567890").path("productSpecifications").get(0).path("id").asText();
        // The predicate true returns the first read at once, which checks that the cache holds the
        // product before any change.
        assertEquals("3.0", flatBottlePrice(awaitFlat(flat -> true)), "缓存已载入");
        ok(post("/v1/productSpecification/updatePriceBatch", Map.of("spcificationId", List.of(specId), "priceType", 1, "adjustType", 2,
                "adjustMoney", "0.1", "updateCustomerPrice", false)));
        // Waits until the bottle price moves off 3.0; 3.00 × 1.1 gives 3.3.
        assertEquals("3.3", flatBottlePrice(awaitFlat(flat -> !"3.0".equals(flatBottlePrice(flat)))));
        ok(post("/v1/productSpecification/updateCustomerPrice", bottlePriceForC1(specId)));
        assertEquals("C1", awaitFlat(flat -> flat.path("productPricings").size() > 0).path("productPricings").path(0).path("customerCode").asText());
    }

    static String flatBottlePrice(JsonNode flat) {
        // Flat rows are keyed by specification code followed by unit code, here PS000001 and
        // PU000001.
        return flat.path("productUnitSpecificationAndPriceFlatDtoMap").path("PS000001PU000001").path("sellingPrice").asText();
    }

    /** 缓存中的P001，等到刷新通知生效（最多5秒） */
    JsonNode awaitFlat(java.util.function.Predicate<JsonNode> done) throws Exception {
        JsonNode flat = ok(get("/v1/productVo/findUnitByProductCodeList", "productCodes", "P001")).get(0);
        for (int i = 0; i < 50 && !done.test(flat); i++) {
            Thread.sleep(100);
            flat = ok(get("/v1/productVo/findUnitByProductCodeList", "productCodes", "P001")).get(0);
        }
        return flat;
    }

    /** 客户C1的订货价：瓶2.50 */
    static Map<String, Object> bottlePriceForC1(String specId) {
        return Map.of("id", specId, "productPricings", List.of(Map.of("customerCode", "C1", "customerName", "客户一", "customerLevel", "L1",
                "levelName", "一级", "isCustomerCode", true,
                "productPricingUnitSpecifications", List.of(Map.of("unitCode", "PU000001", "unitName", "瓶", "orderPrice", "2.50")))));
    }

    @Test
    void deletesProductsWithTheirCustomerPrices() throws Exception {
        String colaId = create("P001", "可乐", "6901234567890").path("id").asText();
        JsonNode sprite = create("P002", "雪碧", "6901234567891");
        // 可乐：只对商品本身的客户定价；雪碧：规格上的客户定价
        ok(post("/v1/productPricing", Map.of("customerCode", "C1", "customerName", "客户一", "customerLevel", "L1", "levelName", "一级",
                "isCustomerCode", true, "product", Map.of("id", colaId))));
        ok(post("/v1/productSpecification/updateCustomerPrice", bottlePriceForC1(sprite.path("productSpecifications").get(0).path("id").asText())));
        // Two pricings for C1: one on the product itself, one through the specification.
        assertEquals(2, ok(get("/v1/productPricing/findDetailsByCustomerCode", "customerCode", "C1")).size());
        ok(delete("/v1/product/" + colaId));
        ok(delete("/v1/product/" + sprite.path("id").asText()));
        assertEquals(0, ok(get("/v1/productVo/findByConditions")).path("totalElements").asInt());
        // Deleting both products also removes both kinds of pricing.
        assertEquals(0, ok(get("/v1/productPricing/findDetailsByCustomerCode", "customerCode", "C1")).size());
    }

    @Test
    void deletesASpecificationWithItsLines() throws Exception {
        JsonNode cola = create("P001", "可乐", "6901234567890");
        String specId = cola.path("productSpecifications").get(0).path("id").asText();
        ok(post("/v1/productBarCodeInfo", Map.of("unitCode", "PU000002", "barCode", "6901234567906", "productSpecification", Map.of("id", specId))));
        ok(post("/v1/productSpecification/updateCustomerPrice", bottlePriceForC1(specId)));
        ok(delete("/v1/productSpecification/" + specId));
        JsonNode left = ok(get("/v1/productVo/findDetailsById", "id", cola.path("id").asText()));
        // The sum is zero only if both the specifications and their unit price rows are gone.
        assertEquals(0, left.path("productSpecifications").size() + left.path("productUnitSpecificationAndPrices").size());
        assertTrue(ok(get("/v1/productVo/findByBarCode", "barCode", "6901234567906")).isNull());
    }

    @Test
    void updatingAProductCanDropASpecification() throws Exception {
        JsonNode cola = create("P001", "可乐", "6901234567890");
        // This payload's specification has no id, so the stored one is replaced. Exactly one
        // remains, and it carries the new barcode.
        Map<String, Object> update = product("P001", "可乐", "6901234567892");
        update.put("id", cola.path("id").asText());
        update.put("productUnitAndPrices", cola.path("productUnitAndPrices"));
        update.remove("productFiles");
        ok(patch("/v1/product", update));
        JsonNode specs = ok(get("/v1/productVo/findDetailsById", "id", cola.path("id").asText())).path("productSpecifications");
        assertEquals("1 6901234567892", specs.size() + " " + specs.get(0).path("productBarCodeInfos").get(0).path("barCode").asText());
    }

    @Test
    void updatesTheNamesOfACustomerPricing() throws Exception {
        String colaId = create("P001", "可乐", "6901234567890").path("id").asText();
        Map<String, Object> pricing = new HashMap<>(Map.of("customerCode", "C1", "customerName", "客户一", "customerLevel", "L1", "levelName", "一级",
                "isCustomerCode", true, "product", Map.of("id", colaId)));
        pricing.put("id", ok(post("/v1/productPricing", pricing)).path("id").asText());
        pricing.put("customerName", "客户一（新）");
        pricing.put("levelName", "二级");
        // The patch sends the full pricing, including its id, with two changed names.
        ok(patch("/v1/productPricing", pricing));
        JsonNode stored = ok(get("/v1/productPricing/findDetailsById", "id", pricing.get("id")));
        assertEquals("客户一（新） 二级", stored.path("customerName").asText() + " " + stored.path("levelName").asText());
    }

    @Test
    void movingACategoryRebuildsItsFlatCodes() throws Exception {
        JsonNode third = ok(post("/v1/productCategory", Map.of("name", "可乐类", "level", 2, "parentCode", leaf.path("code").asText())));
        JsonNode snacks = ok(post("/v1/productCategory", Map.of("name", "零食", "level", 0)));
        // Moves the leaf under snacks while sending its old flatCode; the stored value is
        // recomputed from the new parent.
        ok(patch("/v1/productCategory", Map.of("id", leaf.path("id").asText(), "name", "碳酸饮料", "code", leaf.path("code").asText(), "level", 1,
                "parentCode", snacks.path("code").asText(), "flatCode", leaf.path("flatCode").asText())));
        String flatCode = snacks.path("code").asText() + leaf.path("code").asText();
        assertEquals(flatCode, ok(get("/v1/productCategory/findDetailsById", "id", leaf.path("id").asText())).path("flatCode").asText());
        // The child's flatCode is rebuilt too: new parent path plus its own code.
        assertEquals(flatCode + third.path("code").asText(), ok(get("/v1/productCategory/findDetailsById", "id", third.path("id").asText())).path("flatCode").asText());
    }
}
