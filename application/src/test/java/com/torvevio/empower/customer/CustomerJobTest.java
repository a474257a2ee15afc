/*
 * Drives the customer endpoints through a full life cycle: create, detail and condition finds,
 * update with its delivery address, enable and disable, level change, remark and address edits,
 * and delete. The listener's events list collects one string per customer event and is asserted
 * after each step that should fire one. Staff binding is checked through the batch bind endpoint.
 * The last test calls the dynamics service directly, after setting the tenant and security context
 * by hand for the duration of those calls.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.business.customer.service.CustomerDynamicService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Customers /v1/customer: create and update with their addresses and events, the finds, enable/disable, level change, staff binding and delete. */
class CustomerJobTest extends CustomerTestSupport {

    /**
     * events holds strings such as created:CODE or level:CODE:old>new, matched by contains.
     */
    @Autowired
    private RecordingCustomerEventListener listener;
    @Autowired
    private CustomerDynamicService customerDynamicService;

    @Test
    void customerIsCreatedFoundUpdatedAndDeleted() throws Exception {
        JsonNode gold = level("金牌");
        JsonNode created = createCustomer("甲商店", "13900000001", gold);
        String id = created.path("id").asText();
        String code = created.path("customerCode").asText();
        // Customer codes are generated with the KH prefix; the code itself is the message if the
        // check fails.
        assertTrue(code.startsWith("KH"), code);
        assertTrue(listener.events.contains("created:" + code));
        // A second customer with the same phone is refused.
        assertTrue(refused(post("/v1/customer", customer("乙商店", "13900000001", gold))).contains("客户手机号不可重复"));

        JsonNode details = ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", code));
        assertEquals("金牌", details.path("customerLevel").path("levelName").asText());
        // The default address made with the customer; its id is sent back in the update so the
        // address is edited in place.
        String addressId = details.path("deliveryInfos").path(0).path("id").asText();

        Map<String, Object> update = customer("甲商店改名", "13900000001", level("银牌"));
        // The update names the customer by both id and code.
        update.putAll(Map.of("id", id, "customerCode", code, "remark", "老客户"));
        Map<String, Object> address = address(true, "新收货人");
        address.put("id", addressId);
        update.put("deliveryInfos", List.of(address));
        assertEquals("甲商店改名", ok(post("/v1/customer/update", update)).path("customerName").asText());
        assertTrue(listener.events.contains("updated:" + code));
        // Moving from gold to silver level fires a level event carrying both level names.
        assertTrue(listener.events.contains("level:" + code + ":金牌>银牌"));
        JsonNode updated = ok(get("/v1/customer/findDetailsById", "id", id));
        assertEquals("新收货人", updated.path("deliveryInfos").path(0).path("receiver").asText());
        // The address keeps its id, so the update changed the row instead of replacing it.
        assertEquals(addressId, updated.path("deliveryInfos").path(0).path("id").asText());
        update.put("phone", "13900000009");
        // Changing the phone on update is refused.
        assertTrue(refused(post("/v1/customer/update", update)).contains("手机号码不能修改"));

        createCustomer("丙商店", "13900000002", gold);
        JsonNode page = ok(get("/v1/customer/findByConditions", "keyword", "甲商店"));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals("银牌", page.path("content").path(0).path("customerLevel").path("levelName").asText());
        assertEquals(1, ok(get("/v1/customer/findAllByConditions", "levelCodes", gold.path("levelCode").asText())).size());
        // A search around these coordinates returns both customers.
        assertEquals(2, ok(get("/v1/customer/findByConditions", "lon", 104.08, "lat", 30.65)).path("totalElements").asInt());
        assertEquals(2, ok(get("/v1/customer/findByPhones", "phones", "13900000001,13900000002")).size());
        // The count is reached with PUT and covers the two customers of this tenant.
        assertEquals(2, ok(put("/v1/customer/count")).asInt());
        // existByPhone answers false here while the customer holds the phone, and true once it is
        // deleted, as asserted at the end.
        assertFalse(ok(get("/v1/customer/existByPhone", "phone", "13900000001")).asBoolean());

        ok(put("/v1/customer/disable", "customerCode", code));
        // Disabling an already disabled customer is refused.
        assertTrue(refused(put("/v1/customer/disable", "customerCode", code)).contains("客户已被禁用"));
        // Only the second customer stays enabled.
        assertEquals(1, ok(get("/v1/customer/findByConditions", "enabledState", true)).path("totalElements").asInt());
        ok(put("/v1/customer/enable", "customerCode", code));
        assertTrue(listener.events.containsAll(List.of("disabled:" + code, "enabled:" + code)));

        ok(postParams("/v1/customer/updateCustomerLevel", "customerCode", code, "levelCode", gold.path("levelCode").asText()));
        assertTrue(listener.events.contains("level:" + code + ":银牌>金牌"));
        ok(put("/v1/customer/updateRemark", "customerCode", code, "remark", "重点客户"));
        // This endpoint takes the tenant code as an explicit parameter alongside the customer
        // code.
        ok(put("/v1/customer/updateAddress", "tenantCode", tenantCode, "customerCode", code, "longitude", "104.1", "latitude", "30.7", "detailAddress", "新地址"));
        JsonNode found = ok(get("/v1/customer/" + id));
        assertEquals("重点客户", found.path("remark").asText());
        assertEquals("新地址", found.path("detailAddress").asText());

        ok(delete("/v1/customer/" + id));
        // A deleted customer is returned as JSON null.
        assertTrue(ok(get("/v1/customer/" + id)).isNull());
        assertTrue(ok(get("/v1/customer/existByPhone", "phone", "13900000001")).asBoolean());
    }

