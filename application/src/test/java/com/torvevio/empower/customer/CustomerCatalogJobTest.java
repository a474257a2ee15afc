/*
 * Tests the customer level, category, sales area and tag endpoints: generated code prefixes,
 * duplicate-name refusals, renames, partial-name searches and refusals to delete a value a
 * customer uses. export runs a platform export by process code and hands back the first sheet so
 * headers and row counts can be read. importCustomers builds an xlsx in memory under the customer
 * export's titles and posts it to the import runner; importRow fills one row of it. The import
 * test mixes names and codes for category, level, area and warehouse, and expects both forms to
 * resolve to the same records.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Levels, categories, sales areas and tags of customers, and their exports through the platform export runner; customers imported from Excel. */
class CustomerCatalogJobTest extends CustomerTestSupport {

    /**
     * The response status is not checked; a body that is not a workbook makes
     * WorkbookFactory.create throw instead.
     */
    private Sheet export(String processCode) throws Exception {
        byte[] content = mockMvc.perform(signed(MockMvcRequestBuilders.get("/v1/exports/process/" + processCode)))
                .andReturn().getResponse().getContentAsByteArray();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(content))) {
            return workbook.getSheetAt(0);
        }
    }

    /** Imports rows under the customer export's columns, then the warehouse and the default address. */
    private JsonNode importCustomers(List<List<String>> rows) throws Exception {
        // The workbook stays in memory and is only written to the byte stream posted as the
        // upload.
        Workbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("客户信息");
        // Eighteen titles, one for each cell that importRow produces, so data cells line up under
        // their columns.
        List<String> titles = List.of("客户编码", "客户名称", "客户分类", "客户级别", "销售区域", "客户联系人", "手机号", "状态", "备注",
                "发货仓库", "发货方式", "省编码", "省", "市编码", "市", "区编码", "区", "详细地址");
        // r runs from 0 to rows.size() inclusive: row 0 holds the titles and row r holds data row
        // r-1, so two data rows fill sheet rows 0 to 2.
        for (int r = 0; r <= rows.size(); r++) {
            List<String> cells = r == 0 ? titles : rows.get(r - 1);
            Row row = sheet.createRow(r);
            for (int c = 0; c < cells.size(); c++) {
                // Every cell is written as a string, including codes and the delivery method.
                row.createCell(c).setCellValue(cells.get(c));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // No content type is given for the upload, only the .xlsx file name.
        return call(MockMvcRequestBuilders.multipart("/v1/imports/process/customerImport").file(new MockMultipartFile("file", "客户.xlsx", null, out.toByteArray())));
    }

    /**
     * The customer code is left blank so the import assigns one; callers may pass category, level,
     * area and warehouse either by name or by code.
     */
    private static List<String> importRow(String name, String category, String level, String area, String phone, String warehouse) {
        return List.of("", name, category, level, area, "联系人" + name, phone, "启用", "", warehouse, "3",
                "510000", "四川省", "510100", "成都市", "510104", "锦江区", name + "春熙路1号");
    }

    private static String cell(Sheet sheet, int row, int column) {
        // Row and column are zero-based; a numeric cell would make getStringCellValue throw.
        return sheet.getRow(row).getCell(column).getStringCellValue();
    }

    @Test
    void tenantCreationGivesTheDefaultLevelAndLevelsAreKeptUnique() throws Exception {
        // The default level only appears some time after the tenant opens, so the loop polls up to
        // 50 times at 100 ms (about 5 s), stopping at the first non-empty list.
        openDealerTenant();
        JsonNode levels = null;
        for (int i = 0; i < 50 && (levels == null || levels.size() == 0); i++) {
            Thread.sleep(100);
            levels = ok(get("/v1/customerLevel/findAll"));
        }
        // If the level never appeared, path(0) is missing, asText gives an empty string and the
        // assertion fails.
        assertEquals("普通级别", levels.path(0).path("levelName").asText());
        // initialising again keeps the one default level
        ok(postParams("/v1/customerLevel/initByTenantCode", "tenantCode", tenantCode));
        assertEquals(1, ok(get("/v1/customerLevel/findAll")).size());

        JsonNode gold = level("金牌");
        // Level codes are generated with the JB prefix.
        assertTrue(gold.path("levelCode").asText().startsWith("JB"));
        assertTrue(refused(post("/v1/customerLevel", Map.of("levelName", "金牌"))).contains("客户级别名称不可重复"));
        ok(patch("/v1/customerLevel", Map.of("id", gold.path("id").asText(), "levelName", "黄金", "rebate", 90, "tenantCode", tenantCode)));
        assertEquals("黄金", ok(get("/v1/customerLevel/findDetailsById", "id", gold.path("id").asText())).path("levelName").asText());
        // The name search is a partial match: one character of the new name finds the renamed
        // level.
        assertEquals(1, ok(get("/v1/customerLevel/findByConditions", "levelName", "黄")).path("totalElements").asInt());

        createCustomer("级别店", "13933330001", gold);
        // A level held by a customer cannot be deleted.
        assertTrue(refused(delete("/v1/customerLevel/" + gold.path("id").asText())).contains("正在使用中"));
        Sheet sheet = export("customerLevelExport");
        assertEquals("级别编号", cell(sheet, 0, 0));
        // Three rows: the header, the default level and the renamed gold level.
        assertEquals(3, sheet.getPhysicalNumberOfRows());
    }

    @Test
    void categoriesAndSalesAreasAreKeptAndExported() throws Exception {
        JsonNode retail = ok(post("/v1/customerCategory", Map.of("name", "零售")));
        // Category codes are generated with the FL prefix; areas below use QY.
        assertTrue(retail.path("code").asText().startsWith("FL"));
        ok(post("/v1/customerCategory", Map.of("name", "批发")));
        assertTrue(refused(post("/v1/customerCategory", Map.of("name", "零售"))).contains("不可重复"));
        // Partial search on one character of the wholesale name finds only that category.
        assertEquals(1, ok(get("/v1/customerCategory/findByConditions", "name", "批")).path("totalElements").asInt());

        JsonNode east = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区")));
        assertTrue(east.path("salesAreaCode").asText().startsWith("QY"));
        assertTrue(refused(post("/v1/salesArea", Map.of("salesAreaName", "东区"))).contains("销售区域名称不可重复"));
        ok(patch("/v1/salesArea", Map.of("id", east.path("id").asText(), "salesAreaName", "东城区", "tenantCode", tenantCode)));
        assertEquals(1, ok(get("/v1/salesArea/findByConditions", "salesAreaName", "东城")).path("totalElements").asInt());

        Map<String, Object> customer = customer("区域店", "13933330002", level("普通"));
        customer.put("customerCategory", Map.of("id", retail.path("id").asText()));
        customer.put("salesArea", Map.of("id", east.path("id").asText()));
        String code = ok(post("/v1/customer", customer)).path("customerCode").asText();
        // The category and area filters combine, and the single customer matches both.
        assertEquals(1, ok(get("/v1/customer/findByConditions", "categoryCode", retail.path("code").asText(), "saleAreaCode", east.path("salesAreaCode").asText())).path("totalElements").asInt());
        assertTrue(refused(delete("/v1/customerCategory/" + retail.path("id").asText())).contains("正在使用中"));
        // Deletion of a used area is refused with wording different from the category's.
        assertTrue(refused(delete("/v1/salesArea/" + east.path("id").asText())).contains("已被使用"));

        Sheet categories = export("customerCategoryExport");
        assertEquals(List.of("分类编号", "分类名称"), List.of(cell(categories, 0, 0), cell(categories, 0, 1)));
        // Header plus the two categories made in this test.
        assertEquals(3, categories.getPhysicalNumberOfRows());
        // Row 1, column 1 of the area export holds the renamed area name.
        assertEquals("东城区", cell(export("salesAreaExport"), 1, 1));
        Sheet customers = export("customerExport");
        // The customer export puts the code in column 0 and the name in column 1 of the first data
        // row.
        assertEquals(code, cell(customers, 1, 0));
        assertEquals("区域店", cell(customers, 1, 1));
    }

    @Test
    void tagsAreCreatedFoundEnabledAndDisabled() throws Exception {
        JsonNode vip = ok(post("/v1/customerTag", Map.of("tagName", "重要", "tagDesc", "重要客户")));
        assertTrue(vip.path("tagCode").asText().startsWith("CT"));
        JsonNode old = ok(post("/v1/customerTag", Map.of("tagName", "老客户", "tagDesc", "老客户")));
        assertTrue(refused(post("/v1/customerTag", Map.of("tagName", "重要", "tagDesc", "重要客户"))).contains("客户标签名称不能重复"));

        // Tag ids go as a request parameter, not a JSON body; findByEnable then lists only the tag
        // left enabled.
        ok(call(MockMvcRequestBuilders.patch("/v1/customerTag/disables").param("ids", old.path("id").asText())));
        JsonNode enabled = ok(get("/v1/customerTag/findByEnable"));
        assertEquals(1, enabled.size());
        assertEquals("重要", enabled.path(0).path("tagName").asText());
        ok(call(MockMvcRequestBuilders.patch("/v1/customerTag/enables").param("ids", old.path("id").asText())));
        assertEquals(2, ok(get("/v1/customerTag/findByEnable")).size());
        assertEquals(1, ok(get("/v1/customerTag/findByConditions", "tagNameLike", "老")).path("totalElements").asInt());
        assertEquals(1, ok(get("/v1/customerTag/findByTagNameLike", "tagName", "重")).path("totalElements").asInt());

        // a customer carries tags; a tag named anew is created with the customer
        Map<String, Object> customer = customer("标签店", "13933330003", level("普通"));
        // The first tag is referenced by id; the second has no id and is created along with the
        // customer, raising the enabled count to 3 below.
        customer.put("tags", List.of(Map.of("id", vip.path("id").asText(), "tagName", "重要"), Map.of("tagName", "新标签", "tagDesc", "新标签")));
        String code = ok(post("/v1/customer", customer)).path("customerCode").asText();
        assertEquals(2, ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", code)).path("tags").size());
        assertEquals(1, ok(get("/v1/customer/findByConditions", "tagCode", vip.path("tagCode").asText())).path("totalElements").asInt());
        assertEquals(3, ok(get("/v1/customerTag/findByEnable")).size());
    }

    @Test
    void customersAreImportedFromExcel() throws Exception {
        // The warehouse returned for the new dealer supplies both the name used in the first row
        // and the code used in the second.
        JsonNode warehouse = openDealerTenant();
        JsonNode gold = level("金牌");
        JsonNode east = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区")));
        ok(post("/v1/customerCategory", Map.of("name", "零售")));
        JsonNode codes = ok(importCustomers(List.of(
                importRow("导入甲店", "零售", "金牌", east.path("salesAreaCode").asText(), "13944440001", warehouse.path("warehouseName").asText()),
                importRow("导入乙店", "", gold.path("levelCode").asText(), "东区", "13944440002", warehouse.path("warehouseCode").asText()))));
        // One row gave the area by code and the other by name, yet both customers land in the same
        // area.
        assertEquals(2, ok(get("/v1/customer/findByConditions", "keyword", "导入", "saleAreaCode", east.path("salesAreaCode").asText())).path("totalElements").asInt());
        // The import response lists the codes of the customers it created.
        assertEquals(2, codes.size());
        for (JsonNode code : codes) {
            JsonNode details = ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", code.asText()));
            // The first row gave the level name and the second its code; both resolve to the gold
            // level, and both warehouse forms resolve to the same code.
            assertEquals("金牌", details.path("customerLevel").path("levelName").asText());
            assertEquals(warehouse.path("warehouseCode").asText(), details.path("warehouseCode").asText());
            assertTrue(details.path("deliveryInfos").path(0).path("address").asText().endsWith("春熙路1号"));
            // Each imported customer gets one buyable entry.
            assertEquals(1, ok(get("/v1/customerBuyable/findDetailsByCode", "code", code.asText())).size());
        }

        // A row without a customer name rejects the whole import.
        assertTrue(refused(importCustomers(List.of(importRow("", "", "金牌", "", "13944440003", "默认仓库")))).contains("请完善客户名称"));
        // A level name that matches no level is refused.
        assertTrue(refused(importCustomers(List.of(importRow("导入丙店", "", "钻石", "", "13944440004", "默认仓库")))).contains("请选择客户级别"));
    }

    @Test
    void aCategoryIsNotRenamedToANameInUse() throws Exception {
        ok(post("/v1/customerCategory", Map.of("name", "零售")));
        String id = ok(post("/v1/customerCategory", Map.of("name", "批发"))).path("id").asText();
        // Renaming to a name already in use is refused, as creating one is.
        assertTrue(refused(patch("/v1/customerCategory", Map.of("id", id, "name", "零售"))).contains("客户分类名称不可重复"));
    }

    @Test
    void aTagSharedByTwoCustomersIsFoundWithBoth() throws Exception {
        JsonNode shared = ok(post("/v1/customerTag", Map.of("tagName", "共享", "tagDesc", "共享标签")));
        JsonNode level = level("普通");
        // After the loop, id holds the second customer's id only.
        String id = null;
        for (String phone : List.of("13933330004", "13933330005")) {
            Map<String, Object> customer = customer("共享店" + phone, phone, level);
            customer.put("tags", List.of(Map.of("id", shared.path("id").asText(), "tagName", "共享")));
            id = ok(post("/v1/customer", customer)).path("id").asText();
        }
        // Queried with the second customer alone, the tag still lists both customers, so the
        // lookup returns each tag with every customer that carries it.
        assertEquals(2, ok(get("/v1/customerTag/findDetailsByCustomers", "customers", id)).path(0).path("customers").size());
    }
}
