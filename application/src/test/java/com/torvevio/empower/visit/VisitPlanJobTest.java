/*
 * Drives visit plans end to end through their endpoints. Each test creates a plan for the shared
 * customers, with a frequency map from frequency, and posts the automatic task generation job. It
 * then checks the generated tasks by day offset through taskDays, and reads the plan's
 * triggerTime, generateTime or inspectTime. Some tests rewrite a stored plan through the
 * repository, directly or via running, to act as a plan that already ran or a job that missed
 * days. That write is flushed before the job is posted. Every expected date is built from
 * todayStart and DAY, so the expectations move with the day the suite runs.
 */
package com.torvevio.empower.visit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.visit.entity.VisitPlan;
import com.torvevio.empower.business.visit.repository.VisitPlanRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Visit plans /v1/visitPlanVo, /v1/visitPlan and the task generation /v1/visitPlanTask/automaticVisitTask. */
class VisitPlanJobTest extends VisitTestSupport {

    /**
     * Used to put a stored plan into a state the endpoints cannot reach, such as an earlier
     * trigger or inspect time.
     */
    @Autowired
    private VisitPlanRepository visitPlanRepository;

    /**
     * Builds the planFrequency body with skipHolidays fixed at 0; weekRepeat and monthRepeat are
     * added only when given, so a DAY plan carries neither.
     */
    private static Map<String, Object> frequency(String unit, int each, String week, String month) {
        // Copied into a HashMap because the map from Map.of is immutable and the put calls below
        // would throw.
        Map<String, Object> frequency = new HashMap<>(Map.of("unitCode", unit, "eachNum", each, "skipHolidays", 0));
        if (week != null) {
            frequency.put("weekRepeat", week);
        }
        if (month != null) {
            frequency.put("monthRepeat", month);
        }
        return frequency;
    }

