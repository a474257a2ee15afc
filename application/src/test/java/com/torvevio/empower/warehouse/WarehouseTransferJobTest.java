/*
 * Tests transfers between warehouses and stocktakes over HTTP, reading the results back through
 * the shared stock() string. Transfer tests first switch to multi-warehouse mode and create a
 * second warehouse in the same sales area. A transfer takes stock out of the source warehouse when
 * it is created, and then either books it into the target on complete or back into the source on
 * cancel or delete. Stocktake sheets carry a book quantity and a counted quantity per line; one
 * handle type books the differences and the other leaves the stock alone.
 */
package com.torvevio.empower.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Transfers between warehouses (/v1/warehouseTransfer*) and stocktakes (/v1/warehouseInventory*). */
class WarehouseTransferJobTest extends WarehouseTestSupport {

    private String spec(String code) throws Exception {
        return product(code + UUID.randomUUID().toString().substring(0, 6)).path("productSpecificationCode").asText();
    }

    @SafeVarargs
    private String transfer(String from, String to, Map<String, Object>... lines) throws Exception {
        Map<String, Object> transfer = Map.of("outWarehouseCode", from, "outWarehouseName", "调出仓", "enterWarehouseCode", to, "enterWarehouseName", "调入仓",
                "transferType", 1, "userAccount", account, "userName", "经办人", "warehouseTransferProducts", List.of(lines));
        JsonNode result = post("/v1/warehouseTransferVo", transfer);
        if (!result.path("success").asBoolean()) {
            return refused(result);
        }
        // The code is taken from the first row of the source warehouse's transfer page, so the
        // tests rely on the newest transfer coming first.
        JsonNode page = ok(get("/v1/warehouseTransferVo/findByConditions", "outWarehouseCode", from));
        return page.path("content").get(0).path("transferCode").asText();
    }

    private int transferStatus(String transferCode) throws Exception {
        JsonNode page = ok(get("/v1/warehouseTransferVo/findByConditions", "transferCode", transferCode));
        // A transfer code matches one transfer, so its first row holds the status: 1 in transit, 2
        // completed and 3 cancelled.
        return page.path("content").get(0).path("transferStatus").asInt();
    }

    @Test
    void transferShipsOutOnCreateAndInOnCompleteOrBackOnCancel() throws Exception {
        String areaCode = multiWarehouseMode().path("salesAreaCode").asText();
        String target = ok(post("/v1/warehouseInfo", warehouse("二号仓", areaCode))).path("warehouseCode").asText();
        String spec = spec("T");
        stockIn(virtualCode, spec, bottleCode, 10);

        String first = transfer(virtualCode, target, fullLine(spec, bottleCode, 4));
        assertTrue(first.startsWith("DB"), first);
        assertEquals(1, transferStatus(first));
        // Creating the transfer already takes stock out of the source (10 − 4 = 6), while the
        // target has no stock row yet.
        assertEquals("6/0/6", stock(virtualCode, spec));
        assertEquals("-/-/-", stock(target, spec));
        ok(call(MockMvcRequestBuilders.post("/v1/warehouseTransfer/complete").param("transferCode", first)));
        assertEquals(2, transferStatus(first));
        String firstId = ok(get("/v1/warehouseTransferVo/findByConditions", "transferCode", first)).path("content").get(0).path("id").asText();
        assertEquals(4, ok(get("/v1/warehouseTransferVo/findDetailsById", "id", firstId)).path("warehouseTransferProducts").get(0).path("quantity").asInt());
        // Completion books the 4 bottles into the target, and completing the same transfer again
        // is refused.
        assertEquals("4/0/4", stock(target, spec));
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/warehouseTransfer/complete").param("transferCode", first))).contains("调拨中"));

        String second = transfer(virtualCode, target, fullLine(spec, bottleCode, 2));
        // The second transfer takes 2 more bottles: 6 − 2 = 4.
        assertEquals("4/0/4", stock(virtualCode, spec));
        ok(call(MockMvcRequestBuilders.post("/v1/warehouseTransfer/cancel").param("transferCode", second)));
        assertEquals(3, transferStatus(second));
        // Cancelling returns the 2 bottles to the source (4 + 2 = 6) and leaves the target
        // untouched.
        assertEquals("6/0/6", stock(virtualCode, spec));
        assertEquals("4/0/4", stock(target, spec));
        // A transfer whose source and target are the same warehouse is refused.
        assertTrue(transfer(target, target, fullLine(spec, bottleCode, 1)).contains("同一仓库"));
    }

    @Test
    void anEditLeavesTheStatusOfATransferOnTheWayToCompleting() throws Exception {
        String target = ok(post("/v1/warehouseInfo", warehouse("二号仓", multiWarehouseMode().path("salesAreaCode").asText()))).path("warehouseCode").asText();
        String spec = spec("E");
        stockIn(virtualCode, spec, bottleCode, 10);
        String transferCode = transfer(virtualCode, target, fullLine(spec, bottleCode, 4));
        String transferId = ok(get("/v1/warehouseTransferVo/findByConditions", "transferCode", transferCode)).path("content").get(0).path("id").asText();
        ObjectNode edited = (ObjectNode) ok(get("/v1/warehouseTransfer/" + transferId));
        // The status is changed directly on the fetched transfer, and the PATCH is expected to be
        // refused over the status field.
        edited.put("transferStatus", 2).put("remark", "改为已完成");
        assertTrue(refused(patch("/v1/warehouseTransfer", edited)).contains("调拨状态"));
        // The refused edit leaves the transfer in transit, so the complete endpoint still books
        // the 4 bottles into the target.
        ok(call(MockMvcRequestBuilders.post("/v1/warehouseTransfer/complete").param("transferCode", transferCode)));
        assertEquals("4/0/4", stock(target, spec));
    }

