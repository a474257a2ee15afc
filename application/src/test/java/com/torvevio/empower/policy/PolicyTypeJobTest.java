/*
 * Checks that the FULL_REDUCTION policy type exists at start, together with its executor, then
 * creates a new type bound to that same executor. It also checks that an unknown executor id is
 * refused, then updates the new type and finds it by code, by executor and by status.
 */
package com.torvevio.empower.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Policy types /v1/policyTypes on the executors seeded at start: create, update and the finds. */
class PolicyTypeJobTest extends JobTestBase {

    @Test
    void policyTypeIsCreatedOnASeededExecutorUpdatedAndFound() throws Exception {
        JsonNode seeded = ok(get("/v1/policyTypes/findByPolicyTypeCode", "policyTypeCode", "FULL_REDUCTION"));
        JsonNode details = ok(get("/v1/policyTypes/findDetailsById", "id", seeded.path("id").asText()));
        JsonNode executor = details.path("policyExecutor");
        assertEquals("FULL_REDUCTION", executor.path("executorCode").asText());
        // The seeded executor is expected to carry exactly two executor variables.
        assertEquals(2, executor.path("policyExecutorVars").size());

        // A random code keeps this type apart from any other type in the tenant.
        String code = "PT" + UUID.randomUUID().toString().substring(0, 8);
        Map<String, Object> type = new HashMap<>();
        type.put("policyTypeCode", code);
        type.put("policyTypeName", "组合满减");
        type.put("saleType", 3);
        type.put("policyTypeStatus", 1);
        type.put("compose", true);
        type.put("displayGifts", false);
        type.put("giftsMapping", false);
        type.put("executorSteps", 1);
        // An executor id that does not exist is tried first. The same map is then corrected and
        // reused for the real create.
        type.put("policyExecutor", Map.of("id", "no-such-executor"));
        assertTrue(refused(post("/v1/policyTypes", type)).contains("未找到指定的促销执行器"));

        type.put("policyExecutor", Map.of("id", executor.path("id").asText()));
        JsonNode created = ok(post("/v1/policyTypes", type));
        // The update sends the whole map again, with the id from the create response added.
        type.put("id", created.path("id").asText());
        type.put("policyTypeName", "组合满减（新）");
        ok(patch("/v1/policyTypes", type));

        assertEquals("组合满减（新）", ok(get("/v1/policyTypes/findByPolicyTypeCode", "policyTypeCode", code)).path("policyTypeName").asText());
        JsonNode byExecutor = ok(get("/v1/policyTypes/findDetailsByPolicyExecutor", "policyExecutor", executor.path("id").asText()));
        // The finds by executor and by status return collections, so membership is checked by
        // searching their JSON text for the code.
        assertTrue(byExecutor.toString().contains(code));
        assertTrue(ok(get("/v1/policyTypes/findByPolicyTypeStatus", "policyTypeStatus", 1)).toString().contains(code));
    }
}
