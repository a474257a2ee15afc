/*
 * Exercises the product-group endpoints end to end in one test whose steps depend on each other.
 * Groups created first are later taken off the shelf, changed, paged and deleted, so the order of
 * the steps matters. Later steps read ids and codes from earlier responses rather than using fixed
 * values. Each step checks either the returned JSON or the text of a refusal.
 */
package com.torvevio.empower.decoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Product groups /v1/productGroup: create, change, shelf status, effective groups, paged query, delete. */
class ProductGroupJobTest extends JobTestBase {

    /**
     * Builds a create body that has no product category fields; shelfStatus 1 is why a group
     * created from it comes back with tstatus 1.
     */
    static Map<String, Object> group(String title, int displayNum, int displayType) {
        Map<String, Object> group = new HashMap<>();
        group.put("title", title);
        group.put("displayNum", displayNum);
        group.put("displayType", displayType);
        group.put("displayOrder", 3);
        group.put("sortIndex", 1);
        group.put("shelfStatus", 1);
        return group;
    }

    @Test
    void groupsAreKeptShelvedPagedAndDeleted() throws Exception {
        JsonNode hot = ok(post("/v1/productGroup", group("热销商品", 10, 1)));
        assertTrue(hot.path("code").asText().startsWith("PG"));
        assertEquals(1, hot.path("tstatus").asInt());
        Map<String, Object> drinks = group("饮料专区", 8, 2);
        // A displayType 2 group is refused while it has no product category code, so the three
        // category fields are added before it is created again.
        assertTrue(refused(post("/v1/productGroup", drinks)).contains("商品分类编号不能为空"));
        drinks.put("productCategoryCode", "FL001");
        drinks.put("productCategoryName", "饮料");
        drinks.put("productCategoryFlatCode", "001");
        JsonNode drinkGroup = ok(post("/v1/productGroup", drinks));
        // Reusing the first title is refused as a duplicate, and a displayNum of 21 is refused
        // because the limit is 20.
        assertTrue(refused(post("/v1/productGroup", group("热销商品", 10, 1))).contains("商品组标题名称已存在"));
        assertTrue(refused(post("/v1/productGroup", group("太多", 21, 1))).contains("展示数量不能超过20个"));

        // Setting selfStatus 2 on the first group leaves only the drinks group among the effective
        // groups, which is why exactly one entry comes back.
        ok(call(MockMvcRequestBuilders.patch("/v1/productGroup/updateSelfStatusByCode")
                .param("code", hot.path("code").asText()).param("selfStatus", "2")));
        JsonNode effective = ok(get("/v1/productGroup/findEffectiveByTenantCode"));
        assertEquals(1, effective.size());
        assertEquals(drinkGroup.path("code").asText(), effective.get(0).path("code").asText());

        // The details are read into a Map so that the whole entity, id included, can go back as
        // the patch body; tstatus 2 shows the shelf change held, and shelfStatus 1 in the patch
        // brings it back to 1.
        Map<String, Object> change = objectMapper.convertValue(ok(get("/v1/productGroup/findDetailsById", "id", hot.path("id").asText())), Map.class);
        assertEquals(2, change.get("tstatus"));
        change.put("shelfStatus", 1);
        change.put("displayNum", 12);
        JsonNode changed = ok(patch("/v1/productGroup", change));
        assertEquals(1, changed.path("tstatus").asInt());
        assertEquals(12, ok(get("/v1/productGroup/" + hot.path("id").asText())).path("displayNum").asInt());

        // The page counts both groups whatever their shelf state, while the title filter "饮料"
        // matches only "饮料专区", so a partial title is enough.
        JsonNode page = ok(get("/v1/productGroup/queryPage"));
        assertEquals(2, page.path("totalElements").asInt());
        assertEquals(1, ok(get("/v1/productGroup/queryPage", "title", "饮料")).path("totalElements").asInt());

        // After deletion, lookup by code gives an empty body, which is accepted as either JSON
        // null or a missing node.
        ok(delete("/v1/productGroup/" + drinkGroup.path("id").asText()));
        JsonNode gone = ok(get("/v1/productGroup/findByCode", "code", drinkGroup.path("code").asText()));
        assertTrue(gone.isNull() || gone.isMissingNode());
    }
}
