/*
 * Drives vehicle tasks end to end through the HTTP helpers inherited from SalesTestSupport. A task
 * is created with product lines, then confirmed, picked, shipped, sold from on the road and
 * returned, and after each step the test reads back warehouse stock, vehicle stock, orders and
 * receipts. Each test starts from a new task built by task(...) and salesLine(...). The compared
 * stock strings are the two-figure results of stock(...) and vehicleStock(...), so the expected
 * figures move with the quantities posted. Refused calls are checked by a word in their error
 * message, and each step relies on the ones before it having succeeded in order.
 */
package com.torvevio.empower.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Vehicle tasks from creation to the vehicle's return, with a vehicle-sales order, its delivery and payment on the way. */
class VehicleTaskJobTest extends SalesTestSupport {

    @Test
    void taskIsShippedSoldPaidAndTheVehicleReturned() throws Exception {
        // The created task's code is taken from the response and used by every later call. The
        // server gives it the "CC" prefix.
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 10), salesLine(productB, 6))))).path("vehicleTaskCode").asText();
        assertTrue(code.startsWith("CC"), code);
        // The task loads 10 of A and 6 of B, so its load amount is 10 + 6 = 16, read back as
        // "16.0".
        assertEquals("16.0", taskByCode(code).path("vehicleLoadAmount").asText());
        ok(postParams("/v1/vehicleTask/confirm", "vehicleTaskCode", code));
        // After confirmation the task type reads 2.
        assertEquals(2, taskByCode(code).path("vehicleTaskType").asInt());
        ok(postParams("/v1/vehicleTask/completePick", "vehicleTaskCode", code));
        // After picking, A's first stock figure stays at 50 while the second drops by the 10
        // loaded. After shipping both figures read 40, and the vehicle holds 10/10 of A.
        assertEquals("50/40", stock(spec(productA)));
        ok(postParams("/v1/vehicleTask/deliverGoods", "vehicleTaskCode", code));
        assertEquals(4, taskByCode(code).path("vehicleTaskStatus").asInt());
        assertEquals("40/40", stock(spec(productA)));
        assertEquals("10/10", vehicleStock(code, productA, 2));
        // While the task is out, the vehicle status reads 出车中. Deleting the vehicle or setting its
        // status to 0 is refused with a message naming the task.
        assertEquals("出车中", ok(get("/v1/vehicleTaskVo/findVehicleStatus")).get(0).path("status").asText());
        assertTrue(refused(postParams("/v1/vehicle/deleteVehicle", "vehicleCode", vehicleCode)).contains("出车任务"));
        assertTrue(refused(postParams("/v1/vehicle/updateVehicleStatus", "vehicleCode", vehicleCode, "vehicleStatus", 0)).contains("出车任务"));

        // Selling 4 from the vehicle leaves its second figure at 10 - 4 = 6, so a further order
        // for 7 is refused for lack of vehicle stock. The first figure stays at 10 until delivery.
        ok(vehicleOrder(productA, 4));
        assertTrue(refused(vehicleOrder(productA, 7)).contains("车辆库存不足"));
        assertEquals("10/6", vehicleStock(code, productA, 2));
        // The order code is taken from the first row of the task's order page. Only one order
        // exists here, since the order for 7 was refused.
        String orderCode = ok(get("/v1/vehicleSalesOrder/findByContions", "vehicleTaskCode", code)).path("content").get(0).path("orderCode").asText();
        // The same receipt body is posted twice. Before delivery it is refused with a message
        // about the order status; after confirmDelivery it is accepted.
        String receipt = "{\"receiptAmount\":12,\"fundsChannel\":4,\"receiptTime\":" + System.currentTimeMillis() + "}";
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/vehicleSalesOrder/createReceipt").param("orderCode", orderCode)
                .contentType("application/json").content(receipt))).contains("状态"));
        // Confirming delivery brings the first vehicle figure down to the second, giving 6/6.
        ok(call(MockMvcRequestBuilders.put("/v1/vehicleSalesOrder/confirmDelivery").param("orderCode", orderCode)));
        assertEquals("6/6", vehicleStock(code, productA, 2));
        ok(call(MockMvcRequestBuilders.post("/v1/vehicleSalesOrder/createReceipt").param("orderCode", orderCode)
                .contentType("application/json").content(receipt)));
        JsonNode detail = ok(get("/v1/vehicleSalesOrder/findDetailsByOrderCode", "vehicleOrderCode", orderCode));
        // With delivery done and the full 12 received, the order status reads 999 and the
        // receivable status 3.
        assertEquals(999, detail.path("orderStatus").asInt());
        assertEquals(3, detail.path("receivableStatus").asInt());
        JsonNode today = ok(get("/v1/vehicleSalesOrder/sumAndCountVehicleSalesToday"));
        // Today's sums are compared as one string: order amount, order count and receipt amount.
        // Each amount is scaled to two decimals, so 12 and 12.0 both print as 12.00.
        assertEquals("12.00 1 12.00", today.path("vehicleOrderTotalAmount").decimalValue().setScale(2) + " " + today.path("vehicleOrderTotalNum")
                + " " + today.path("receiptTotalAmount").decimalValue().setScale(2));

        // Returning the vehicle sets status 6 and a return amount of 16 loaded - 4 sold = 12. A's
        // warehouse stock comes back as 50 - 4 = 46 on both figures, B's unsold 6 bring it to 50,
        // and the vehicle's transport status reads 1.
        returnVehicle(code);
        JsonNode task = taskByCode(code);
        assertEquals(6, task.path("vehicleTaskStatus").asInt());
        assertEquals("12.0", task.path("vehicleReturnAmount").asText());
        assertEquals("46/46", stock(spec(productA)));
        assertEquals("50/50", stock(spec(productB)));
        assertEquals(1, ok(get("/v1/vehicle/findAll")).get(0).path("vehicleTransportStatus").asInt());
    }

    @Test
    void taskStatusMovesOnlyForward() throws Exception {
        // A line with quantity 0 is refused before any task is made.
        assertTrue(refused(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 0))))).contains("商品数量不能为0"));
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 5))))).path("vehicleTaskCode").asText();
        String id = taskByCode(code).path("id").asText();
        // The task is edited by reading its view, setting the first product line to 7 with a null
        // id, and sending the whole node back by PATCH. The re-read quantity is 7.0.
        ObjectNode edit = (ObjectNode) ok(get("/v1/vehicleTaskVo/" + id));
        ((ObjectNode) edit.path("vehicleSalesProductVos").get(0)).put("quantity", 7).putNull("id");
        ok(patch("/v1/vehicleTaskVo", edit));
        assertEquals("7.0", ok(get("/v1/vehicleTaskVo/" + id)).path("vehicleSalesProductVos").get(0).path("quantity").asText());

        // Before confirmation, both picking and returning are refused. After it, a second confirm,
        // an edit and a delete are all refused with the waiting-for-confirmation message, while
        // cancel still succeeds and sets status 7.
        assertTrue(refused(postParams("/v1/vehicleTask/completePick", "vehicleTaskCode", code)).contains("待拣货"));
        assertTrue(refused(postParams("/v1/vehicleTask/returnVehicle", "vehicleTaskCode", code)).contains("申请收车"));
        ok(postParams("/v1/vehicleTask/confirm", "vehicleTaskCode", code));
        assertTrue(refused(postParams("/v1/vehicleTask/confirm", "vehicleTaskCode", code)).contains("待确认"));
        assertTrue(refused(patch("/v1/vehicleTaskVo", ok(get("/v1/vehicleTaskVo/" + id)))).contains("待确认"));
        assertTrue(refused(delete("/v1/vehicleTask/" + id)).contains("待确认"));
        ok(postParams("/v1/vehicleTask/cancel", "vehicleTaskCode", code));
        assertEquals(7, taskByCode(code).path("vehicleTaskStatus").asInt());
        // A cancelled task cannot be picked either.
        assertTrue(refused(postParams("/v1/vehicleTask/completePick", "vehicleTaskCode", code)).contains("待拣货"));

        // The panel returns seven groups, and the last one counts exactly one element.
        JsonNode panel = ok(get("/v1/vehicleTaskVo/findByPanel"));
        assertEquals(7, panel.size());
        assertEquals(1, panel.get(6).path("visitTaskVoPage").path("totalElements").asInt());
    }

    @Test
    void cancelledVehicleOrderFreesTheStock() throws Exception {
        // Five of B are loaded, so selling 2 leaves vehicle stock at 5/3.
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productB, 5))))).path("vehicleTaskCode").asText();
        confirmPickShip(code);
        ok(vehicleOrder(productB, 2));
        assertEquals("5/3", vehicleStock(code, productB, 2));
        String orderCode = ok(get("/v1/vehicleSalesOrder/findByContions", "vehicleTaskCode", code)).path("content").get(0).path("orderCode").asText();
        // Copying the order gives back its one product.
        assertEquals(1, ok(get("/v1/vehicleSalesOrder/copy", "orderCode", orderCode, "vehicleCode", vehicleCode)).path("productVoSet").size());
        // Cancelling the order restores vehicle stock to 5/5 and leaves today's customer unit
        // price at 0.00.
        ok(call(MockMvcRequestBuilders.put("/v1/vehicleSalesOrder/cancel").param("orderCode", orderCode)));
        assertEquals("5/5", vehicleStock(code, productB, 2));
        assertEquals("0.00", ok(get("/v1/vehicleSalesOrder/sumAndCountVehicleSalesToday")).path("customerUnitPrice").decimalValue().setScale(2).toPlainString());
        // B is the first product the customer may buy from this vehicle.
        JsonNode allowed = ok(get("/v1/vehicleSalesOrder/findAllowAndExistVehicleProductsByConditions", "customerCode", customerCode, "vehicleCode", vehicleCode));
        assertEquals(productB.path("productCode").asText(), allowed.path("content").get(0).path("productCode").asText());
        // After the return all 5 go back, so B's warehouse stock is 50/50 again.
        returnVehicle(code);
        assertEquals("50/50", stock(spec(productB)));
    }

    @Test
    void aWaitingTransferReceiptOfAVehicleOrderIsCancelled() throws Exception {
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 5))))).path("vehicleTaskCode").asText();
        confirmPickShip(code);
        ok(vehicleOrder(productA, 2));
        String orderCode = ok(get("/v1/vehicleSalesOrder/findByContions", "vehicleTaskCode", code)).path("content").get(0).path("orderCode").asText();
        // A receipt of 6 is made through the receipt service, then cancelled through the
        // vehicle-order endpoint by its receipt code. Afterwards the receivable has nothing
        // waiting for confirmation.
        JsonNode receipt = ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", orderCode, "amount", 6, "fundsChannelType", 5));
        ok(call(MockMvcRequestBuilders.put("/v1/vehicleSalesOrder/cancelReceipt").param("receiptCode", receipt.path("receiptCode").asText())));
        assertEquals(0, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", orderCode)).path("waitConfirmAmount").asInt());
    }

    @Test
    void theCustomerPaysAVehicleOrderByMiniPayAndTheGatewayConfirmsIt() throws Exception {
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productA, 5))))).path("vehicleTaskCode").asText();
        confirmPickShip(code);
        ok(vehicleOrder(productA, 2));
        String orderCode = ok(get("/v1/vehicleSalesOrder/findByContions", "vehicleTaskCode", code)).path("content").get(0).path("orderCode").asText();
        ok(call(MockMvcRequestBuilders.put("/v1/vehicleSalesOrder/confirmDelivery").param("orderCode", orderCode)));
        // A terminal setting of appType 3 is registered under an app code tied to the tenant. The
        // customer's phone is read so it can serve as both user name and password for httpBasic.
        String appCode = "APP" + tenantCode;
        ok(post("/v1/tenantTerminalSetting", Map.of("miniAppID", "wx" + appCode, "miniAppSecret", "secret", "appType", 3, "appCode", appCode, "miniName", "小程序", "openPlatformManagement", 0)));
        String phone = ok(get("/v1/customer/findDetailsByCustomerCode", "customerCode", customerCode)).path("phone").asText();
        // the order's customer, signed in from the mini-program, pays by WeChat
        String receipt = "{\"receiptAmount\":6,\"fundsChannel\":2,\"receiptTime\":" + System.currentTimeMillis() + "}";
        // The receipt is posted on mockMvc directly so it carries the customer's credentials and
        // the tenantCode, appCode and terminalOpenid headers.
        ok(objectMapper.readTree(mockMvc.perform(MockMvcRequestBuilders.post("/v1/vehicleSalesOrder/createReceipt").param("orderCode", orderCode)
                .contentType("application/json").content(receipt).with(httpBasic(phone, phone)).header("tenantCode", tenantCode)
                .header("appCode", appCode).header("terminalOpenid", "openid-" + tenantCode)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)));
        // The receipt starts at status 1, and the receivable shows all 6 waiting for confirmation.
        JsonNode waiting = ok(get("/v1/vehicleSalesOrder/findReceiptInfoByTaskCodeAndVehicleCode", "taskCode", code, "vehicleCode", vehicleCode)).get(0);
        assertEquals(1, waiting.path("receiptStatus").asInt());
        assertEquals(6, ok(get("/v1/receivableInfo/findByAssociatedCode", "associatedCode", orderCode)).path("waitConfirmAmount").asInt());
        String receiptCode = waiting.path("receiptCode").asText();
        // The stub gateway's complete call takes the receipt's txSN.
        String txSN = ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", receiptCode)).path("txSN").asText();
        ok(objectMapper.readTree(mockMvc.perform(MockMvcRequestBuilders.post("/stubs/saas/v1/payment/complete").param("txSN", txSN))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)));
        // The status may not have changed by the time the stub call returns, so it is polled up to
        // 150 times at 100 ms, about 15 seconds. Only then does the final assertion expect 2.
        for (int i = 0; i < 150 && ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", receiptCode)).path("receiptStatus").asInt() != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ok(get("/v1/receiptInfo/findByReceiptCode", "receiptCode", receiptCode)).path("receiptStatus").asInt());
    }
}
