/*
 * Test fixtures that create customer levels and customers over the module's own endpoints and
 * build the request maps for them. customer() nests one default delivery address from address()
 * and refers to the level only by the id read from level()'s response. createCustomer posts that
 * map and returns the response, from which callers read customerCode. put adds a PUT variant to
 * the request helpers of JobTestBase.
 */
package com.torvevio.empower.customer;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Levels, categories, sales areas and customers made over the customer module's own endpoints. */
abstract class CustomerTestSupport extends JobTestBase {

    protected JsonNode put(String url, Object... params) throws Exception {
        return send(MockMvcRequestBuilders.put(url), params);
    }

    /**
     * Every level is made with rebate 95; callers pass the whole response on so customer() can
     * read its id.
     */
    protected JsonNode level(String name) throws Exception {
        return ok(post("/v1/customerLevel", Map.of("levelName", name, "rebate", 95)));
    }

    /**
     * Fixed Chengdu address with its codes and names; only defaultUse and receiver vary.
     */
    protected static Map<String, Object> address(boolean defaultUse, String receiver) {
        Map<String, Object> address = new HashMap<>();
        address.put("defaultUse", defaultUse);
        address.put("receiver", receiver);
        address.put("phone", "13800000000");
        address.put("deliveryMethod", "3");
        address.put("province", "510000");
        address.put("provinceName", "四川省");
        address.put("city", "510100");
        address.put("cityName", "成都市");
        address.put("district", "510104");
        address.put("districtName", "锦江区");
        address.put("address", "春熙路1号");
        address.put("latitude", "30.65");
        address.put("longitude", "104.08");
        return address;
    }

    /**
     * Returns a mutable HashMap, so callers such as the potential-customer test can nest or reuse
     * it.
     */
    protected static Map<String, Object> customer(String name, String phone, JsonNode level) {
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerName", name);
        customer.put("phone", phone);
        customer.put("contactPerson", "联系人" + name);
        customer.put("warehouseCode", "CK001");
        customer.put("timeOfPayment", 1);
        customer.put("selfOrderingAllowed", true);
        customer.put("longitude", "104.08");
        customer.put("latitude", "30.65");
        // Only the level id is sent, so a level must be created first.
        customer.put("customerLevel", Map.of("id", level.path("id").asText()));
        customer.put("deliveryInfos", List.of(address(true, "收货人" + name)));
        return customer;
    }

    protected JsonNode createCustomer(String name, String phone, JsonNode level) throws Exception {
        return ok(post("/v1/customer", customer(name, phone, level)));
    }
}
