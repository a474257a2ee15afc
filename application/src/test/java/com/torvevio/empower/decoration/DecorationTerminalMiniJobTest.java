/*
 * Saves mini-shop layouts through /v1/decorationTerminalMini and reads them back with picture ads
 * and product groups filled in. It uses the ad and group builders of PictureAdvertisementJobTest
 * and ProductGroupJobTest. The tests check that a tenant keeps one layout row that each save
 * replaces, that the read takes the order of the last save, and that data comes from the owning
 * tenant even when another tenant reads. They also check the rule that a layout holds each of six
 * known element types once.
 */
package com.torvevio.empower.decoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Mini-shop decoration /v1/decorationTerminalMini: the layout kept as a file, read back with live ads and groups. */
class DecorationTerminalMiniJobTest extends JobTestBase {

    /**
     * Every element gets title = type and data [{old: 1}], so a test can tell kept data from data
     * the read replaced.
     */
    static List<Map<String, Object>> layout(String... types) {
        List<Map<String, Object>> layout = new ArrayList<>();
        for (String type : types) {
            layout.add(Map.of("type", type, "visible", "1", "props", Map.of("title", type, "data", List.of(Map.of("old", 1)))));
        }
        return layout;
    }

    @Test
    void layoutIsSavedAndReadWithLiveAdsAndGroups() throws Exception {
        ok(post("/v1/pictureAdvertisement", PictureAdvertisementJobTest.ad("首页轮播", 2, null, null)));
        JsonNode hidden = ok(post("/v1/pictureAdvertisement", PictureAdvertisementJobTest.ad("已下架广告", 2, null, null)));
        // selfStatus 2 takes the second ad off the shelf, so only one ad shows up in the read
        // below.
        ok(call(MockMvcRequestBuilders.patch("/v1/pictureAdvertisement/updateByCodeAndSelfStatus")
                .param("code", hidden.path("code").asText()).param("selfStatus", "2")));
        ok(post("/v1/productGroup", ProductGroupJobTest.group("热销商品", 10, 1)));

        JsonNode schema = ok(post("/v1/decorationTerminalMini", layout("search", "picAdvert", "navigation", "notice", "shopWindow", "productList")));
        assertTrue(schema.path("code").asText().startsWith("JS"));
        assertEquals(schema.path("id").asText(), ok(get("/v1/decorationTerminalMini/findByTenantCode", "tenantCode", tenantCode)).path("id").asText());
        // a second save keeps the one row of the tenant
        ok(post("/v1/decorationTerminalMini", layout("productList", "search", "picAdvert", "navigation", "notice", "shopWindow")));
        assertEquals(schema.path("id").asText(), ok(get("/v1/decorationTerminalMini/findByTenantCode", "tenantCode", tenantCode)).path("id").asText());

        JsonNode read = ok(get("/v1/decorationTerminalMini/findSchema"));
        assertEquals(6, read.size());
        // The read follows the second save's order, and productList keeps its saved data.
        assertEquals("productList", read.get(0).path("type").asText());
        assertEquals(1, read.get(0).path("props").path("data").get(0).path("old").asInt());
        // Index 2 is picAdvert in the second order; its saved data is replaced by the one shelved
        // ad.
        JsonNode ads = read.get(2).path("props").path("data");
        assertEquals(1, ads.size());
        assertEquals("首页轮播", ads.get(0).path("title").asText());
        // Index 5 is shopWindow, which gets the product group.
        assertEquals("热销商品", read.get(5).path("props").path("data").get(0).path("title").asText());
        // Reading by the own tenant code gives the same result as findSchema.
        assertEquals(read, ok(get("/v1/decorationTerminalMini/findSchemaByTenantCode", "tenantCode", tenantCode)));
    }

    @Test
    void anotherTenantReadsTheLayoutWithTheShopsAdsAndGroups() throws Exception {
        ok(post("/v1/pictureAdvertisement", PictureAdvertisementJobTest.ad("首页轮播", 2, null, null)));
        ok(post("/v1/productGroup", ProductGroupJobTest.group("热销商品", 10, 1)));
        ok(post("/v1/decorationTerminalMini", layout("search", "picAdvert", "navigation", "notice", "shopWindow", "productList")));
        String shop = tenantCode;
        signInToNewTenant();
        // The new tenant has no ads or groups, so the titles below can only come from the shop
        // tenant.
        JsonNode read = ok(get("/v1/decorationTerminalMini/findSchemaByTenantCode", "tenantCode", shop));
        // Indexes 1 and 4 are picAdvert and shopWindow in this layout order.
        assertEquals("首页轮播", read.get(1).path("props").path("data").path(0).path("title").asText());
        assertEquals("热销商品", read.get(4).path("props").path("data").path(0).path("title").asText());
    }

    @Test
    void layoutMustHoldTheSixKnownElementsOnce() throws Exception {
        // Too few elements, a repeated one and an unknown type each get their own message.
        assertTrue(refused(post("/v1/decorationTerminalMini", layout("search", "picAdvert"))).contains("元素不足或超过限定数量6"));
        assertTrue(refused(post("/v1/decorationTerminalMini", layout("search", "picAdvert", "navigation", "notice", "shopWindow", "search")))
                .contains("元素重复"));
        assertTrue(refused(post("/v1/decorationTerminalMini", layout("search", "picAdvert", "navigation", "notice", "shopWindow", "video")))
                .contains("未知的装修结构元素类型"));
        // No refused save stored anything, so the tenant has no layout.
        assertEquals(0, ok(get("/v1/decorationTerminalMini/findSchema")).size());
    }
}
