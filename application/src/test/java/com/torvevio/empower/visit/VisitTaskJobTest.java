/*
 * Drives manual visit tasks through their endpoints as the signed-in salesman. Tasks are created
 * with createTasks and found again by customer code with task. They then go through sign-in,
 * photos, sign-out, cancel and the overdue job, and each step checks the status number the service
 * reports. The last test switches tenantCode and account to a second tenant and back, so helper
 * calls made in between act for that tenant. Both fields must be restored before the first
 * tenant's data is read.
 */
package com.torvevio.empower.visit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Visit tasks /v1/visitTask, /v1/visitTaskVo and photos /v1/visitPicture: creation, sign-in and out, cancel, overdue, board and progress. */
class VisitTaskJobTest extends VisitTestSupport {

    @Test
    void aSalesmanVisitsOneCustomerAndCancelsTheOther() throws Exception {
        // Two tasks for today, one for each customer, in a single request.
        ok(createTasks(System.currentTimeMillis(), customerA, customerB));
        String a = task(customerA).path("code").asText();
        String b = task(customerB).path("code").asText();
        // Manual task codes start with "BR", and their way is 1.
        assertTrue(a.startsWith("BR"), a);
        assertEquals(1, task(customerA).path("visitTaskWay").asInt());
        assertEquals("城东超市", task(customerA).path("customerName").asText());

        // one visit at a time
        ok(signIn(a));
        // Signing in moves the task from status 1 to 2.
        assertEquals(2, task(customerA).path("visitTaskStatus").asInt());
        // Only one visit can be open at a time: B is refused while A is not signed out.
        assertTrue(refused(signIn(b)).contains("未签退"));
        assertTrue(refused(signIn(a)).contains("必须为待拜访"));
        // A task that has started can no longer be cancelled.
        assertTrue(refused(post("/v1/visitTask/cancel", Map.of("visitTaskCode", a, "cancelReason", "改期"))).contains("必须为未拜访"));
        // photos taken during the visit
        ok(post("/v1/visitPicture/batchSave", List.of(
                Map.of("visitTaskCode", a, "customerCode", customerA, "type", 1, "sort", 1, "imagePath", "/visit", "imageName", "door.png"),
                Map.of("visitTaskCode", a, "customerCode", customerA, "type", 2, "sort", 1, "imagePath", "/visit", "imageName", "shelf1.png"),
                Map.of("visitTaskCode", a, "customerCode", customerA, "type", 2, "sort", 2, "imagePath", "/visit", "imageName", "shelf2.png"))));
        // A picture with no type is refused.
        assertTrue(refused(post("/v1/visitPicture", Map.of("visitTaskCode", a, "customerCode", customerA, "sort", 3))).contains("图片类型"));
        ok(signOut(a, "补货两箱"));
        JsonNode visited = task(customerA);
        // Signing out moves the task to status 3.
        assertEquals(3, visited.path("visitTaskStatus").asInt());
        assertEquals("日常拜访,照片采集", visited.path("visitContent").asText());
        JsonNode details = ok(get("/v1/visitTaskVo/findDetailsById", "id", visited.path("id").asText()));
        assertEquals("补货两箱", details.path("summary").asText());
        assertEquals(3, details.path("visitPictures").size());
        assertEquals("城东超市", details.path("customer").path("customerName").asText());
        assertTrue(details.path("visitDurationFormat").asText().endsWith("秒"));
        // The customer's last visit now points to this task's code.
        assertEquals(a, ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", customerA)).path("lastVisitInfo").asText());

        // photo covers: the first of each type with its count
        JsonNode covers = ok(get("/v1/visitPicture/findVisitPictureCoverByCustomerCode", "customerCode", customerA));
        // One cover for each picture type, four in all; a type with no photos has a quantity of 0.
        assertEquals(4, covers.size());
        assertEquals(2, covers.get(1).path("quantity").asInt());
        // The type 2 cover is its sort-1 photo and counts both shelf pictures.
        assertEquals("shelf1.png", covers.get(1).path("visitPicture").path("imageName").asText());
        assertEquals(0, covers.get(3).path("quantity").asInt());
        assertEquals(2, ok(get("/v1/visitPicture/findByConditions", "customerCode", customerA, "type", 2)).path("totalElements").asInt());

        ok(post("/v1/visitTask/cancel", Map.of("visitTaskCode", b, "cancelReason", "客户休息")));
        // Cancelling a pending task moves it to status 5.
        assertEquals(5, task(customerB).path("visitTaskStatus").asInt());
        // progress counts visited over not cancelled; the board has a column per status
        assertEquals("1/1", ok(get("/v1/visitTaskVo/findProgressByConditions", "saleManAccount", account)).asText());
        JsonNode board = ok(get("/v1/visitTaskVo/findByPanel", "saleManAccount", account));
        // Five status columns; the third holds visited A and the fifth holds cancelled B.
        assertEquals(5, board.size());
        assertEquals(1, board.get(2).path("visitTaskVoPage").path("totalElements").asInt());
        assertEquals(1, board.get(4).path("visitTaskVoPage").path("totalElements").asInt());
    }

    @Test
    void aTaskIsSignedInOnlyOnItsDayAndPastOnesBecomeOverdue() throws Exception {
        ok(createTasks(System.currentTimeMillis() - DAY, customerA));
        ok(createTasks(System.currentTimeMillis() + DAY, customerB));
        // Yesterday's and tomorrow's tasks are both refused sign-in today.
        assertTrue(refused(signIn(task(customerA).path("code").asText())).contains("今日未到拜访日期"));
        assertTrue(refused(signIn(task(customerB).path("code").asText())).contains("今日未到拜访日期"));
        // The same customer twice in one request is refused.
        assertTrue(refused(createTasks(System.currentTimeMillis(), customerA, customerA)).contains("客户重复添加"));
        // Neither task is visited, and both count as not cancelled.
        assertEquals("0/2", ok(get("/v1/visitTaskVo/findProgressByConditions", "saleManAccount", account)).asText());

        ok(post("/v1/visitTask/updateVisitTaskOverdue", Map.of()));
        // The overdue job moves yesterday's pending task to status 4, while tomorrow's stays at 1.
        assertEquals(4, task(customerA).path("visitTaskStatus").asInt());
        assertEquals(1, task(customerB).path("visitTaskStatus").asInt());
    }

    @Test
    void theCreatorEditsAndDeletesAPendingTask() throws Exception {
        ok(post("/v1/visitTaskVo/createVisitTaskByCustomer", Map.of("customerCode", customerA, "saleManAccount", account,
                "visitTaskTime", System.currentTimeMillis())));
        JsonNode task = ok(get("/v1/visitTask/" + task(customerA).path("id").asText()));
        // The edit moves the task to customer B and to tomorrow.
        Map<String, Object> edit = new HashMap<>(Map.of("id", task.path("id").asText(), "code", task.path("code").asText(),
                "tenantCode", tenantCode, "visitTaskWay", 1, "visitTaskStatus", 1, "saleManAccount", account,
                "visitTaskTime", System.currentTimeMillis() + DAY, "customerCode", customerB));
        edit.put("remark", "改去城西");
        ok(patch("/v1/visitTaskVo", edit));
        assertEquals("改去城西", task(customerB).path("remark").asText());
        // A second user of the same tenant, whose name is built from the tenant code.
        String other = "sales" + tenantCode.toLowerCase();
        createUser(tenantCode, other, "ADMIN");
        String me = account;
        account = other;
        // With account switched, the edit is refused because the user differs from the task's
        // creator; account is restored before the delete.
        assertTrue(refused(patch("/v1/visitTask", edit)).contains("创建人不一致"));
        account = me;
        ok(delete("/v1/visitTask/" + task.path("id").asText()));
        assertEquals(0, tasks().size());
    }

    /** A visit of the customer with a receipt and a pay-out raised during it; answers the task's id and their codes. */
    private String[] visitWithReceiptAndPayOut(String customer) throws Exception {
        ok(createTasks(System.currentTimeMillis(), customer));
        String id = task(customer).path("id").asText();
        String code = task(customer).path("code").asText();
        ok(signIn(code));
        // A receivable of 5 and a payable of 3 for the customer, which the receipt and the pay-out
        // below settle.
        String receivable = ok(postParams("/v1/receivableInfo", "customerCode", customer, "amount", 5)).path("receivableCode").asText();
        String payable = ok(postParams("/v1/paymentInfo", "customerCode", customer, "amount", 3)).path("paymentCode").asText();
        // The visit task code goes in the query string, which ties the receipt to the task.
        String receipt = ok(post("/v1/visitTaskOrderVo/createWithoutConfirm?visitTaskCode=" + code, Map.of("receiptAmount", 5, "fundsChannel", 4,
                "receiptTime", System.currentTimeMillis(), "receivableInfo", Map.of("receivableCode", receivable)))).path("receiptCode").asText();
        String defray = ok(post("/v1/visitTaskOrderVo/createDefrayInfoWithoutConfirm?visitTaskCode=" + code, Map.of("defrayAmount", 3, "fundsChannel", 4,
                "defrayTime", System.currentTimeMillis(), "paymentInfo", Map.of("paymentCode", payable)))).path("defrayCode").asText();
        // Callers read these by position: [0] is the task id, [1] the receipt code and [2] the
        // pay-out code.
        return new String[] {id, receipt, defray};
    }

    @Test
    void aTaskShowsOnlyItsOwnDealersReceiptsAndPayOuts() throws Exception {
        String[] mine = visitWithReceiptAndPayOut(customerA);
        // another dealer numbers its documents from 1 too, so its first receipt and pay-out have the same codes
        String myTenant = tenantCode;
        String me = account;
        signInToNewTenant();
        String[] theirs = visitWithReceiptAndPayOut(customer("城北超市", "13800000004", null));
        // Both tenants produced the same receipt and pay-out codes, so the codes alone cannot tell
        // the documents apart.
        assertEquals(mine[1] + mine[2], theirs[1] + theirs[2]);
        tenantCode = myTenant;
        account = me;
        JsonNode details = ok(get("/v1/visitTaskVo/findDetailsById", "id", mine[0]));
        // Only the first tenant's own receipt and pay-out come back, despite the matching codes.
        assertEquals(1, details.path("receiptInfos").size());
        assertEquals(tenantCode, details.path("receiptInfos").get(0).path("tenantCode").asText());
        assertEquals(1, details.path("defrayInfos").size());
        assertEquals(tenantCode, details.path("defrayInfos").get(0).path("tenantCode").asText());
    }
}
