/*
 * Walks potential customers (points of sale claimed by a salesman) through their status values
 * over /v1/potentialCustomer. The responses show pstatus 1 after a claim or re-add, 2 after a
 * follow-up, 3 after the scheduled expiry, 4 after a removal and 5 after turning into a customer.
 * One test switches the inherited account field to act as a second salesman. The expiry test takes
 * the real scheduled method from ScheduledTaskHolder and runs it in-thread after backdating a
 * claim through PotentialCustomerRepository.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.customer.entity.PotentialCustomer;
import com.torvevio.empower.business.customer.repository.PotentialCustomerRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/** Potential customers /v1/potentialCustomer: claim, follow up, remove, re-add, turn into a customer, and the expiry of claims never followed up. */
class PotentialCustomerJobTest extends CustomerTestSupport {

    @Autowired
    private PotentialCustomerRepository potentialCustomerRepository;
    @Autowired
    private ScheduledTaskHolder scheduledTaskHolder;

    /**
     * Copies Map.of into a HashMap so the result can be changed; txId identifies the point of
     * sale.
     */
    private static Map<String, Object> pointOfSale(String txId) {
        return new HashMap<>(Map.of("txId", txId, "title", "售点" + txId, "address", "人民南路" + txId, "longitude", "104.06",
                "latitude", "30.64", "customerType", "便利店"));
    }

    @Test
    void aClaimIsFollowedUpRemovedReAddedAndTurnedIntoACustomer() throws Exception {
        // Suffixing the tenant code keeps the txId apart from other tests' data.
        String txId = "TX" + tenantCode;
        JsonNode claimed = ok(post("/v1/potentialCustomer", pointOfSale(txId)));
        String id = claimed.path("id").asText();
        assertEquals(1, claimed.path("pstatus").asInt());
        assertEquals(account, claimed.path("saleManAccount").asText());

        // another salesman cannot claim the same point of sale
        String salesman = account;
        // Requests are made as the account field, so changing it acts as a new SALES user until it
        // is restored below.
        account = "other" + tenantCode;
        createUser(tenantCode, account, "SALES");
        assertTrue(refused(post("/v1/potentialCustomer", pointOfSale(txId))).contains("已经被其他业务员添加"));
        account = salesman;
        // The claimed txId must come back unavailable and TX_FREE available.
        JsonNode available = ok(post("/v1/potentialCustomer/findAvailable", List.of(Map.of("id", txId), Map.of("id", "TX_FREE"))));
        for (JsonNode pos : available) {
            assertEquals(!txId.equals(pos.path("id").asText()), pos.path("available").asBoolean());
        }

        JsonNode followed = ok(post("/v1/potentialCustomer/followUp", Map.of("id", id, "conclusion", "老板有意向",
                "potentialCustomerFollowUpRecordsPictures", List.of(Map.of("pictureName", "门店.jpg", "pictureUrl", "/pic/pos")))));
        assertEquals(2, followed.path("pstatus").asInt());
        // A follow-up clears the expiry date, so the expiry task no longer applies to this claim.
        assertTrue(followed.path("expireDate").isNull());
        assertEquals("门店.jpg", ok(get("/v1/potentialCustomer/findFollowUpRecords", "id", id))
                .path("potentialCustomerFollowUpRecordsPictures").path(0).path("pictureName").asText());
        assertEquals(1, ok(get("/v1/potentialCustomer/findByConditions", "pstatus", 2, "titleLike", "售点")).path("totalElements").asInt());

        assertEquals(4, ok(get("/v1/potentialCustomer/remove", "saleManAccount", account, "txId", txId)).path("pstatus").asInt());
        // A removed claim cannot be removed again.
        assertTrue(refused(get("/v1/potentialCustomer/remove", "saleManAccount", account, "txId", txId)).contains("不能移除"));
        assertEquals(1, ok(get("/v1/potentialCustomer/reAdd", "id", id)).path("pstatus").asInt());

        Map<String, Object> customer = customer("潜客转化店", "13955550001", level("普通"));
        // The customer map is sent as customerVo and creates a real customer, found by name below.
        assertEquals(5, ok(post("/v1/potentialCustomer/addToCustomer", Map.of("id", id, "customerVo", customer))).path("pstatus").asInt());
        assertEquals(1, ok(get("/v1/customer/findByConditions", "keyword", "潜客转化店")).path("totalElements").asInt());
        // Status 5 blocks a second conversion.
        assertTrue(refused(post("/v1/potentialCustomer/addToCustomer", Map.of("id", id, "customerVo", customer))).contains("当前状态下，不能添加到客户"));
    }

    @Test
    void claimsNotFollowedUpExpireOnTheScheduledTask() throws Exception {
        // the task as the scheduler runs it: the runnable of its scheduled task
        Runnable task = scheduledTaskHolder.getScheduledTasks().stream().map(t -> t.getTask().getRunnable())
                .filter(r -> r instanceof ScheduledMethodRunnable
                        && "potentialCustomerStatusTask".equals(((ScheduledMethodRunnable) r).getMethod().getName()))
                .findFirst().orElseThrow();
        // Two claims on different txIds: only late is backdated, so fresh shows the task leaves
        // unexpired claims at 1.
        String late = ok(post("/v1/potentialCustomer", pointOfSale("TXL" + tenantCode))).path("id").asText();
        String fresh = ok(post("/v1/potentialCustomer", pointOfSale("TXF" + tenantCode))).path("id").asText();
        PotentialCustomer lateClaim = potentialCustomerRepository.findById(late).orElseThrow();
        lateClaim.setExpireDate(new Date(System.currentTimeMillis() - 1000));
        // Flushed so that the task's query sees the past expiry.
        potentialCustomerRepository.saveAndFlush(lateClaim);

        // Runs synchronously; orElseThrow above fails the test if the method is not scheduled.
        task.run();
        assertEquals(3, ok(get("/v1/potentialCustomer/" + late)).path("pstatus").asInt());
        assertEquals(1, ok(get("/v1/potentialCustomer/" + fresh)).path("pstatus").asInt());
        // a follow-up without pictures
        assertEquals(2, ok(post("/v1/potentialCustomer/followUp", Map.of("id", fresh, "conclusion", "再联系"))).path("pstatus").asInt());
        // an expired claim can be claimed again, for another 30 days
        assertEquals(1, ok(get("/v1/potentialCustomer/reAdd", "id", late)).path("pstatus").asInt());
        // 29L keeps the sum in long: 29 × 86,400,000 = 2,505,600,000 ms, above the int maximum of
        // 2,147,483,647.
        assertTrue(potentialCustomerRepository.findById(late).orElseThrow().getExpireDate().getTime() > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
    }

    @Test
    void aPointOfSaleClaimedAgainAfterRemovalIsFollowedUpAndRemovedAgain() throws Exception {
        String txId = "TXR" + tenantCode;
        ok(post("/v1/potentialCustomer", pointOfSale(txId)));
        assertEquals(4, ok(get("/v1/potentialCustomer/remove", "saleManAccount", account, "txId", txId)).path("pstatus").asInt());
        // Claiming the removed point of sale again yields the id used below.
        String id = ok(post("/v1/potentialCustomer", pointOfSale(txId))).path("id").asText();
        // a follow-up without a conclusion
        assertEquals(2, ok(post("/v1/potentialCustomer/followUp", Map.of("id", id))).path("pstatus").asInt());
        assertEquals(4, ok(get("/v1/potentialCustomer/remove", "saleManAccount", account, "txId", txId)).path("pstatus").asInt());
    }
}
