package com.torvevio.empower.visit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Visit plans /v1/visitPlanVo, /v1/visitPlan and the task generation /v1/visitPlanTask/automaticVisitTask. */
class VisitPlanJobTest extends VisitTestSupport {

    private static Map<String, Object> frequency(String unit, int each, String week, String month) {
        Map<String, Object> frequency = new HashMap<>(Map.of("unitCode", unit, "eachNum", each, "skipHolidays", 0));
        if (week != null) {
            frequency.put("weekRepeat", week);
        }
        if (month != null) {
            frequency.put("monthRepeat", month);
        }
        return frequency;
    }

    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Days from today (0..7) on which the plan's tasks fall, with the customers each day. */
    private Set<String> taskDays() throws Exception {
        Set<String> days = new HashSet<>();
        long today = todayStart();
        for (JsonNode task : tasks()) {
            assertEquals(2, task.path("visitTaskWay").asInt());
            assertEquals(1, task.path("visitTaskStatus").asInt());
            days.add((millis(task.path("visitTaskTime")) - today) / DAY + ":" + task.path("customerCode").asText());
        }
        return days;
    }

    @Test
    void aPlanForTwoCustomersGeneratesTheirTasksOnceEveryThreeDays() throws Exception {
        JsonNode row = plan("东区周巡", frequency("DAY", 3, null, null), customerA, customerB);
        assertEquals(1, row.path("visitPlanStatus").asInt());
        assertEquals(2, row.path("customerQuantity").asInt());
        assertEquals(account, row.path("saleManName").asText());
        JsonNode details = ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText()));
        assertEquals("DAY", details.path("planFrequency").path("unitCode").asText());
        assertEquals(Set.of(customerA, customerB), Set.of(details.path("customerList").get(0).path("customerCode").asText(),
                details.path("customerList").get(1).path("customerCode").asText()));

        // today, +3 and +6 for both customers; the next run is due in two days, for day +9
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        assertEquals(Set.of("0:" + customerA, "0:" + customerB, "3:" + customerA, "3:" + customerB, "6:" + customerA, "6:" + customerB), taskDays());
        JsonNode plan = ok(get("/v1/visitPlan/" + row.path("id").asText()));
        assertEquals(todayStart() + 2 * DAY, millis(plan.path("triggerTime")));
        assertEquals(todayStart() + 9 * DAY, millis(plan.path("generateTime")));
        assertTrue(!plan.path("first").asBoolean());
        // a second run today adds nothing
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        assertEquals(6, tasks().size());
        JsonNode task = tasks().get(0);
        assertEquals(row.path("code").asText(), task.path("planCode").asText());
        assertEquals("例行拜访", task.path("remark").asText());
    }

    @Test
    void weeklyAndMonthlyPlansGenerateTheirDaysOfTheComingWeek() throws Exception {
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DAY_OF_MONTH, 3);
        int weekday = in3.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : in3.get(Calendar.DAY_OF_WEEK) - 1;
        plan("周计划", frequency("WEEK", 1, String.valueOf(weekday), null), customerA);
        Calendar in5 = Calendar.getInstance();
        in5.add(Calendar.DAY_OF_MONTH, 5);
        plan("月计划", frequency("MONTH", 1, null, String.valueOf(in5.get(Calendar.DAY_OF_MONTH))), customerB);
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        assertEquals(Set.of("3:" + customerA, "5:" + customerB), taskDays());
    }

    @Test
    void aFortnightlyPlanBuildsTheRestOfThisWeekAndWaitsForTheNextOne() throws Exception {
        Calendar today = Calendar.getInstance();
        Assumptions.assumeFalse(today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY, "周一开始的计划本周不换周");
        int weekday = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
        JsonNode row = plan("双周计划", frequency("WEEK", 2, "1,2,3,4,5,6,7", null), customerA);
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        assertEquals(8 - weekday, tasks().size());
        // the next generation is checked again a week on, not months later
        long wait = millis(ok(get("/v1/visitPlan/" + row.path("id").asText())).path("inspectTime")) - todayStart();
        assertTrue(wait >= DAY && wait <= 8 * DAY, String.valueOf(wait / DAY));
    }

    @Test
    void aCancelledPlanMayBeEditedOrDeletedAndGeneratesNoTasks() throws Exception {
        JsonNode row = plan("城西日巡", frequency("DAY", 1, null, null), customerA);
        String code = row.path("code").asText();
        assertTrue(code.startsWith("BJ"), code);
        // only a cancelled plan may be edited
        Map<String, Object> edit = new HashMap<>(Map.of("id", row.path("id").asText(), "code", code, "name", "城西日巡二",
                "tenantCode", tenantCode, "saleManAccount", account, "visitPlanStatus", 2, "customerList", List.of(Map.of("customerCode", customerB))));
        edit.put("planFrequency", frequency("WEEK", 1, "1,3", null));
        ok(postParams("/v1/visitPlan/cancel", "visitPlanCode", code));
        assertEquals(2, ok(get("/v1/visitPlan/" + row.path("id").asText())).path("visitPlanStatus").asInt());
        assertTrue(refused(postParams("/v1/visitPlan/cancel", "visitPlanCode", code)).contains("必须为启用"));
        ok(patch("/v1/visitPlanVo", edit));
        JsonNode details = ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText()));
        assertEquals("城西日巡二", details.path("name").asText());
        assertEquals("1,3", details.path("planFrequency").path("weekRepeat").asText());
        assertEquals(customerB, details.path("customerList").get(0).path("customerCode").asText());
        ok(post("/v1/visitPlanCustomerMapping", Map.of("visitPlanCode", code, "customerCode", customerA, "tenantCode", tenantCode)));
        assertEquals(2, ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText())).path("customerList").size());
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        assertEquals(0, tasks().size());
        ok(delete("/v1/visitPlan/" + row.path("id").asText()));
        assertEquals(0, ok(get("/v1/visitPlanVo/findByConditions")).path("totalElements").asInt());
    }
}