    private Map<String, Object> counted(String spec, int book, int count) {
        // The counted quantity is the line quantity, and the book quantity goes in the "inventory"
        // field.
        Map<String, Object> line = fullLine(spec, bottleCode, count);
        line.put("inventory", book);
        return line;
    }

    @Test
    void stocktakeBooksSurplusesInAndShortfallsOut() throws Exception {
        String surplus = spec("S");
        String shortfall = spec("L");
        stockIn(virtualCode, surplus, bottleCode, 10);
        stockIn(virtualCode, shortfall, bottleCode, 10);
        Map<String, Object> sheet = new HashMap<>(Map.of("inventoryName", "月末盘点", "inventoryType", 1, "handleType", 1, "warehouseCode", virtualCode,
                "warehouseName", "默认仓库", "userAccount", account, "userName", "盘点人",
                "warehouseInventoryProducts", List.of(counted(surplus, 10, 12), counted(shortfall, 10, 8))));
        ok(post("/v1/warehouseInventoryVo", sheet));
        // Handle type 1 books the differences: the surplus goes from 10 to 12 and the shortfall
        // from 10 to 8.
        assertEquals("12/0/12", stock(virtualCode, surplus));
        assertEquals("8/0/8", stock(virtualCode, shortfall));

        JsonNode row = ok(get("/v1/warehouseInventoryVo/findByConditions", "warehouseCode", virtualCode)).path("content").get(0);
        assertTrue(row.path("inventoryCode").asText().startsWith("PD"));
        JsonNode details = ok(get("/v1/warehouseInventoryVo/findDetailsById", "id", row.path("id").asText()));
        Set<String> differences = StreamSupport.stream(details.path("warehouseInventoryProducts").spliterator(), false)
                .map(line -> line.path("differenceType").asInt() + ":" + line.path("differenceQuantity").asInt()).collect(Collectors.toSet());
        // Each line's difference is keyed "type:quantity"; the surplus shows as type 1 with +2 and
        // the shortfall as type 2 with −2.
        assertEquals(Set.of("1:2", "2:-2"), differences);
        assertEquals(2, ok(get("/v1/warehouseInventoryProduct/findDetailsByWarehouseInventory", "warehouseInventory", row.path("id").asText())).size());

        sheet.put("handleType", 2);
        // The same sheet is posted again with handle type 2, and the surplus stays at 12 rather
        // than rising to 14, so this handle type books nothing.
        ok(post("/v1/warehouseInventoryVo", sheet));
        assertEquals("12/0/12", stock(virtualCode, surplus));
    }

    @Test
    void deletingATransferOrAStocktakeDeletesItsLines() throws Exception {
        String target = ok(post("/v1/warehouseInfo", warehouse("二号仓", multiWarehouseMode().path("salesAreaCode").asText()))).path("warehouseCode").asText();
        String spec = spec("X");
        stockIn(virtualCode, spec, bottleCode, 10);
        // Two lines of 1 and 2 bottles take the source from 10 down to 7.
        String transferCode = transfer(virtualCode, target, fullLine(spec, bottleCode, 1), fullLine(spec, bottleCode, 2));
        String transferId = ok(get("/v1/warehouseTransferVo/findByConditions", "transferCode", transferCode)).path("content").get(0).path("id").asText();
        assertEquals(2, ok(get("/v1/warehouseTransferProduct/findDetailsByWarehouseTransfer", "warehouseTransfer", transferId)).size());
        ok(delete("/v1/warehouseTransfer/" + transferId));
        // the transfer was on the way: its goods are booked back into the out warehouse
        assertEquals("10/0/10", stock(virtualCode, spec));
        // Deleting the transfer also removes both of its lines and the transfer itself from the
        // page.
        assertEquals(0, ok(get("/v1/warehouseTransferProduct/findDetailsByWarehouseTransfer", "warehouseTransfer", transferId)).size());
        assertEquals(0, ok(get("/v1/warehouseTransferVo/findByConditions", "transferCode", transferCode)).path("totalElements").asInt());

        ok(post("/v1/warehouseInventoryVo", Map.of("inventoryName", "盘点", "inventoryType", 1, "handleType", 2, "warehouseCode", virtualCode,
                "warehouseName", "默认仓库", "userAccount", account, "userName", "盘点人", "warehouseInventoryProducts", List.of(counted(spec, 7, 7), counted(spec, 7, 6)))));
        String sheetId = ok(get("/v1/warehouseInventoryVo/findByConditions", "warehouseCode", virtualCode)).path("content").get(0).path("id").asText();
        assertEquals(2, ok(get("/v1/warehouseInventoryProduct/findDetailsByWarehouseInventory", "warehouseInventory", sheetId)).size());
        ok(delete("/v1/warehouseInventory/" + sheetId));
        assertEquals(0, ok(get("/v1/warehouseInventoryProduct/findDetailsByWarehouseInventory", "warehouseInventory", sheetId)).size());
        assertEquals(0, ok(get("/v1/warehouseInventoryVo/findByConditions", "warehouseCode", virtualCode)).path("totalElements").asInt());
    }
}