    @Test
    void customersAreBoundToOneStaffMember() throws Exception {
        JsonNode level = level("普通");
        String first = createCustomer("丁商店", "13900000011", level).path("id").asText();
        String second = createCustomer("戊商店", "13900000012", level).path("id").asText();
        // Two SALES users, whose accounts include the tenant code so they stay apart from other
        // tests' tenants.
        createUser(tenantCode, "sales1" + tenantCode, "SALES");
        createUser(tenantCode, "sales2" + tenantCode, "SALES");

        // With rebind false, both unbound customers are bound to the first staff member.
        ok(call(MockMvcRequestBuilders.patch("/v1/customer/batchBindRelevanceUserAccount")
                .param("relevanceUserAccount", "sales1" + tenantCode).param("rebind", "false")
                .contentType("application/json").content(objectMapper.writeValueAsString(List.of(Map.of("id", first), Map.of("id", second))))));
        assertEquals("sales1" + tenantCode, ok(get("/v1/customer/" + first)).path("relevanceUserAccount").asText());
        assertEquals(2, ok(get("/v1/customer/findByConditions", "relevanceUser", "sales1" + tenantCode)).path("totalElements").asInt());

        // another staff member may not take customers that are bound already
        assertTrue(refused(call(MockMvcRequestBuilders.patch("/v1/customer/batchBindRelevanceUserAccount")
                .param("relevanceUserAccount", "sales2" + tenantCode).param("rebind", "true")
                .contentType("application/json").content(objectMapper.writeValueAsString(List.of(Map.of("id", first)))))).contains("已与其他员工关联"));
    }

    @Test
    void terminalStaffChangesTheDefaultAddressAndOrdersAreRecorded() throws Exception {
        JsonNode level = level("普通");
        JsonNode created = createCustomer("己商店", "13900000021", level);
        String id = created.path("id").asText();
        String code = created.path("customerCode").asText();
        JsonNode address = ok(get("/v1/customer/findDetailsById", "id", id)).path("deliveryInfos").path(0);

        Map<String, Object> update = customer("己商店", "13900000021", level);
        update.putAll(Map.of("id", id, "customerCode", code));
        Map<String, Object> changed = address(true, "终端收货人");
        changed.put("id", address.path("id").asText());
        // Two addresses, only one marked default, are sent; the staff update refuses the list, and
        // a single-address list then passes.
        update.put("deliveryInfos", List.of(changed, address(false, "多余的")));
        assertTrue(refused(post("/v1/customer/updateTerminalStaff", update)).contains("客户默认收货地址只能有一条"));
        update.put("deliveryInfos", List.of(changed));
        ok(post("/v1/customer/updateTerminalStaff", update));
        assertEquals("终端收货人", ok(get("/v1/customerDeliveryInfo/findDefaultUseByCustomerCode", "customerCode", code)).path("receiver").asText());

        // The id is the customer's, and the flag is then read from the customer itself.
        ok(put("/v1/customer/updateDefaultUseById", "id", id));
        assertTrue(ok(get("/v1/customer/" + id)).path("defaultUse").asBoolean());

        // the order and visit modules call these inside their own signed-in requests
        TenantContextHolder.setTenant(tenantCode);
        // The dynamics service reads the tenant and the signed-in account from these thread-local
        // holders rather than from a request.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(account, null));
        try {
            customerDynamicService.customerOrder("DD0001", code, tenantCode);
            customerDynamicService.customerVisited("BF0001", code, tenantCode);
        } finally {
            // Both holders are cleared in finally so neither the tenant nor the authentication
            // leaks into the later requests of this thread.
            TenantContextHolder.setTenant(null);
            SecurityContextHolder.clearContext();
        }
        JsonNode found = ok(get("/v1/customer/" + id));
        assertEquals("DD0001", found.path("lastOrderInfo").asText());
        assertEquals("BF0001", found.path("lastVisitInfo").asText());
        // Two dynamics recorded for the customer: the order and the visit.
        assertEquals(2, customerDynamicService.findByCustomerCodeAndTenantCode(PageRequest.of(0, 10), code, tenantCode).getTotalElements());
    }
}
