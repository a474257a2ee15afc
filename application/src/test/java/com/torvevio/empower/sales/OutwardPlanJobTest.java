/*
 * Tests outward plans: creation with a frequency and a recommended product mix, plus the timed
 * task that turns plans into vehicle tasks. The injected OutwardPlanTaskScheduler is called
 * directly instead of waiting for its schedule. autoTasks then reads back the plan-made tasks as a
 * date-ordered map. Each test compares that map's dates with dates counted from LocalDate.now(),
 * so the expected days move with the day the tests run. The weekly and monthly tests disable their
 * plan at the end.
 */
package com.torvevio.empower.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.sales.service.internal.outward.OutwardPlanTaskScheduler;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Outward plans with their frequency and recommended product mix, and the daily timed task that turns them into vehicle tasks. */
class OutwardPlanJobTest extends SalesTestSupport {

    /**
     * Called directly in the tests.
     */
    @Autowired
    private OutwardPlanTaskScheduler scheduler;

    /**
     * The plan map is copied into a HashMap because Map.of is immutable and two more keys follow.
     * The route is referred to by its id, looked up from the fixture's route code.
     */
    private Map<String, Object> plan(String name, Map<String, Object> frequency) throws Exception {
        Map<String, Object> plan = new HashMap<>(Map.of("name", name, "vehicleCode", vehicleCode, "vehicleName", "一号车", "vehicleNumber", carNumber,
                "leaderAccount", account, "leaderName", "张三", "warehouseCode", warehouseCode, "warehouseName", warehouseName, "tstatus", 1));
        plan.put("route", Map.of("id", ok(get("/v1/distributionRoute/findByCode", "code", routeCode)).path("id").asText()));
        plan.put("planFrequency", frequency);
        return plan;
    }

    /**
     * One line of a recommended mix: a product's first specification in the fixture's unit, with a
     * load count.
     */
    private Map<String, Object> detail(JsonNode product, int loadNum) {
        return Map.of("productCode", product.path("productCode").asText(), "productSpecificationCode", spec(product), "unitCode", unitCode, "loadNum", loadNum);
    }

    /** The tenant's vehicle tasks made from plans: their date (yyyy-MM-dd) to their code, in date order. */
    private Map<String, String> autoTasks() throws Exception {
        // A TreeMap keyed by yyyy-MM-dd strings iterates in calendar order. Two tasks on the same
        // date collapse into one key, keeping the later code.
        Map<String, String> tasks = new TreeMap<>();
        for (JsonNode task : ok(get("/v1/vehicleTaskVo/findByConditions")).path("content")) {
            // Keeps only tasks whose vehicleTaskWay is 2.
            if (task.path("vehicleTaskWay").asInt() == 2) {
                // Rewrites a "+00:00" suffix to "Z" before parsing the time as an Instant, then
                // takes the date in the JVM's default zone.
                tasks.put(Instant.parse(task.path("taskTime").asText().replace("+00:00", "Z")).atZone(ZoneId.systemDefault()).toLocalDate().toString(),
                        task.path("vehicleTaskCode").asText());
            }
        }
        return tasks;
    }

