/*
 * Shared setup and helpers for the warehouse tests. Before each test it opens a dealer tenant,
 * whose warehouse code becomes virtualCode, and creates a bottle unit and a box unit whose ids and
 * codes the helpers below use. Products are built with the bottle as base unit and a box worth 12
 * bottles. Stock is booked in through the complete-on-create inbound endpoint and read back as an
 * "inventory/preempted/usable" string. The unit fields are only set by dealerTenant, so product,
 * line and stock calls must come after it has run.
 */
package com.torvevio.empower.warehouse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.JobTestBase;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * A dealer tenant made over /v1/tenantInfo (its default warehouse comes from the tenant-init event),
 * products with a bottle (base unit) and a box of 12, and stock booked in over the warehouse endpoints.
 */
abstract class WarehouseTestSupport extends JobTestBase {

    /**
     * Unit id of the bottle; it is referred to by id inside product unit prices.
     */
    protected String bottle;
    protected String box;
    /**
     * Unit code of the bottle, used on order lines and bar codes.
     */
    protected String bottleCode;
    protected String boxCode;
    /**
     * Code of the tenant's default warehouse; it doubles as the marker that setup has already run.
     */
    protected String virtualCode;

    @BeforeEach
    void dealerTenant() throws Exception {
        // Once the warehouse code is set, setup is skipped, so the tenant and units are made only
        // once for this instance.
        if (virtualCode != null) {
            return;
        }
        virtualCode = openDealerTenant().path("warehouseCode").asText();
        JsonNode bottleUnit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        JsonNode boxUnit = ok(post("/v1/productUnit", Map.of("unitName", "箱")));
        bottle = bottleUnit.path("id").asText();
        box = boxUnit.path("id").asText();
        bottleCode = bottleUnit.path("unitCode").asText();
        boxCode = boxUnit.path("unitCode").asText();
    }

    /** Changes the tenant's settings (over /v1/tenantSetting); answers the save. */
    protected JsonNode settings(Map<String, Object> changes) throws Exception {
        // The whole current setting is fetched and only the given keys are overwritten, so fields
        // the caller does not name keep their saved values.
        ObjectNode setting = (ObjectNode) ok(get("/v1/tenantSetting/findByTenantCode"));
        changes.forEach((key, value) -> setting.set(key, objectMapper.valueToTree(value)));
        // The post response is returned unchecked, letting callers expect either success or a
        // refusal.
        return post("/v1/tenantSetting", setting);
    }

    private Map<String, Object> unitPrice(String unitId, boolean basic, int ratio) {
        // The base unit has ratio 1 and is the default purchase unit; the box has ratio 12 and a
        // selling price of 36.00, which is 12 × 3.00.
        return Map.of("productUnit", Map.of("id", unitId), "basicUnit", basic, "allowPurchase", true, "defaultPurchase", basic,
                "conversionRatio", ratio, "referencePurchasePrice", "1.50", "sellingPrice", basic ? "3.00" : "36.00");
    }

    /** A product with one specification sold by the bottle (with a 13-digit bar code) and by the box of 12; answers its specification (with productId). */
    protected JsonNode product(String code) throws Exception {
        // A brand and category named after the code are made for each product.
        String brandId = ok(post("/v1/productBrand", Map.of("brandName", "品牌" + code))).path("id").asText();
        String categoryId = ok(post("/v1/productCategory", Map.of("name", "分类" + code, "level", 0))).path("id").asText();
        List<Map<String, Object>> units = List.of(unitPrice(bottle, true, 1), unitPrice(box, false, 12));
        Map<String, Object> product = Map.of("productCode", code, "productName", "商品" + code, "shelfStatus", 1,
                "productBrand", Map.of("id", brandId), "productCategory", Map.of("id", categoryId), "productUnitAndPrices", units,
                "productSpecifications", List.of(Map.of("productSpecificationName", "规格" + code, "mainImagePath", "/img", "mainImageName", code + ".png",
                        "productBarCodeInfos", List.of(Map.of("unitCode", bottleCode, "barCode", String.format("69%011d", (long) (Math.random() * 1e11)))),
                        "productUnitSpecificationAndPrices", units)));
        String id = ok(post("/v1/product", product)).path("id").asText();
        // The saved product is read back through its detail view to get the generated
        // specification code and bar code infos.
        ObjectNode specification = (ObjectNode) ok(get("/v1/productVo/findDetailsById", "id", id)).path("productSpecifications").get(0);
        // ObjectNode.put returns the node itself, so the specification is answered with productId
        // added.
        return specification.put("productId", id);
    }

