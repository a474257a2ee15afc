package com.torvevio.empower.visit;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Two customers of the test's tenant (A and B), and the visit calls the jobs share, made over the modules' own endpoints. */
abstract class VisitTestSupport extends JobTestBase {

    protected static final long DAY = 24L * 3600 * 1000;

    protected String customerA;
    protected String customerB;

    @BeforeEach
    void twoCustomers() throws Exception {
        if (customerA == null) {
            customerA = customer("城东超市", "13800000001", null);
            customerB = customer("城西便利店", "13800000002", null);
        }
    }

    /** A time of an answer in epoch ms. */
    protected static long millis(JsonNode time) {
        return java.time.OffsetDateTime.parse(time.asText()).toInstant().toEpochMilli();
    }

    protected JsonNode put(String url, Object... params) throws Exception {
        return send(MockMvcRequestBuilders.put(url), params);
    }

    /** A customer of the test's tenant with its default address (extra fields as given); answers its code. */
    protected String customer(String name, String phone, Map<String, Object> extra) throws Exception {
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "王五", "phone", phone,
                "deliveryMethod", "2", "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "address", "春熙路1号", "latitude", "30.65", "longitude", "104.08"));
        Map<String, Object> customer = new HashMap<>(Map.of("customerName", name, "phone", phone, "contactPerson", "王五",
                "warehouseCode", "CK001", "timeOfPayment", 1, "longitude", "104.08", "latitude", "30.65", "deliveryInfos", List.of(address)));
        customer.put("customerLevel", Map.of("id", ok(post("/v1/customerLevel", Map.of("levelName", "级别" + name, "rebate", 100))).path("id").asText()));
        if (extra != null) {
            customer.putAll(extra);
        }
        return ok(post("/v1/customer", customer)).path("customerCode").asText();
    }

    /** A plan of the signed-in salesman for the customers, at the given frequency; answers its page row. */
    protected JsonNode plan(String name, Map<String, Object> frequency, String... customers) throws Exception {
        List<Map<String, Object>> customerList = new ArrayList<>();
        for (String code : customers) {
            customerList.add(Map.of("customerCode", code));
        }
        ok(post("/v1/visitPlanVo", Map.of("name", name, "saleManAccount", account, "remark", "例行拜访",
                "planFrequency", frequency, "customerList", customerList)));
        for (JsonNode row : ok(get("/v1/visitPlanVo/findByConditions", "name", name)).path("content")) {
            return row;
        }
        return Assertions.fail("未找到拜访计划：" + name);
    }

    /** Manual tasks of the signed-in salesman for the customers on the given day (epoch ms). */
    protected JsonNode createTasks(long day, String... customers) throws Exception {
        List<Map<String, Object>> customerList = new ArrayList<>();
        for (String code : customers) {
            customerList.add(Map.of("customerCode", code));
        }
        return post("/v1/visitTaskVo", Map.of("saleManAccount", account, "visitTaskTime", day, "remark", "上门", "customerList", customerList));
    }

    /** The tenant's tasks matching the conditions (newest first). */
    protected JsonNode tasks(Object... conditions) throws Exception {
        Object[] params = new Object[conditions.length + 2];
        System.arraycopy(conditions, 0, params, 0, conditions.length);
        params[conditions.length] = "size";
        params[conditions.length + 1] = 200;
        return ok(get("/v1/visitTaskVo/findByConditions", params)).path("content");
    }

    protected JsonNode task(String customerCode) throws Exception {
        return tasks("customerCode", customerCode).get(0);
    }

    protected JsonNode signIn(String taskCode) throws Exception {
        return post("/v1/visitTask/signIn", Map.of("visitTaskCode", taskCode, "address", "春熙路1号", "longitude", "104.08", "latitude", "30.65"));
    }

    protected JsonNode signOut(String taskCode, String summary) throws Exception {
        return post("/v1/visitTask/signOut", Map.of("visitTaskCode", taskCode, "address", "春熙路1号", "longitude", "104.08", "latitude", "30.65", "summary", summary));
    }
}
