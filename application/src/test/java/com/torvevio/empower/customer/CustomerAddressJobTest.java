/*
 * Drives the delivery address, financial info and invitation endpoints for customers made with
 * createCustomer, checking results through the matching find endpoints. The address tests hold the
 * rule that each customer has exactly one default address, whichever path moves the mark. The
 * invitation tests show a code is reused while active, replaced after disable, and scoped per
 * dealer, with signInToNewTenant switching the session to a second tenant.
 */
package com.torvevio.empower.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Delivery addresses /v1/customerDeliveryInfo (one default a customer), financial info with pictures, customer invitation codes. */
class CustomerAddressJobTest extends CustomerTestSupport {

    @Test
    void aCustomerKeepsOneDefaultAddress() throws Exception {
        JsonNode customer = createCustomer("地址店", "13944440001", level("普通"));
        String code = customer.path("customerCode").asText();
        // A new customer already has one default address; its id is kept to show later that it
        // loses the mark.
        String firstId = ok(get("/v1/customerDeliveryInfo/findDefaultUseByCustomerCode", "customerCode", code)).path("id").asText();

        Map<String, Object> second = address(true, "第二收货人");
        second.put("customer", Map.of("customerCode", code));
        // While the first address is default, posting a second address marked default is refused
        // rather than moving the mark.
        assertTrue(refused(post("/v1/customerDeliveryInfo", second)).contains("仅支持为客户设置一个默认收货地址"));
        // The same map is reused once it is flipped to non-default, so it is accepted.
        second.put("defaultUse", false);
        String secondId = ok(post("/v1/customerDeliveryInfo", second)).path("id").asText();
        // Two addresses: the default made at creation plus the one just added.
        assertEquals(2, ok(get("/v1/customerDeliveryInfo/findByCustomerCode", "customerCode", code)).size());

        // making the second address the default takes the mark from the first
        second.put("id", secondId);
        second.put("defaultUse", true);
        // Through the update path, marking the second address default is accepted, unlike the
        // create path above.
        ok(patch("/v1/customerDeliveryInfo", second));
        assertEquals(secondId, ok(get("/v1/customerDeliveryInfo/findDefaultUseByCustomerCode", "customerCode", code)).path("id").asText());
        // The first address still exists but is no longer default, so exactly one default remains.
        assertTrue(!ok(get("/v1/customerDeliveryInfo/" + firstId)).path("defaultUse").asBoolean());

        // Deleting the former default leaves only the second address, checked by the count of 1
        // below.
        ok(delete("/v1/customerDeliveryInfo/" + firstId));
        assertEquals(1, ok(get("/v1/customerDeliveryInfo/findByCustomerCode", "customerCode", code)).size());
    }

    @Test
    void financialInfoIsKeptWithItsPictures() throws Exception {
        String customerId = createCustomer("财务店", "13944440002", level("普通")).path("id").asText();
        // Map.of is immutable, so it is copied into a HashMap to allow the later puts of pictures,
        // id and bank name.
        Map<String, Object> info = new HashMap<>(Map.of("invoiceLookup", "财务店有限公司", "bankName", "工商银行", "customer", Map.of("id", customerId)));
        info.put("customerFinancialInfoPicture", List.of(Map.of("pictureName", "门头.jpg", "pictureUrl", "/pic/a", "pictureType", "1"),
                Map.of("pictureName", "执照.jpg", "pictureUrl", "/pic/b", "pictureType", "2")));
        String id = ok(post("/v1/customerFinancialInfo", info)).path("id").asText();
        assertEquals("工商银行", ok(get("/v1/customerFinancialInfo/findDetailsByCustomer", "customer", customerId)).path("bankName").asText());
        JsonNode found = ok(get("/v1/customer/findDetailsById", "id", customerId)).path("customerFinancialInfo");
        assertEquals(2, found.path("customerFinancialInfoPicture").size());

        info.put("id", id);
        info.put("bankName", "农业银行");
        // The patch sends a single picture; the count of 1 below shows the update replaces the
        // picture list rather than adding to it.
        info.put("customerFinancialInfoPicture", List.of(Map.of("pictureName", "新门头.jpg", "pictureUrl", "/pic/c", "pictureType", "1")));
        ok(patch("/v1/customerFinancialInfo", info));
        assertEquals("农业银行", ok(get("/v1/customerFinancialInfo/findDetailsById", "id", id)).path("bankName").asText());
        found = ok(get("/v1/customer/findDetailsById", "id", customerId)).path("customerFinancialInfo");
        assertEquals("新门头.jpg", found.path("customerFinancialInfoPicture").path(0).path("pictureName").asText());
        assertEquals(1, found.path("customerFinancialInfoPicture").size());
    }