    protected static Map<String, Object> line(String spec, String unitCode, int quantity) {
        // A mutable HashMap, so fullLine and the stocktake helper can add fields; the unit name is
        // simply the unit code.
        return new HashMap<>(Map.of("productSpecificationCode", spec, "unitCode", unitCode, "unitName", unitCode,
                "quantity", quantity, "price", "1.50", "unitPrice", "1.50", "type", 3));
    }

    /** Books stock in at once (an inbound order created complete). */
    protected void stockIn(String warehouseCode, String spec, String unitCode, int quantity) throws Exception {
        Map<String, Object> enter = Map.of("warehouseCode", warehouseCode, "type", 3, "products", List.of(line(spec, unitCode, quantity)));
        // The inbound endpoint takes a list of orders; one order with one line is sent.
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(enter)));
    }

    /** inventory / preempted / usable of a specification in a warehouse, e.g. "24/0/24". */
    protected String stock(String warehouseCode, String spec) throws Exception {
        JsonNode row = ok(get("/v1/warehouseProduct/findByProductSpecificationCodeAndWarehouseCode",
                "productSpecificationCode", spec, "warehouseCode", warehouseCode));
        // Each figure passes through number, so a specification without a stock row reads "-/-/-".
        return number(row.path("inventory")) + "/" + number(row.path("preemptInventory")) + "/" + number(row.path("usableInventory"));
    }

    private static String number(JsonNode value) {
        // stripTrailingZeros with toPlainString turns "24.00" into "24"; because "20" strips to
        // 2E+1, toPlainString is needed to print "20".
        return value.isMissingNode() || value.isNull() ? "-" : new BigDecimal(value.asText()).stripTrailingZeros().toPlainString();
    }

    /** A line with the names and image that transfer and stocktake lines carry. */
    protected static Map<String, Object> fullLine(String spec, String unitCode, int quantity) {
        Map<String, Object> line = line(spec, unitCode, quantity);
        line.putAll(Map.of("productCode", "P", "productName", "商品", "productSpecificationName", "规格", "mainImagePath", "/img", "mainImageName", "a.png"));
        return line;
    }

    /** Multi-warehouse mode: puts the default warehouse into a new sales area and switches the setting on; answers the area. */
    protected JsonNode multiWarehouseMode() throws Exception {
        // A new sales area is created, and the default warehouse is placed into it before the
        // multi-warehouse setting is turned on.
        JsonNode area = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区")));
        String areaCode = area.path("salesAreaCode").asText();
        // The stored warehouse is fetched and its area and address are overwritten, so the update
        // sends all of its other fields unchanged.
        ObjectNode virtual = (ObjectNode) ok(get("/v1/warehouseInfo/findByWarehouseCode", "warehouseCode", virtualCode));
        virtual.put("areaCode", areaCode).put("areaName", "东区").put("address", "东路1号");
        ok(call(MockMvcRequestBuilders.put("/v1/warehouseInfo/updateWarehouse").contentType("application/json").content(virtual.toString())));
        ok(settings(new HashMap<>(Map.of("multipleWarehouses", true))));
        return area;
    }

    protected static Map<String, Object> warehouse(String name, String areaCode) {
        // The warehouse type is sent as the string "1"; the area is attached only when a code is
        // given, named to match multiWarehouseMode's area.
        Map<String, Object> warehouse = new HashMap<>(Map.of("warehouseName", name, "warehouseType", "1", "address", name + "路1号"));
        if (areaCode != null) {
            warehouse.putAll(Map.of("areaCode", areaCode, "areaName", "东区"));
        }
        return warehouse;
    }
}
