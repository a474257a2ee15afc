/*
 * Tests delivery notes carried by a vehicle task, using SalesTestSupport's fixture of 50 bottles
 * each of A and B. Each test makes notes with deliverGood, puts them on a task with taskWithNote,
 * then drives the task through confirm, pick and ship. It checks the note status, the distribution
 * task, the warehouse stock and the vehicle stock after each step. The four tests cover: full
 * delivery and receipt; load amount with two notes and one revoked; a revoked note dropping off
 * the task; and delivered goods turned into vehicle-sale stock.
 */
package com.torvevio.empower.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Delivery notes riding a vehicle task: loaded, delivered and received, revoked, or turned into vehicle-sale stock. */
class DistributionTaskJobTest extends SalesTestSupport {

    /** A task on the route with 3 bottles of B to sell and the delivery note on board; answers its code. */
    private String taskWithNote(String note) throws Exception {
        // The task itself sells 3 bottles of B, and the note is attached afterwards by its code.
        String code = ok(post("/v1/vehicleTaskVo", task(List.of(salesLine(productB, 3))))).path("vehicleTaskCode").asText();
        ok(postParams("/v1/vehicleTask/addDeliverToVehicleTask", "deliverGoodCode", note, "vehicleTaskCode", code));
        return code;
    }

    /**
     * Row 0 of the distribution tasks linked to the vehicle task.
     */
    private JsonNode distributionTask(String taskCode) throws Exception {
        return ok(get("/v1/distributionTaskVo/findByConditions", "vehicleTaskCode", taskCode)).path("content").get(0);
    }

    @Test
    void deliveryNoteIsLoadedDeliveredAndReceived() throws Exception {
        String note = deliverGood(5);
        // The 5 bottles of A already left the warehouse when the note was stocked out, taking
        // inventory and usable stock from 50 to 45.
        assertEquals("45/45", stock(spec(productA)));
        String code = taskWithNote(note);
        JsonNode vo = ok(get("/v1/vehicleTaskVo/" + taskByCode(code).path("id").asText()));
        assertEquals(note, vo.path("vehicleTaskDeliverGoods").get(0).path("deliverGoodCode").asText());
        assertEquals("5.0", vo.path("vehicleDistributionProductVos").get(0).path("quantity").asText());
        // Putting the same note on the same task a second time is refused.
        assertTrue(refused(postParams("/v1/vehicleTask/addDeliverToVehicleTask", "deliverGoodCode", note, "vehicleTaskCode", code)).contains("已存在"));

        confirmPickShip(code);
        assertEquals(3, taskByCode(code).path("vehicleTaskType").asInt());
        assertEquals(2, note(note).path("deliverStatus").asInt());
        // After confirm, pick and ship, the warehouse stays at 45/45, and the 5 bottles of A
        // appear on the vehicle as delivery stock (type 1).
        assertEquals("45/45", stock(spec(productA)));
        assertEquals("5/5", vehicleStock(code, productA, 1));
        // Receipt is refused before delivery, and returning the vehicle is refused before the
        // return has been applied for.
        assertTrue(refused(postParams("/v1/deliverGood/receivingGood", "deliverGoodCode", note)).contains("未交货"));
        assertTrue(refused(postParams("/v1/vehicleTask/returnVehicle", "vehicleTaskCode", code)).contains("申请收车"));

        String distributionTaskCode = distributionTask(code).path("distributionTaskCode").asText();
        // Delivery sets the distribution status to 2 and empties the vehicle's delivery stock. A
        // second delivery is refused because the task is no longer waiting for delivery.
        ok(postParams("/v1/distributionTaskVo/delivery", "distributionTaskCode", distributionTaskCode));
        assertEquals(2, distributionTask(code).path("distributionStatus").asInt());
        assertEquals("0/0", vehicleStock(code, productA, 1));
        assertTrue(refused(postParams("/v1/distributionTaskVo/delivery", "distributionTaskCode", distributionTaskCode)).contains("待配送"));
        ok(postParams("/v1/vehicleTaskExpenseMapping/receivingGoodByDeliverGoodCode", "deliverGoodCode", note));
        assertEquals(3, note(note).path("deliverStatus").asInt());

        // After the return, the task status is 6, B stands at its fixture 50/50, and A stays at
        // 45/45.
        returnVehicle(code);
        assertEquals(6, taskByCode(code).path("vehicleTaskStatus").asInt());
        assertEquals("50/50", stock(spec(productB)));
        assertEquals("45/45", stock(spec(productA)));
    }

    @Test
    void eachNoteCountsOnceInTheLoadAmount() throws Exception {
        String code = taskWithNote(deliverGood(2));
        String second = deliverGood(1);
        ok(postParams("/v1/vehicleTask/addDeliverToVehicleTask", "deliverGoodCode", second, "vehicleTaskCode", code));
        // 12 matches 3 bottles of B at 1.00 plus the notes' 2 + 1 bottles of A at 3.00. Revoking
        // the one-bottle note takes off 3, leaving 9.
        assertEquals("12", number(taskByCode(code).path("vehicleLoadAmount")));
        ok(postParams("/v1/vehicleTask/confirm", "vehicleTaskCode", code));
        ok(postParams("/v1/deliverGood/revokeGood", "deliverGoodCode", second));
        assertEquals("9", number(taskByCode(code).path("vehicleLoadAmount")));
    }

    @Test
    void revokedNoteLeavesTheTask() throws Exception {
        String note = deliverGood(2);
        String code = taskWithNote(note);
        // The task is confirmed before the note is revoked.
        ok(postParams("/v1/vehicleTask/confirm", "vehicleTaskCode", code));
        ok(postParams("/v1/deliverGood/revokeGood", "deliverGoodCode", note));
        JsonNode vo = ok(get("/v1/vehicleTaskVo/" + taskByCode(code).path("id").asText()));
        // With its only note revoked, the task's note and distribution-product lists come back as
        // JSON null, and the note returns to status 1.
        assertTrue(vo.path("vehicleTaskDeliverGoods").isNull(), vo.toString());
        assertTrue(vo.path("vehicleDistributionProductVos").isNull(), vo.toString());
        assertEquals(1, note(note).path("deliverStatus").asInt());
    }

    @Test
    void deliveryGoodsTurnIntoVehicleSaleStock() throws Exception {
        String note = deliverGood(4);
        String code = taskWithNote(note);
        confirmPickShip(code);
        String distributionTaskCode = distributionTask(code).path("distributionTaskCode").asText();
        ok(postParams("/v1/vehicleTaskExpenseMapping/deliverGoodToVehicleSaleByDistributionTaskCode", "distributionTaskCode", distributionTaskCode));
        // The 4 bottles move from delivery stock (type 1) to vehicle-sale stock (type 2) on the
        // vehicle.
        assertEquals("4/4", vehicleStock(code, productA, 2));
        assertEquals("0/0", vehicleStock(code, productA, 1));
        // The warehouse shows 42/42, which is 8 below the fixture's 50 for a note of 4.
        assertEquals("42/42", stock(spec(productA)));
        JsonNode back = note(note);
        // The note falls back to status 1 and is no longer marked as planned. Repeating the
        // conversion is refused.
        assertEquals("1 false", back.path("deliverStatus").asInt() + " " + back.path("plan").asBoolean());
        assertTrue(refused(postParams("/v1/vehicleTaskExpenseMapping/deliverGoodToVehicleSaleByDistributionTaskCode",
                "distributionTaskCode", distributionTaskCode)).contains("待配送"));
    }
}
