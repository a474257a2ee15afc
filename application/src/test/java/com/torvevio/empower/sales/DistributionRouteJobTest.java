/*
 * Checks that a delivery route's customer list stays in step with each customer's own route field.
 * It uses the route "东线" with one customer that SalesTestSupport builds. The single test runs in
 * order: read the route, add and remove a second customer through the customer endpoints, rewrite
 * the route's members, disable it, block its deletion with a vehicle task, and re-enable it.
 */
package com.torvevio.empower.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Delivery routes and their customers, kept in step with the customers' own route. */
class DistributionRouteJobTest extends SalesTestSupport {

    /**
     * Rereads the route by the fixture's code, so each call shows the current member list.
     */
    private JsonNode route() throws Exception {
        return ok(get("/v1/distributionRoute/findDetailsByCode", "code", routeCode));
    }

    @Test
    void routeKeepsItsCustomers() throws Exception {
        JsonNode route = route();
        assertEquals(1, route.path("customers").size());
        // Joins the route's start latitude and its first customer's longitude so that one assert
        // checks both fixture values, 30.65 and 104.08.
        assertEquals("30.65 104.08", route.path("startLatitude").asText() + " " + route.path("customers").get(0).path("longitude").asText());
        // A second route with the existing name is refused.
        assertTrue(refused(post("/v1/distributionRoute", Map.of("name", "东线", "customers", List.of(routeCustomer(customerCode))))).contains("名称已存在"));

        // a customer made with the route joins it; taken off the route, it leaves
        String west = customer("城西超市", routeCode).path("customerCode").asText();
        assertEquals(2, route().path("customers").size());
        assertTrue(ok(get("/v1/distributionRoute/findExistCustomerCodes")).toString().contains(west));
        ObjectNode westCustomer = (ObjectNode) ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", west));
        // putNull mutates the fetched customer and returns it, and the customer posted back with
        // no route leaves the route.
        ok(call(MockMvcRequestBuilders.post("/v1/customer/update").contentType("application/json").content(westCustomer.putNull("deliveryRoutes").toString())));
        assertEquals(1, route().path("customers").size());
        // The removed customer is the first row of the unfiltered customer query.
        assertEquals(west, ok(get("/v1/distributionRoute/findCustomerByConditions")).path("content").get(0).path("customerCode").asText());

        String id = route.path("id").asText();
        // The patch lists both customers, so the removed one is put back, giving two link rows.
        ok(patch("/v1/distributionRoute", Map.of("id", id, "tenantCode", tenantCode, "code", routeCode, "name", "东线", "tstatus", 1,
                "customers", List.of(routeCustomer(customerCode), routeCustomer(west)))));
        assertEquals(2, ok(get("/v1/distributionRouteCustomer/findDetailsByRoute", "route", id)).size());
        ok(call(MockMvcRequestBuilders.patch("/v1/distributionRoute/updateStatusByCode").param("code", routeCode).param("tstatus", "0")));
        assertEquals(1, ok(get("/v1/distributionRoute/queryPage", "tstatus", 0)).path("totalElements").asInt());

        // The vehicle task is created while the route is disabled. It then blocks deletion of the
        // route with a message about vehicle tasks.
        String taskCode = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 1))))).path("vehicleTaskCode").asText();
        assertTrue(refused(delete("/v1/distributionRoute/" + id)).contains("出车任务"));
        ok(call(MockMvcRequestBuilders.patch("/v1/distributionRoute/updateStatusByCode").param("code", routeCode).param("tstatus", "1")));
        // The task's vehicle-sales customers count 2, the route's members at the time.
        assertEquals(2, ok(get("/v1/vehicleSalesCustomer/findDetailsByConditions", "vehicleTaskCode", taskCode)).path("totalElements").asInt());
    }
}