    @Test
    void planMakesTasksEveryOtherDayForAWeek() throws Exception {
        Map<String, Object> plan = plan("东线日配", Map.of("eachNum", 2, "unitCode", "DAY", "skipHolidays", 0));
        plan.put("productMix", List.of(Map.of("name", "组合一", "sortIndex", 1, "selected", true, "detail", List.of(detail(productA, 2), detail(productB, 3)))));
        JsonNode created = ok(post("/v1/outwardPlan", plan));
        JsonNode vo = ok(get("/v1/outwardPlanVo/findDetailsById", "id", created.path("id").asText()));
        assertEquals("每2日 配送", vo.path("planFrequency").path("descr").asText());
        assertEquals("东线", vo.path("distributionRouteName").asText());
        JsonNode mixDetail = vo.path("vehicleRecommendProductMixVos").get(0).path("detail");
        // The two subtotals add up to 5, matching 2 bottles of A plus 3 of B at the purchase price
        // of 1.00.
        assertEquals(5, mixDetail.get(0).path("subtotalAmount").asInt() + mixDetail.get(1).path("subtotalAmount").asInt());
        assertEquals("东线", ok(get("/v1/outwardPlan/queryPage", "name", "日配")).path("content").get(0).path("distributionRouteName").asText());

        // The timed task runs twice, and the date keys must still be exactly the four listed.
        scheduler.automaticVehicleTask();
        scheduler.automaticVehicleTask();
        LocalDate today = LocalDate.now();
        Map<String, String> tasks = autoTasks();
        // With a two-day step, the dates are today and 2, 4 and 6 days later.
        assertEquals(List.of(today.toString(), today.plusDays(2).toString(), today.plusDays(4).toString(), today.plusDays(6).toString()),
                new ArrayList<>(tasks.keySet()));
        JsonNode first = ok(get("/v1/vehicleTaskVo/findByConditions")).path("content").get(0);
        assertEquals("东线日配", first.path("outwardPlanName").asText());
        // The plan-made task's load amount equals the mix total of 5.
        assertEquals("5.0", first.path("vehicleLoadAmount").asText());
        // each task line carries the bar code of its specification in its unit
        JsonNode lines = ok(get("/v1/vehicleTaskVo/" + first.path("id").asText())).path("vehicleSalesProductVos");
        assertEquals(2, lines.size());
        for (JsonNode line : lines) {
            JsonNode product = line.path("productCode").asText().equals(productA.path("productCode").asText()) ? productA : productB;
            // The barcode must equal the first barcode of the product's first specification.
            assertEquals(product.path("productSpecifications").get(0).path("productBarCodeInfos").get(0).path("barCode").asText(), line.path("barCode").asText());
        }
        // After the scheduler has run, the plan's "first" flag reads false.
        assertFalse(ok(get("/v1/outwardPlan/findDetailsById", "id", created.path("id").asText())).path("first").asBoolean());

        // a new delivery note of a customer on the route rides the first planned task after it
        JsonNode note = note(deliverGood(1));
        assertTrue(note.path("plan").asBoolean());
        // The note lands on the task two days out, not on today's task.
        assertEquals(tasks.get(today.plusDays(2).toString()), note.path("vehicleTaskCode").asText());

        // the recommended mix (two lines) is deleted with its lines
        ok(delete("/v1/vehicleRecommendProductMix/" + vo.path("vehicleRecommendProductMixVos").get(0).path("id").asText()));
        assertEquals(0, ok(get("/v1/outwardPlanVo/findDetailsById", "id", created.path("id").asText())).path("vehicleRecommendProductMixVos").size());
        String code = created.path("code").asText();
        // An enabled plan cannot be deleted. After it is disabled, deletion succeeds and no plan
        // remains.
        assertTrue(refused(delete("/v1/outwardPlan/" + created.path("id").asText())).contains("禁用"));
        ok(call(MockMvcRequestBuilders.patch("/v1/outwardPlan/updateStatusByCode").param("code", code).param("tstatus", "0")));
        ok(delete("/v1/outwardPlan/" + created.path("id").asText()));
        assertEquals(0, ok(get("/v1/outwardPlan/queryPage")).path("totalElements").asInt());
    }

    @Test
    void frequencyDecidesTheDaysOfAWeeklyPlan() throws Exception {
        // A WEEK frequency without weekRepeat is refused, and a DAY frequency with one is refused
        // too.
        assertTrue(refused(post("/v1/outwardPlan", plan("周配", Map.of("eachNum", 1, "unitCode", "WEEK", "skipHolidays", 0)))).contains("重复值不能为空"));
        assertTrue(refused(post("/v1/outwardPlan", plan("日配", Map.of("eachNum", 1, "unitCode", "DAY", "weekRepeat", "1", "skipHolidays", 0)))).contains("重复值必须为空"));
        LocalDate today = LocalDate.now();
        // ISO day-of-week numbers, 1 for Monday to 7 for Sunday. Started on a Monday, this gives
        // "1,4".
        String days = today.getDayOfWeek().getValue() + "," + today.plusDays(3).getDayOfWeek().getValue();
        JsonNode created = ok(post("/v1/outwardPlan", plan("周配", Map.of("eachNum", 1, "unitCode", "WEEK", "weekRepeat", days, "skipHolidays", 0))));
        assertEquals("每周" + days + " 配送", ok(get("/v1/outwardPlan/findDetailsById", "id", created.path("id").asText())).path("planFrequency").path("descr").asText());
        // The route is already tied to the weekly plan, so a second plan on it is refused.
        assertTrue(refused(post("/v1/outwardPlan", plan("周配二", Map.of("eachNum", 1, "unitCode", "DAY", "skipHolidays", 0)))).contains("已被其他出车计划关联"));

        scheduler.automaticVehicleTask();
        // For a Monday start, the tasks fall on Monday, Thursday and the following Monday, which
        // is today plus 7.
        assertEquals(List.of(today.toString(), today.plusDays(3).toString(), today.plusDays(7).toString()), new ArrayList<>(autoTasks().keySet()));
        ok(call(MockMvcRequestBuilders.patch("/v1/outwardPlan/updateStatusByCode").param("code", created.path("code").asText()).param("tstatus", "0")));
    }

    @Test
    void firstRunOfAMonthlyPlanReachesTheDayAWeekAhead() throws Exception {
        LocalDate today = LocalDate.now();
        // Days of the month for today and a week later. On the 28th of a 30-day month, this gives
        // "28,5".
        String days = today.getDayOfMonth() + "," + today.plusDays(7).getDayOfMonth();
        JsonNode created = ok(post("/v1/outwardPlan", plan("月配", Map.of("eachNum", 1, "unitCode", "MONTH", "monthRepeat", days, "skipHolidays", 0))));
        scheduler.automaticVehicleTask();
        // Only today and the day a week ahead get tasks.
        assertEquals(List.of(today.toString(), today.plusDays(7).toString()), new ArrayList<>(autoTasks().keySet()));
        ok(call(MockMvcRequestBuilders.patch("/v1/outwardPlan/updateStatusByCode").param("code", created.path("code").asText()).param("tstatus", "0")));
    }
}
