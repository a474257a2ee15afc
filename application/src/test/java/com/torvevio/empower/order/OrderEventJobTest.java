/*
 * Tests what events from other modules do to orders: a cancelled warehouse expense, a revoked
 * delivery note, a vehicle unload and an authorized car-sales stock-out. They then check the
 * order's status, the stock and any returns. Most steps go over HTTP through the inherited
 * helpers. The vehicle unload is instead built as entities and passed straight to
 * VehicleUnloadService inside asUser, which supplies the tenant and the authenticated user a
 * request would carry. The last test checks that a product in use by an order cannot have its
 * specification name or unit changed.
 */
package com.torvevio.empower.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** What other modules' events do to orders: a stock-out cancelled, a delivery revoked, a vehicle unloaded; and the product changes orders veto. */
class OrderEventJobTest extends OrderTestSupport {

    /**
     * Called directly rather than over HTTP, always wrapped in asUser.
     */
    @Autowired
    private VehicleUnloadService vehicleUnloadService;

    /** Runs a service call as the test's user, the way another module calls it inside a request. */
    private <T> T asUser(Callable<T> work) throws Exception {
        // Both contexts are set before the try, and the finally clears both even when work throws,
        // so no later call on this thread inherits them.
        TenantContextHolder.setTenant(tenantCode);
        // The three-argument token constructor marks the token authenticated. Here the account is
        // the principal, there are no credentials and no authorities.
        SecurityContextHolder.setContext(new SecurityContextImpl(new UsernamePasswordAuthenticationToken(account, null, List.of())));
        try {
            return work.call();
        } finally {
            TenantContextHolder.setTenant(null);
            SecurityContextHolder.clearContext();
        }
    }

    @Test
    void aCancelledStockOutAndARevokedDeliveryPutTheOrderBack() throws Exception {
        // Line A is 4 units at 3.00 and line B is 2 units at 5.00.
        JsonNode order = approvedOrder(List.of(line(specA, 4, "3.00", 0), line(specB, 2, "5.00", 0)));
        String code = order.path("orderCode").asText();
        // The test does not rely on the order of orderProducts. It takes the id of whichever of
        // the first two entries has specA.
        String lineA = specA.equals(order.path("orderProducts").get(0).path("productSpecificationCode").asText())
                ? order.path("orderProducts").get(0).path("id").asText() : order.path("orderProducts").get(1).path("id").asText();
        // Only line A is stocked out, so the order reaches 3 and not the fully stocked-out 4.
        stockOut(code, Map.of(lineA, 4));
        assertEquals(3, status(code));
        // The expense record that the stock-out created is found by the order code, and the first
        // one is cancelled.
        JsonNode expense = ok(get("/v1/warehouseProductsExpense/findByRelevanceCode", "relevanceCode", code));
        ok(send(MockMvcRequestBuilders.post("/v1/warehouseProductsExpenseVo/cancelByComplete"), "expenseCode", expense.get(0).path("expenseCode").asText()));
        assertEquals(2, status(code));
        // Stock reads "4/46" again, as it did right after ordering four A, so cancelling the
        // stock-out undid it.
        assertEquals("4/46", stock(specA));

        String note = shippedOrder(details(code));
        // Revoking the shipped order's delivery note moves it back to status 4.
        ok(postParams("/v1/deliverGood/revokeGood", "deliverGoodCode", note));
        assertEquals(4, status(code));
    }