    /**
     * Local midnight of today in the default time zone, in epoch ms; every day offset in these
     * tests is counted from it.
     */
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
        // With no conditions this lists all of the tenant's tasks, up to the page size of 200 set
        // by tasks.
        for (JsonNode task : tasks()) {
            // Every task the job generates must be of way 2 and status 1; manual tasks in
            // VisitTaskJobTest are of way 1.
            assertEquals(2, task.path("visitTaskWay").asInt());
            assertEquals(1, task.path("visitTaskStatus").asInt());
            // Integer division drops the time of day, so a task at todayStart + 3 * DAY + 9 hours
            // gives "3:" followed by its customer code.
            days.add((millis(task.path("visitTaskTime")) - today) / DAY + ":" + task.path("customerCode").asText());
        }
        return days;
    }

    @Test
    void aPlanForTwoCustomersGeneratesTheirTasksOnceEveryThreeDays() throws Exception {
        JsonNode row = plan("东区周巡", frequency("DAY", 3, null, null), customerA, customerB);
        // A newly created plan starts at status 1, the state the job generates from and that
        // blocks editing further down.
        assertEquals(1, row.path("visitPlanStatus").asInt());
        assertEquals(2, row.path("customerQuantity").asInt());
        assertEquals(account, row.path("saleManName").asText());
        JsonNode details = ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText()));
        assertEquals("DAY", details.path("planFrequency").path("unitCode").asText());
        // Compared as sets, because the order of customerList is not part of what is checked.
        assertEquals(Set.of(customerA, customerB), Set.of(details.path("customerList").get(0).path("customerCode").asText(),
                details.path("customerList").get(1).path("customerCode").asText()));

        // today, +3 and +6 for both customers; the next run is due in two days, for day +9
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // Every three days from today inside the seven-day window gives days 0, 3 and 6 for each
        // customer; day 9 lies beyond it.
        assertEquals(Set.of("0:" + customerA, "0:" + customerB, "3:" + customerA, "3:" + customerB, "6:" + customerA, "6:" + customerB), taskDays());
        JsonNode plan = ok(get("/v1/visitPlan/" + row.path("id").asText()));
        // The trigger lies seven days before the next day to build: 9 - 7 = 2.
        assertEquals(todayStart() + 2 * DAY, millis(plan.path("triggerTime")));
        assertEquals(todayStart() + 9 * DAY, millis(plan.path("generateTime")));
        // After its first run the plan no longer carries the first flag.
        assertTrue(!plan.path("first").asBoolean());
        // a second run today adds nothing
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // The count stays 6 after the second run, so nothing was built twice.
        assertEquals(6, tasks().size());
        JsonNode task = tasks().get(0);
        // Generated tasks carry the plan's code and the remark that plan() sets.
        assertEquals(row.path("code").asText(), task.path("planCode").asText());
        assertEquals("例行拜访", task.path("remark").asText());
    }

    @Test
    void weeklyAndMonthlyPlansGenerateTheirDaysOfTheComingWeek() throws Exception {
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DAY_OF_MONTH, 3);
        // Maps Calendar's SUNDAY=1..SATURDAY=7 onto Monday=1..Sunday=7; for example Wednesday (4)
        // gives 3 and Sunday (1) gives 7.
        int weekday = in3.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : in3.get(Calendar.DAY_OF_WEEK) - 1;
        plan("周计划", frequency("WEEK", 1, String.valueOf(weekday), null), customerA);
        Calendar in5 = Calendar.getInstance();
        in5.add(Calendar.DAY_OF_MONTH, 5);
        // The month day of day +5 may fall in the next month; with today on 29 January this is
        // "3", for 3 February.
        plan("月计划", frequency("MONTH", 1, null, String.valueOf(in5.get(Calendar.DAY_OF_MONTH))), customerB);
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // Only the two chosen days are built, one for each plan and customer.
        assertEquals(Set.of("3:" + customerA, "5:" + customerB), taskDays());
    }

    @Test
    void aDailyPlanWhoseTriggerDaysPassedUnrunCatchesUpOnTheNextRun() throws Exception {
        JsonNode row = plan("南区日巡", frequency("DAY", 3, null, null), customerA);
        // as if the job has not run since before its trigger day, eight days ago (for yesterday)
        VisitPlan plan = visitPlanRepository.findById(row.path("id").asText()).orElseThrow();
        // Clearing first makes the job treat the plan as one that has run before.
        plan.setFirst(false);
        // Trigger eight days ago and next build day yesterday (day -1), as if no run had happened
        // since.
        plan.setTriggerTime(new Date(todayStart() - 8 * DAY));
        plan.setGenerateTime(new Date(todayStart() - DAY));
        visitPlanRepository.saveAndFlush(plan);
        // the past day is not built; days +2 and +5 are, and the plan is seven days ahead again
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // Counting on every three days from day -1 gives -1, 2, 5 and 8; the past day is skipped
        // and 8 lies beyond the window, leaving 2 and 5.
        assertEquals(Set.of("2:" + customerA, "5:" + customerA), taskDays());
        // The next build day is 8, so the trigger moves to 8 - 7 = 1 day ahead.
        assertEquals(todayStart() + DAY, millis(ok(get("/v1/visitPlan/" + plan.getId())).path("triggerTime")));
    }

    @Test
    void aFortnightlyPlanBuildsTheRestOfThisWeekAndWaitsForTheNextOne() throws Exception {
        Calendar today = Calendar.getInstance();
        // A plan started on a Monday would build a whole week, which the count below does not
        // expect.
        Assumptions.assumeFalse(today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY, "周一开始的计划本周不换周");
        int weekday = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
        JsonNode row = plan("双周计划", frequency("WEEK", 2, "1,2,3,4,5,6,7", null), customerA);
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // The rest of this week including today: on a Thursday (4) that is 8 - 4 = 4 tasks,
        // Thursday to Sunday.
        assertEquals(8 - weekday, tasks().size());
        // the next generation is checked again from next Monday on, not later
        long wait = millis(ok(get("/v1/visitPlan/" + row.path("id").asText())).path("inspectTime")) - todayStart();
        // The gate must open on next Monday, 1 to 6 days away; the message shows the number of
        // days found.
        assertTrue(wait >= DAY && wait <= 6 * DAY, String.valueOf(wait / DAY));
    }

    @Test
    void aFortnightlyPlanStartedOnAMondayOrSundayWaitsOutTheWeekAfterTheOneItBuilt() throws Exception {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Only on these two days does the scan stay within a single week, so the expectations
        // below hold.
        Assumptions.assumeTrue(weekday == Calendar.MONDAY || weekday == Calendar.SUNDAY, "其余日子开始的计划扫描会换周");
        JsonNode row = plan("双周周一", frequency("WEEK", 2, "1", null), customerA);
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // this Monday, or tomorrow's when started on a Sunday; the gate opens a week after it
        long built = weekday == Calendar.MONDAY ? 0 : 1;
        assertEquals(Set.of(built + ":" + customerA), taskDays());
        // The gate opens seven days after the Monday that was built.
        assertEquals(todayStart() + (built + 7) * DAY, millis(ok(get("/v1/visitPlan/" + row.path("id").asText())).path("inspectTime")));
    }

    @Test
    void weeklyAndMonthlyPlansAlsoGetTheDayAWeekAheadOnTheirFirstRun() throws Exception {
        Calendar today = Calendar.getInstance();
        int weekday = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar in7 = Calendar.getInstance();
        in7.add(Calendar.DAY_OF_MONTH, 7);
        // A third customer, so that the every-other-month plan has tasks of its own.
        String customerC = customer("城南商店", "13800000003", null);
        plan("每周计划", frequency("WEEK", 1, String.valueOf(weekday), null), customerA);
        plan("每月计划", frequency("MONTH", 1, null, String.valueOf(in7.get(Calendar.DAY_OF_MONTH))), customerB);
        plan("隔月计划", frequency("MONTH", 2, null, String.valueOf(in7.get(Calendar.DAY_OF_MONTH))), customerC);
        // the next daily run builds day +8, so the first run must reach day +7
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // The weekly plan gets today and the same weekday at day +7; both monthly plans get day +7
        // on their first run.
        assertEquals(Set.of("0:" + customerA, "7:" + customerA, "7:" + customerB, "7:" + customerC), taskDays());
    }

    @Test
    void plansEveryOtherWeekOrMonthKeepBuildingUntilTheLastDayOfTheirPeriod() throws Exception {
        long today = todayStart();
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(today);
        // (DAY_OF_WEEK + 5) % 7 counts the days back to Monday: Monday (2) gives 0, Saturday (7)
        // gives 5 and Sunday (1) gives 6.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar in7 = Calendar.getInstance();
        in7.setTimeInMillis(today + 7 * DAY);
        Calendar monthFirst = (Calendar) in7.clone();
        monthFirst.set(Calendar.DAY_OF_MONTH, 1);
        // A week before the first day of day +7's month; with day +7 on 10 March this is 22
        // February.
        monthFirst.add(Calendar.DAY_OF_MONTH, -7);
        // both plans run on: the week of day +7 and the month of day +7 are to be visited
        String weekly = running(plan("双周全天", frequency("WEEK", 2, "1,2,3,4,5,6,7", null), customerA), monday.getTime());
        // Every day of the month, 1 to 31, so the job builds day +7 whatever date it falls on.
        String monthly = running(plan("双月全天", frequency("MONTH", 2, null, "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31"), customerB), monthFirst.getTime());
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // Only day +7 is built, because the plans count as having run before.
        assertEquals(Set.of("7:" + customerA, "7:" + customerB), taskDays());

        // the gate closes only after the run that builds the period's last day, until the period after next
        long weeklyNext = monday.getTimeInMillis();
        // On a Sunday, day +7 is the last day of its week, so the weekly gate moves on by two
        // weeks to monday + 14 days.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Calendar next = (Calendar) monday.clone();
            next.add(Calendar.DAY_OF_MONTH, 14);
            weeklyNext = next.getTimeInMillis();
        }
        long monthlyNext = monthFirst.getTimeInMillis();
        // When day +7 is the last day of its month, the gate moves to a week before the month
        // after next; day +7 on 31 March gives 1 May - 7 days = 24 April.
        if (in7.get(Calendar.DAY_OF_MONTH) == in7.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            Calendar next = (Calendar) in7.clone();
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.add(Calendar.MONTH, 2);
            next.add(Calendar.DAY_OF_MONTH, -7);
            monthlyNext = next.getTimeInMillis();
        }
        assertEquals(weeklyNext, millis(ok(get("/v1/visitPlan/" + weekly)).path("inspectTime")));
        assertEquals(monthlyNext, millis(ok(get("/v1/visitPlan/" + monthly)).path("inspectTime")));
    }

    @Test
    void plansEveryOtherWeekOrMonthKeepTheirPeriodsWhenTheRunThatMovesTheGateIsMissed() throws Exception {
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(todayStart());
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar in7 = Calendar.getInstance();
        in7.setTimeInMillis(todayStart() + 7 * DAY);
        Calendar month = (Calendar) in7.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The first day of the month before day +7's month.
        month.add(Calendar.MONTH, -1);
        // this week and the month before day +7's are visited, but the runs that move their gates on were missed
        String weekly = running(plan("双周全天", frequency("WEEK", 2, "1,2,3,4,5,6,7", null), customerA), new Date(monday.getTimeInMillis() - 7 * DAY));
        String monthly = running(plan("双月", frequency("MONTH", 2, null, String.valueOf(in7.get(Calendar.DAY_OF_MONTH))), customerB),
                new Date(month.getTimeInMillis() - 7 * DAY));
        // the week and month of day +7 are not visited; the gates open a week before the next visited ones
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // Nothing is built, because day +7 lies in an unvisited week and an unvisited month.
        assertEquals(Set.of(), taskDays());
        // The weekly gate now opens on next Monday, a week before the next visited week starts.
        assertEquals(monday.getTimeInMillis() + 7 * DAY, millis(ok(get("/v1/visitPlan/" + weekly)).path("inspectTime")));
        month.add(Calendar.MONTH, 2);
        // The month after day +7's month is the next visited one; with day +7 in March, month
        // becomes 1 April and the gate 25 March.
        assertEquals(month.getTimeInMillis() - 7 * DAY, millis(ok(get("/v1/visitPlan/" + monthly)).path("inspectTime")));
    }

    /** The plan as after its first run, with its next generation checked from the given day on; answers its id. */
    private String running(JsonNode row, Date inspectTime) {
        VisitPlan plan = visitPlanRepository.findById(row.path("id").asText()).orElseThrow();
        // Clearing first makes the job treat the plan as past its first run.
        plan.setFirst(false);
        plan.setInspectTime(inspectTime);
        // saveAndFlush writes the row to the database at once, so the job posted after it reads
        // these values.
        visitPlanRepository.saveAndFlush(plan);
        return plan.getId();
    }

    @Test
    void anEnabledPlanIsNotEditedWhateverStatusTheFormCarries() throws Exception {
        JsonNode row = plan("城北日巡", frequency("DAY", 1, null, null), customerA);
        // The form asks for status 2 and a different customer, yet both must be refused while the
        // stored plan is enabled.
        Map<String, Object> edit = new HashMap<>(Map.of("id", row.path("id").asText(), "code", row.path("code").asText(), "name", "城北日巡二",
                "tenantCode", tenantCode, "saleManAccount", account, "visitPlanStatus", 2, "customerList", List.of(Map.of("customerCode", customerB))));
        edit.put("planFrequency", frequency("WEEK", 1, "1,3", null));
        // The refusal message must say the plan must be disabled.
        assertTrue(refused(patch("/v1/visitPlanVo", edit)).contains("必须为禁用"));
        JsonNode details = ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText()));
        assertEquals("城北日巡", details.path("name").asText());
        // Name and status are unchanged, so the refused edit left nothing behind.
        assertEquals(1, details.path("visitPlanStatus").asInt());
    }

    @Test
    void aCancelledPlanMayBeEditedOrDeletedAndGeneratesNoTasks() throws Exception {
        JsonNode row = plan("城西日巡", frequency("DAY", 1, null, null), customerA);
        String code = row.path("code").asText();
        // Plan codes are expected to start with "BJ".
        assertTrue(code.startsWith("BJ"), code);
        // only a cancelled plan may be edited
        Map<String, Object> edit = new HashMap<>(Map.of("id", row.path("id").asText(), "code", code, "name", "城西日巡二",
                "tenantCode", tenantCode, "saleManAccount", account, "visitPlanStatus", 2, "customerList", List.of(Map.of("customerCode", customerB))));
        edit.put("planFrequency", frequency("WEEK", 1, "1,3", null));
        // Cancelling by code moves the plan to status 2, after which editing is allowed.
        ok(postParams("/v1/visitPlan/cancel", "visitPlanCode", code));
        assertEquals(2, ok(get("/v1/visitPlan/" + row.path("id").asText())).path("visitPlanStatus").asInt());
        // A second cancel is refused, because cancelling needs an enabled plan.
        assertTrue(refused(postParams("/v1/visitPlan/cancel", "visitPlanCode", code)).contains("必须为启用"));
        // The same edit that was refused in the test above now goes through.
        ok(patch("/v1/visitPlanVo", edit));
        JsonNode details = ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText()));
        assertEquals("城西日巡二", details.path("name").asText());
        assertEquals("1,3", details.path("planFrequency").path("weekRepeat").asText());
        assertEquals(customerB, details.path("customerList").get(0).path("customerCode").asText());
        // Adds customer A back through the mapping endpoint, which brings the list to two.
        ok(post("/v1/visitPlanCustomerMapping", Map.of("visitPlanCode", code, "customerCode", customerA, "tenantCode", tenantCode)));
        assertEquals(2, ok(get("/v1/visitPlanVo/findDetailsById", "id", row.path("id").asText())).path("customerList").size());
        ok(post("/v1/visitPlanTask/automaticVisitTask", Map.of()));
        // A cancelled plan gets no tasks from the job.
        assertEquals(0, tasks().size());
        ok(delete("/v1/visitPlan/" + row.path("id").asText()));
        // After the delete, the plan search finds nothing for the tenant.
        assertEquals(0, ok(get("/v1/visitPlanVo/findByConditions")).path("totalElements").asInt());
    }
}