    @Test
    void invitationCodeLastsUntilDisabled() throws Exception {
        String code = createCustomer("邀请店", "13944440003", level("普通")).path("customerCode").asText();
        JsonNode invitation = ok(postParams("/v1/customer/invitations", "customerCode", code));
        String invitationCode = invitation.path("invitationCode").asText();
        // The code must be exactly six digits; the code itself is the assertion message.
        assertTrue(invitationCode.matches("\\d{6}"), invitationCode);
        // Asking again while the code is active returns the same code, not a fresh one.
        assertEquals(invitationCode, ok(postParams("/v1/customer/invitations", "customerCode", code)).path("invitationCode").asText());
        assertEquals(code, ok(get("/v1/customer/invitations/findByInvitationCode", "invitationCode", invitationCode)).path("customerCode").asText());

        ok(put("/v1/customer/invitations/disableByInvitationCode", "invitationCode", invitationCode));
        // After disable, the lookup by customer code yields JSON null.
        assertTrue(ok(get("/v1/customer/invitations/findByCustomerCode", "customerCode", code)).isNull());
        // A request after disable issues a code again, so disabling does not block new
        // invitations.
        assertNotEquals("", ok(postParams("/v1/customer/invitations", "customerCode", code)).path("invitationCode").asText());
        // An unknown customer code is refused instead of producing a code.
        assertTrue(refused(postParams("/v1/customer/invitations", "customerCode", "KH_NONE")).contains("未找到对应客户"));
    }

    @Test
    void theSameCustomerCodeOfTwoDealersGetsAnInvitationEach() throws Exception {
        String code = createCustomer("邀请店甲", "13944440005", level("普通")).path("customerCode").asText();
        String first = ok(postParams("/v1/customer/invitations", "customerCode", code)).path("invitationCode").asText();
        // The session moves to a fresh tenant; the next line shows its first customer gets the
        // same customer code as in the first tenant.
        signInToNewTenant();
        assertEquals(code, createCustomer("邀请店乙", "13944440006", level("普通")).path("customerCode").asText());
        String second = ok(postParams("/v1/customer/invitations", "customerCode", code)).path("invitationCode").asText();
        // The same customer code in two dealers gets two different invitation codes, and the
        // lookup in the current tenant returns the second.
        assertNotEquals(first, second);
        assertEquals(second, ok(get("/v1/customer/invitations/findByCustomerCode", "customerCode", code)).path("invitationCode").asText());
    }

    @Test
    void theStaffUpdateMakesAnotherAddressTheOnlyDefault() throws Exception {
        JsonNode level = level("普通");
        JsonNode created = createCustomer("员工改址店", "13944440004", level);
        String code = created.path("customerCode").asText();
        // The second address is created non-default, then marked default only in the staff update
        // payload.
        Map<String, Object> second = address(false, "第二收货人");
        second.put("customer", Map.of("customerCode", code));
        second.put("id", ok(post("/v1/customerDeliveryInfo", second)).path("id").asText());
        second.put("defaultUse", true);
        Map<String, Object> customer = customer("员工改址店", "13944440004", level);
        // The staff update lists only the second address; the original default is not sent, yet it
        // must lose its mark.
        customer.putAll(Map.of("id", created.path("id").asText(), "customerCode", code, "deliveryInfos", List.of(second)));
        ok(post("/v1/customer/updateTerminalStaff", customer));
        // Counting the defaults over all addresses shows the old default was cleared, not left
        // alongside the new one.
        int defaults = 0;
        for (JsonNode address : ok(get("/v1/customerDeliveryInfo/findByCustomerCode", "customerCode", code))) {
            defaults += address.path("defaultUse").asBoolean() ? 1 : 0;
        }
        assertEquals(1, defaults);
        assertEquals(second.get("id"), ok(get("/v1/customerDeliveryInfo/findDefaultUseByCustomerCode", "customerCode", code)).path("id").asText());
    }
}