    @Test
    void aCarSalesOrderIsReceivedWhenItsVehicleIsUnloaded() throws Exception {
        Map<String, Object> carSale = order(List.of(line(specB, 2, "5.00", 0)));
        // orderType 2 with source vehicleSales marks a car sale. It starts at status 6, and
        // nothing of B is preempted: stock stays "0/50".
        carSale.put("orderType", 2);
        carSale.put("orderSource", "vehicleSales");
        JsonNode created = ok(post("/v1/orderInfo", carSale));
        String code = created.path("orderCode").asText();
        assertEquals(6, created.path("orderStatus").asInt());
        assertEquals("0/50", stock(specB));
        // 12 is 2 × 5.00 plus the fare of 2.
        pay(code, 12);

        JsonNode vehicle = ok(post("/v1/vehicle", Map.of("vehicleName", "一号车", "carNumber", "川A12345")));
        // Vehicle stock of 10 B is loaded so the unload of 2 has something to take from.
        ok(post("/v1/vehicleProductStock", Map.ofEntries(Map.entry("vehicle", Map.of("id", vehicle.path("id").asText())),
                Map.entry("vehicleProductType", 2), Map.entry("productCode", "PB" + tenantCode), Map.entry("productName", "商品B"),
                Map.entry("productSpecificationCode", specB), Map.entry("productSpecificationName", names.get(specB)),
                Map.entry("unitCode", unitCode), Map.entry("unitName", "瓶"), Map.entry("relativePath", "/img"), Map.entry("fileName", "b.png"),
                Map.entry("inventory", 10), Map.entry("preemptInventory", 0), Map.entry("usableInventory", 10))));
        // The unload is linked to the order only through relevanceCode and starts as waiting for
        // delivery.
        VehicleUnload unload = new VehicleUnload();
        unload.setVehicleUnloadType(1);
        unload.setVehicleProductType(VehicleProductTypeEnum.VEHICLE_SALES.getType());
        unload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType());
        unload.setVehicleTaskCode("RW001");
        unload.setVehicleCode(vehicle.path("vehicleCode").asText());
        unload.setVehicleName("一号车");
        unload.setSaleManAccount(account);
        unload.setSaleManName("李四");
        unload.setRelevanceCode(code);
        VehicleUnloadProduct product = new VehicleUnloadProduct();
        product.setTenantCode(tenantCode);
        // The product and the unload reference each other, and the products are a one-element set.
        product.setVehicleUnload(unload);
        product.setProductCode("PB" + tenantCode);
        product.setProductName("商品B");
        product.setProductSpecificationCode(specB);
        product.setProductSpecificationName(names.get(specB));
        product.setUnitCode(unitCode);
        product.setUnitName("瓶");
        product.setQuantity(new BigDecimal(2));
        product.setPurchasePrice(BigDecimal.TEN);
        product.setSubtotalAmount(BigDecimal.TEN);
        unload.setProducts(Set.of(product));
        // It is saved first to get its generated code, then delivered. Both steps run as the test
        // user.
        String unloadCode = asUser(() -> vehicleUnloadService.saveVehicleUnload(unload).getVehicleUnloadCode());
        asUser(() -> vehicleUnloadService.deliveryVehicleUnload(unloadCode));
        JsonNode received = details(code);
        // Delivering the unload marks the order's delivery status 3 and completes the order (999).
        assertEquals(3, received.path("deliveryStatus").asInt());
        assertEquals(999, received.path("orderStatus").asInt());
    }

    @Test
    void anApprovedCarSalesStockOutBecomesAReturn() throws Exception {
        Map<String, Object> carSale = order(List.of(line(specB, 2, "5.00", 0)));
        carSale.put("orderType", 2);
        carSale.put("orderSource", "vehicleSales");
        String code = ok(post("/v1/orderInfo", carSale)).path("orderCode").asText();
        // A type-4 expense of 2 B at 5.00 is tied to the car-sales order.
        Map<String, Object> expenseLine = Map.of("productSpecificationCode", specB, "unitCode", unitCode, "unitName", "瓶", "quantity", 2, "unitPrice", "5.00");
        String expenseCode = ok(post("/v1/warehouseProductsExpenseVo", Map.of("warehouseCode", warehouseCode, "type", 4, "relevanceCode", code,
                "expenseProducts", List.of(expenseLine)))).path("expenseCode").asText();
        // Authorizing 1 of the 2 B at 5.00 should turn into one return of 5 against that order.
        Map<String, Object> authorize = Map.of("expenseCodeList", List.of(expenseCode), "relevanceCode", code, "warehouseCode", warehouseCode,
                "fare", 0, "totalPrice", "5.00", "supplierCustomerCode", customerCode,
                "products", List.of(Map.of("productSpecificationCode", specB, "unitCode", unitCode, "unitName", "瓶", "price", "5.00", "quantity", 1, "gift", 0)));
        ok(patch("/v1/warehouseAction/handleRelevanceAuthorize", authorize));
        JsonNode returns = ok(get("/v1/returnInfo/findByConditions"));
        assertEquals(1, returns.path("totalElements").asInt());
        assertEquals(code, returns.path("content").get(0).path("orderCode").asText());
        // compareTo ignores scale, so 5.00 and 5 count as equal.
        assertEquals(0, returns.path("content").get(0).path("returnTotalPrice").decimalValue().compareTo(new BigDecimal(5)));
    }

    @Test
    void specificationsAndUnitsThatOrdersUseAreKept() throws Exception {
        // Placing an order puts specA and its unit in use, which is what the refusals below depend
        // on.
        ok(post("/v1/orderInfo", order(List.of(line(specA, 2, "3.00", 0)))));
        // the product page sends the product with its units and prices and its specifications in full
        ObjectNode product = (ObjectNode) ok(get("/v1/product/findDetailsById", "id", productIdA));
        // The specifications are taken in full from the productVo detail and replace the ones in
        // the product detail.
        product.set("productSpecifications", ok(get("/v1/productVo/findDetailsById", "id", productIdA)).path("productSpecifications"));
        ObjectNode specification = (ObjectNode) product.path("productSpecifications").get(0);
        // The price list is replaced by one basic-unit entry using the existing unit.
        specification.set("productUnitSpecificationAndPrices", objectMapper.valueToTree(List.of(Map.of("productUnit", Map.of("id", unitId),
                "basicUnit", true, "allowPurchase", true, "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", "3.00"))));
        specification.put("productSpecificationName", "改名规格");
        assertTrue(refused(patch("/v1/product", product)).contains("规格名称不能进行变动"));
        // The name is restored, so the next patch is refused only for the unit change.
        specification.put("productSpecificationName", names.get(specA));

        // A new unit is swapped into the first unit-and-price entry. Changing a unit in use must
        // be refused.
        JsonNode box = ok(post("/v1/productUnit", Map.of("unitName", "箱")));
        ((ObjectNode) product.path("productUnitAndPrices").get(0)).set("productUnit", objectMapper.valueToTree(Map.of("id", box.path("id").asText())));
        assertTrue(refused(patch("/v1/product", product)).contains("单位名称不能进行变更"));
    }
}
