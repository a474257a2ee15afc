/*
 * Tests picture ads over /v1/pictureAdvertisement: creation rules, shelving, hit counts, paging,
 * deletion and the status the server derives from the effective and invalid dates. ad() builds the
 * request map used here and by the decoration test. Two tenants are compared by switching the
 * inherited tenantCode and account fields. The tstatus values seen are 0 before the effective
 * date, 1 in effect, 2 off the shelf, 3 past the invalid date and 4 when there is no invalid date.
 */
package com.torvevio.empower.decoration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Picture ads /v1/pictureAdvertisement: create, change, shelf status, click count, paged query, delete; status from dates. */
class PictureAdvertisementJobTest extends JobTestBase {

    /**
     * 86,400,000 ms; the long literal keeps 2 * DAY and the additions to now in long.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * effective and invalid are epoch milliseconds or null; linkCode is always PRD001 and
     * shelfStatus 1.
     */
    static Map<String, Object> ad(String title, Integer relationType, Long effective, Long invalid) {
        Map<String, Object> ad = new HashMap<>();
        ad.put("title", title);
        ad.put("relativePath", "/pictures");
        ad.put("fileName", title + ".png");
        ad.put("sortIndex", 1);
        ad.put("shelfStatus", 1);
        ad.put("relationType", relationType);
        ad.put("linkCode", "PRD001");
        ad.put("effectiveDate", effective);
        ad.put("invalidDate", invalid);
        return ad;
    }

    @Test
    void adsAreKeptShelvedCountedPagedAndDeleted() throws Exception {
        JsonNode first = ok(post("/v1/pictureAdvertisement", ad("春季促销", 1, null, null)));
        assertEquals(1, first.path("tstatus").asInt());
        assertTrue(first.path("code").asText().startsWith("PA"));
        JsonNode second = ok(post("/v1/pictureAdvertisement", ad("新品上市", 2, null, null)));
        // With relationType 2 the link code is dropped, while relationType 1 requires one (refused
        // below).
        assertTrue(second.path("linkCode").isNull());
        assertTrue(refused(post("/v1/pictureAdvertisement", ad("春季促销", 2, null, null))).contains("广告标题名称已存在"));
        Map<String, Object> noLink = ad("无链接", 1, null, null);
        noLink.remove("linkCode");
        assertTrue(refused(post("/v1/pictureAdvertisement", noLink)).contains("关联事物的编码不能为空"));

        String code = second.path("code").asText();
        ok(call(MockMvcRequestBuilders.post("/v1/pictureAdvertisement/updateHitNumByCode").param("code", code)));
        ok(call(MockMvcRequestBuilders.patch("/v1/pictureAdvertisement/updateByCodeAndSelfStatus").param("code", code).param("selfStatus", "2")));
        assertEquals(2, ok(get("/v1/pictureAdvertisement/findByCode", "code", code)).path("tstatus").asInt());
        assertTrue(refused(call(MockMvcRequestBuilders.patch("/v1/pictureAdvertisement/updateByCodeAndSelfStatus")
                .param("code", code).param("selfStatus", "3"))).contains("未知的上下架状态"));

        // The created ad's response is turned into the patch body, so all its other fields are
        // sent unchanged.
        Map<String, Object> change = objectMapper.convertValue(first, Map.class);
        change.put("title", "夏季促销");
        change.put("sortIndex", 9);
        assertEquals("夏季促销", ok(patch("/v1/pictureAdvertisement", change)).path("title").asText());

        JsonNode page = ok(get("/v1/pictureAdvertisement/queryPage"));
        assertEquals(2, page.path("totalElements").asInt());
        List<String> codes = StreamSupport.stream(page.path("content").spliterator(), false)
                .map(e -> e.path("code").asText()).collect(Collectors.toList());
        // Ads in effect are listed before ads taken off the shelf, whatever their creation order.
        assertEquals(List.of(first.path("code").asText(), code), codes, "生效中的在前，已下架的在后");
        assertTrue(page.path("content").get(1).path("hitNum").asLong() > 0);
        // The title filter matches part of a title.
        assertEquals(1, ok(get("/v1/pictureAdvertisement/queryPage", "title", "夏季")).path("totalElements").asInt());

        ok(delete("/v1/pictureAdvertisement/" + second.path("id").asText()));
        JsonNode gone = ok(get("/v1/pictureAdvertisement/findByCode", "code", code));
        // After deletion the lookup returns an empty or null body rather than an error.
        assertTrue(gone.isNull() || gone.isMissingNode());
    }

    @Test
    void eachTenantCountsTheHitsOfItsOwnAds() throws Exception {
        String code = ok(post("/v1/pictureAdvertisement", ad("首页广告", 2, null, null))).path("code").asText();
        ok(call(MockMvcRequestBuilders.post("/v1/pictureAdvertisement/updateHitNumByCode").param("code", code)));
        // One hit's increment is read rather than assumed, so the checks below hold for any step
        // size.
        long oneHit = ok(get("/v1/pictureAdvertisement/queryPage")).path("content").get(0).path("hitNum").asLong();
        String firstTenant = tenantCode;
        String firstAccount = account;
        signInToNewTenant();
        // Codes are generated per tenant, so the same first ad in a new tenant gets the same code.
        assertEquals(code, ok(post("/v1/pictureAdvertisement", ad("首页广告", 2, null, null))).path("code").asText());
        ok(call(MockMvcRequestBuilders.post("/v1/pictureAdvertisement/updateHitNumByCode").param("code", code)));
        ok(call(MockMvcRequestBuilders.post("/v1/pictureAdvertisement/updateHitNumByCode").param("code", code)));
        // Two hits in the second tenant give 2 × oneHit, counted only on its own ad.
        assertEquals(2 * oneHit, ok(get("/v1/pictureAdvertisement/queryPage")).path("content").get(0).path("hitNum").asLong());
        // Restoring both fields makes later requests run as the first tenant again, which still
        // sees a single hit.
        tenantCode = firstTenant;
        account = firstAccount;
        assertEquals(oneHit, ok(get("/v1/pictureAdvertisement/queryPage")).path("content").get(0).path("hitNum").asLong());
    }

    @Test
    void statusFollowsTheDates() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals(0, ok(post("/v1/pictureAdvertisement", ad("待生效", 2, now + DAY, now + 2 * DAY))).path("tstatus").asInt());
        assertEquals(1, ok(post("/v1/pictureAdvertisement", ad("进行中", 2, now - DAY, now + DAY))).path("tstatus").asInt());
        assertEquals(3, ok(post("/v1/pictureAdvertisement", ad("已结束", 2, now - 2 * DAY, now - DAY))).path("tstatus").asInt());
        // With no effective date, a past invalid date alone gives 3.
        assertEquals(3, ok(post("/v1/pictureAdvertisement", ad("只有失效日期", 2, null, now - DAY))).path("tstatus").asInt());
        assertEquals(4, ok(post("/v1/pictureAdvertisement", ad("长期", 2, now - DAY, null))).path("tstatus").asInt());
        // An effective date after the invalid date is refused.
        assertTrue(refused(post("/v1/pictureAdvertisement", ad("颠倒", 2, now + DAY, now - DAY))).contains("生效时间必须小于失效时间"));
    }

    @Test
    void anAdWithoutEndDateStartingTomorrowIsNotYetInEffect() throws Exception {
        long now = System.currentTimeMillis();
        // A future start without an end gives 0, not the 4 an open-ended ad already in effect
        // gets.
        assertEquals(0, ok(post("/v1/pictureAdvertisement", ad("明日起长期", 2, now + DAY, null))).path("tstatus").asInt());
    }
}
