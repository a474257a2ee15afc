/*
 * Checks warehouse rules through the endpoints. A new tenant has one default warehouse and is
 * refused a second in single-warehouse mode. Multi-warehouse mode needs a sales area, after which
 * each warehouse needs an area code and a customer's warehouse must be in the customer's area. A
 * warehouse holding stock cannot be deleted, and an order issue must ship from a warehouse in the
 * customer's area.
 */
package com.torvevio.empower.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Warehouses /v1/warehouseInfo: the default warehouse of a new tenant, single- and multi-warehouse rules, the stock check on delete. */
class WarehouseInfoJobTest extends WarehouseTestSupport {

    @Test
    void newTenantHasOneVirtualWarehouseAndSingleModeRefusesASecond() throws Exception {
        JsonNode all = ok(get("/v1/warehouseInfo/findAll"));
        assertEquals(1, all.size());
        // The default warehouse, of type "1", is present without any setup.
        assertEquals("默认仓库", all.get(0).path("warehouseName").asText());
        assertEquals("1", all.get(0).path("warehouseType").asText());
        // Running the tenant initialisation again still leaves a single warehouse action record.
        ok(send(MockMvcRequestBuilders.put("/v1/warehouseInfo/initByTenantCode"), "tenantCode", tenantCode));
        assertEquals(1, ok(get("/v1/warehouseAction/findByTenantCode")).size());
        String message = refused(post("/v1/warehouseInfo", Map.of("warehouseName", "二号仓", "warehouseType", "1", "address", "西路2号")));
        assertTrue(message.contains("单仓配置下"), message);
    }

    /**
     * Builds a customer body with a given sales area and warehouse, without posting it, so callers
     * can expect either acceptance or refusal.
     */
    private Map<String, Object> customer(String name, String phone, String areaId, String warehouseCode) throws Exception {
        String levelId = ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 95))).path("id").asText();
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "收货人", "phone", phone, "deliveryMethod", "3",
                "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市", "address", "春熙路1号"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "longitude", "104.08", "latitude", "30.65"));
        Map<String, Object> customer = new HashMap<>(Map.of("customerName", name, "phone", phone, "contactPerson", "联系人", "warehouseCode", warehouseCode,
                "timeOfPayment", 1, "selfOrderingAllowed", true, "customerLevel", Map.of("id", levelId), "salesArea", Map.of("id", areaId),
                "deliveryInfos", List.of(address)));
        customer.putAll(Map.of("longitude", "104.08", "latitude", "30.65"));
        return customer;
    }

    @Test
    void multiWarehouseModeNeedsAreasAndAWarehouseWithStockStays() throws Exception {
        // Multi-warehouse mode is refused while no sales area exists.
        assertTrue(refused(settings(new HashMap<>(Map.of("multipleWarehouses", true)))).contains("未设置销售区域"));
        JsonNode east = multiWarehouseMode();
        String areaCode = east.path("salesAreaCode").asText();
        // In multi-warehouse mode a new warehouse without an area code is refused.
        assertTrue(refused(post("/v1/warehouseInfo", warehouse("二号仓", null))).contains("区域编号不能为空"));
        JsonNode second = ok(post("/v1/warehouseInfo", warehouse("二号仓", areaCode)));
        String code = second.path("warehouseCode").asText();
        assertTrue(code.startsWith("CK"), code);
        // The area now lists two warehouses.
        assertEquals(2, ok(get("/v1/warehouseInfo/findByAreaCode", "areaCode", areaCode)).size());
        assertEquals(code, ok(get("/v1/warehouseInfo/findByConditions", "keyword", "二号")).path("content").get(0).path("warehouseCode").asText());

        ok(send(MockMvcRequestBuilders.put("/v1/warehouseInfo/disable"), "warehouseCode", code));
        // Disabling twice is refused, and findAll then leaves the disabled warehouse out.
        assertTrue(refused(send(MockMvcRequestBuilders.put("/v1/warehouseInfo/disable"), "warehouseCode", code)).contains("仓库已禁用"));
        assertEquals(1, ok(get("/v1/warehouseInfo/findAll")).size());
        ok(send(MockMvcRequestBuilders.put("/v1/warehouseInfo/enable"), "warehouseCode", code));

        String eastId = east.path("id").asText();
        String westId = ok(post("/v1/salesArea", Map.of("salesAreaName", "西区"))).path("id").asText();
        // A west-area customer may not take a warehouse of the east area.
        assertTrue(refused(post("/v1/customer", customer("西区客户", "13900000001", westId, code))).contains("同一销售区域"));
        String customerCode = ok(post("/v1/customer", customer("东区客户", "13900000002", eastId, code))).path("customerCode").asText();
        // Two warehouses are offered for this east-area customer.
        assertEquals(2, ok(get("/v1/warehouseInfo/findByCustomerCode", "customerCode", customerCode)).size());

        // The nanoTime suffix, below 100000, keeps the product names of different runs apart.
        String spec = product("W" + System.nanoTime() % 100000).path("productSpecificationCode").asText();
        stockIn(code, spec, bottleCode, 1);
        // A warehouse holding stock cannot be deleted, while the empty one below can be.
        assertTrue(refused(delete("/v1/warehouseInfo/" + second.path("id").asText())).contains("已有商品"));
        String emptyId = ok(post("/v1/warehouseInfo", warehouse("三号仓", areaCode))).path("id").asText();
        ok(delete("/v1/warehouseInfo/" + emptyId));
        // After the delete, the details lookup answers null.
        assertTrue(ok(get("/v1/warehouseInfo/findDetailsById", "id", emptyId)).isNull());
    }

    @Test
    void anOrderIssueShipsOnlyFromAWarehouseInTheCustomersArea() throws Exception {
        String eastId = multiWarehouseMode().path("id").asText();
        String westArea = ok(post("/v1/salesArea", Map.of("salesAreaName", "西区"))).path("salesAreaCode").asText();
        String west = ok(post("/v1/warehouseInfo", warehouse("西仓", westArea))).path("warehouseCode").asText();
        String customerCode = ok(post("/v1/customer", customer("东区客户", "13900000003", eastId, virtualCode))).path("customerCode").asText();
        String spec = product("O" + System.nanoTime() % 100000).path("productSpecificationCode").asText();
        stockIn(virtualCode, spec, bottleCode, 5);
        stockIn(west, spec, bottleCode, 5);
        // An issue of type 1 shipping 2 from the west warehouse to a customer of the east area.
        Map<String, Object> expense = Map.of("warehouseCode", west, "type", 1, "supplierCustomerCode", customerCode, "expenseProducts", List.of(line(spec, bottleCode, 2)),
                "orderLogisticInfo", Map.of("deliveryMethod", "2", "contactPerson", "王五", "phone", "13800000001", "customerPhone", "13800000001", "address", "春熙路1号", "deliveryDate", System.currentTimeMillis()));
        assertTrue(refused(post("/v1/warehouseProductsExpenseVo", expense)).contains("客户归属区域内未查询到该出库仓库"));
        // The refused issue left the west warehouse's stock as it was after stocking 5.
        assertEquals("5/0/5", stock(west, spec));
    }
}
