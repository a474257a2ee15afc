/*
 * Builds, over HTTP, the shared sales fixture that the sales job tests extend, and provides
 * helpers for their requests and readings. The @BeforeEach setup fills the protected fields in
 * dependency order: tenant and warehouse, unit, products, stock, level and area, customer,
 * vehicle, then route. Later helpers read those fields to build request maps. deliverGood chains
 * an order, its cash receipt, three audits and a stock-out to get a delivery note. stock,
 * vehicleStock and number turn amounts into "inventory/usable" strings with no trailing zeros, for
 * exact string asserts.
 */
package com.torvevio.empower.sales;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;

/**
 * A dealer tenant (its default warehouse), two products in stock there (A and B, 1.00 to buy, A
 * sells at 3.00, B at 5.00), a customer who may buy both, a vehicle and a delivery route through
 * the customer, all made over the modules' own endpoints.
 */
abstract class SalesTestSupport extends JobTestBase {

    /**
     * These fields are filled by the setup and read by the helpers below, so a helper called
     * before setup sends null codes.
     */
    protected String warehouseCode;
    protected String warehouseName;
    protected String unitCode;
    protected JsonNode productA;
    protected JsonNode productB;
    protected String customerCode;
    protected String levelId;
    protected String areaId;
    protected String vehicleCode;
    protected String carNumber;
    protected String routeCode;

    /**
     * Skips when routeCode is already set on this instance. routeCode is assigned last, so a setup
     * that failed partway runs again in full.
     */
    @BeforeEach
    void dealerWithStockCustomerVehicleAndRoute() throws Exception {
        if (routeCode != null) {
            return;
        }
        JsonNode warehouse = openDealerTenant();
        warehouseCode = warehouse.path("warehouseCode").asText();
        warehouseName = warehouse.path("warehouseName").asText();
        // The unit is created first because product and every line map below use unitCode.
        JsonNode unit = ok(post("/v1/productUnit", Map.of("unitName", "瓶")));
        unitCode = unit.path("unitCode").asText();
        productA = product("PA" + tenantCode, "3.00", unit.path("id").asText());
        productB = product("PB" + tenantCode, "5.00", unit.path("id").asText());
        // Stocks 50 bottles of each specification, the baseline that the tests' "45/45" and
        // "50/50" readings start from.
        stockIn(spec(productA), 50);
        stockIn(spec(productB), 50);

        // customer() reads levelId and areaId, so both must be set before the first customer is
        // made.
        levelId = ok(post("/v1/customerLevel", Map.of("levelName", "一级", "rebate", 100))).path("id").asText();
        areaId = ok(post("/v1/salesArea", Map.of("salesAreaName", "东区"))).path("id").asText();
        // No route exists yet, so the first customer gets none. The route is then built with this
        // customer as its start, end and only member.
        customerCode = customer("城东超市", null).path("customerCode").asText();

        // Takes the five characters at indexes 1 to 5 of the tenant code, so the code needs at
        // least six characters.
        carNumber = "川A" + tenantCode.substring(1, 6);
        vehicleCode = ok(post("/v1/vehicle", Map.of("vehicleName", "一号车", "carNumber", carNumber))).path("vehicleCode").asText();
        routeCode = ok(post("/v1/distributionRoute", Map.of("name", "东线", "startCustomerCode", customerCode, "endCustomerCode", customerCode,
                "customers", List.of(routeCustomer(customerCode))))).path("code").asText();
    }

    /** A customer who may buy A and B, with one default delivery address (and a delivery route when given); answers it. */
    protected JsonNode customer(String name, String deliveryRoutes) throws Exception {
        // Random eight-digit tail, zero-padded by %08d. For example, 0.0123 gives 1230000 and the
        // phone "13801230000".
        String phone = String.format("138%08d", (long) (Math.random() * 1e8));
        // Built as a HashMap and filled in parts so that more keys can be added after Map.of.
        Map<String, Object> address = new HashMap<>(Map.of("defaultUse", true, "receiver", "王五", "phone", "13800000001",
                "deliveryMethod", "1", "province", "510000", "provinceName", "四川省", "city", "510100", "cityName", "成都市"));
        address.putAll(Map.of("district", "510104", "districtName", "锦江区", "address", "春熙路1号", "latitude", "30.65", "longitude", "104.08"));
        Map<String, Object> customer = new HashMap<>(Map.of("customerName", name, "phone", phone, "contactPerson", "王五",
                "warehouseCode", warehouseCode, "timeOfPayment", 1, "longitude", "104.08", "latitude", "30.65",
                "customerLevel", Map.of("id", levelId), "salesArea", Map.of("id", areaId)));
        customer.put("customerBuyable", Map.of("buyable", true, "products", List.of(
                Map.of("type", 1, "code", spec(productA), "name", "规格A"), Map.of("type", 1, "code", spec(productB), "name", "规格B"))));
        customer.put("deliveryInfos", List.of(address));
        // Put separately because deliveryRoutes may be null, which Map.of rejects and HashMap
        // accepts.
        customer.put("deliveryRoutes", deliveryRoutes);
        return ok(post("/v1/customer", customer));
    }

    /**
     * One route member entry with the fixture's fixed receiver and address.
     */
    protected static Map<String, Object> routeCustomer(String code) {
        return Map.of("customerCode", code, "receiver", "王五", "receiverPhone", "13800000001", "receiverAddress", "春熙路1号",
                "provinceName", "四川省", "cityName", "成都市", "districtName", "锦江区");
    }

    /** A product on shelf with one specification sold by the bottle; answers its details. */
    private JsonNode product(String code, String price, String unitId) throws Exception {
        // Each product gets its own brand and category, named after its code.
        String brandId = ok(post("/v1/productBrand", Map.of("brandName", "品牌" + code))).path("id").asText();
        String categoryId = ok(post("/v1/productCategory", Map.of("name", "分类" + code, "level", 0))).path("id").asText();
        // The same unit-and-price map is used at product level and at specification level, with a
        // conversion ratio of 1 for the bottle as the basic unit.
        Map<String, Object> unitPrice = Map.of("productUnit", Map.of("id", unitId), "basicUnit", true, "allowPurchase", true,
                "defaultPurchase", true, "conversionRatio", 1, "referencePurchasePrice", "1.00", "sellingPrice", price);
        Map<String, Object> specification = Map.of("productSpecificationName", "规格" + code, "mainImagePath", "/img",
                "mainImageName", code + ".png", "productUnitSpecificationAndPrices", List.of(unitPrice),
                "productBarCodeInfos", List.of(Map.of("unitCode", unitCode, "barCode", String.format("69%011d", (long) (Math.random() * 1e11)))));
        Map<String, Object> product = Map.of("productCode", code, "productName", "商品" + code, "shelfStatus", 1,
                "productBrand", Map.of("id", brandId), "productCategory", Map.of("id", categoryId),
                "productUnitAndPrices", List.of(unitPrice), "productSpecifications", List.of(specification));
        String id = ok(post("/v1/product", product)).path("id").asText();
        // Rereads the product so that the generated specification codes are present for spec().
        return ok(get("/v1/productVo/findDetailsById", "id", id));
    }

    protected static String spec(JsonNode product) {
        // Products here have exactly one specification, so index 0 is it.
        return product.path("productSpecifications").get(0).path("productSpecificationCode").asText();
    }

    private void stockIn(String spec, int quantity) throws Exception {
        Map<String, Object> line = Map.of("productSpecificationCode", spec, "unitCode", unitCode, "unitName", "瓶",
                "quantity", quantity, "price", "1.00", "unitPrice", "1.00", "type", 3);
        // Posts a single warehouse entry of type 3 holding one line of the given quantity at 1.00.
        ok(post("/v1/warehouseProductsEnter/createCompleteByList", List.of(Map.of("warehouseCode", warehouseCode, "type", 3, "products", List.of(line)))));
    }

    /** inventory / usable stock of a specification in the warehouse, e.g. "50/44". */
    protected String stock(String spec) throws Exception {
        JsonNode row = ok(get("/v1/warehouseProduct/findByProductSpecificationCodeAndWarehouseCode",
                "productSpecificationCode", spec, "warehouseCode", warehouseCode));
        return number(row.path("inventory")) + "/" + number(row.path("usableInventory"));
    }

    protected static String number(JsonNode value) {
        // Reads the text as a BigDecimal and strips trailing zeros. For example, "50.00" becomes
        // "50" and "5.0" becomes "5".
        return new BigDecimal(value.asText()).stripTrailingZeros().toPlainString();
    }

    /** A vehicle-sales line of a task: quantity bottles of the product at its purchase price 1.00. */
    protected Map<String, Object> salesLine(JsonNode product, int quantity) {
        // Map.of makes an immutable map, so it is copied into a HashMap and two more entries are
        // added with putAll.
        Map<String, Object> line = new HashMap<>(Map.of("productCode", product.path("productCode").asText(), "productName", product.path("productName").asText(),
                "productSpecificationCode", spec(product), "productSpecificationName", "规格" + product.path("productCode").asText(),
                "unitCode", unitCode, "unitName", "瓶", "quantity", quantity, "purchasePrice", "1.00"));
        line.putAll(Map.of("relativePath", "/img", "fileName", product.path("productCode").asText() + ".png"));
        return line;
    }

    /** A manual vehicle task on the route with the signed-in user as head salesman. */
    protected Map<String, Object> task(List<Map<String, Object>> salesLines) {
        // The task time is the current epoch milliseconds, and the signed-in account is the head
        // salesman.
        Map<String, Object> task = new HashMap<>(Map.of("routeCode", routeCode, "vehicleCode", vehicleCode, "carNumber", carNumber,
                "warehouseCode", warehouseCode, "warehouseName", warehouseName, "taskTime", System.currentTimeMillis(),
                "saleManVos", List.of(Map.of("userAccount", account, "userName", "张三", "head", true))));
        task.put("vehicleSalesProductVos", salesLines);
        return task;
    }

    /**
     * A delivery note of the customer: an order of quantity bottles of A (at 3.00) paid in cash,
     * passed through the three audit nodes and stocked out whole; answers the note's code.
     */
    protected String deliverGood(int quantity) throws Exception {
        // The subtotal is 3 times the quantity as a BigDecimal. For example, 5 bottles give 15.
        Map<String, Object> line = new HashMap<>(Map.of("productSpecificationCode", spec(productA), "productSpecificationName", "规格A",
                "unitCode", unitCode, "unitName", "瓶", "orderQuantity", quantity, "unitPrice", "3.00",
                "subtotalAmount", new BigDecimal(3 * quantity), "gift", 0));
        Map<String, Object> order = new HashMap<>(Map.of("customerCode", customerCode, "orderSource", "dealer", "orderType", 1, "fare", "0",
                "orderProducts", List.of(line), "logisticsInfo", List.of(Map.of("deliveryMethod", "2", "deliveryDate", System.currentTimeMillis(),
                        "contactPerson", "王五", "phone", "13800000001", "address", "春熙路1号"))));
        // The prefix from preModify is fetched before, and sent with, the order creation.
        order.put("prefix", ok(post("/v1/orderInfo/preModify", Map.of())).asText());
        JsonNode created = ok(post("/v1/orderInfo", order));
        String orderCode = created.path("orderCode").asText();
        // The receipt covers the order's full total with funds channel type 4 and must be
        // confirmed to count.
        JsonNode receipt = ok(postParams("/v1/receiptInfo/createByAssociatedCode", "associatedCode", orderCode,
                "amount", created.path("orderTotalPrice").decimalValue(), "fundsChannelType", 4));
        ok(postParams("/v1/receiptInfo/confirm", "receiptCode", receipt.path("receiptCode").asText()));
        // The three audit nodes are posted in list order, each marked DONE.
        for (String node : List.of("订单审核", "财务审核", "发货审核")) {
            ok(post("/v1/orderAudit", Map.of("orderInfo", Map.of("id", created.path("id").asText()), "node", node, "auditStatus", "DONE")));
        }
        JsonNode product = ok(get("/v1/orderInfo/findDetailsByOrderCode", "orderCode", orderCode)).path("orderProducts").get(0);
        // quantity equals orderQuantity, so the stock-out takes the whole order line, tied to the
        // order product by its id.
        Map<String, Object> expenseLine = Map.of("productSpecificationCode", spec(productA), "unitCode", unitCode, "unitName", "瓶",
                "quantity", quantity, "orderQuantity", quantity, "unitPrice", "3.00", "orderProductId", product.path("id").asText());
        Map<String, Object> expense = Map.of("warehouseCode", warehouseCode, "type", 1, "relevanceCode", orderCode, "supplierCustomerCode", customerCode,
                "expenseProducts", List.of(expenseLine), "orderLogisticInfo", Map.of("deliveryMethod", "1", "contactPerson", "王五", "phone", "13800000001",
                        "customerPhone", "13800000001", "address", "春熙路1号", "deliveryDate", System.currentTimeMillis()));
        String expenseCode = ok(post("/v1/warehouseProductsExpenseVo", expense)).path("expenseCode").asText();
        // Picks the order's note whose relevanceCode is the new stock-out's code.
        for (JsonNode note : ok(get("/v1/deliverGoodVo/findByOrderCode", "orderCode", orderCode))) {
            if (expenseCode.equals(note.path("relevanceCode").asText())) {
                return note.path("deliverGoodCode").asText();
            }
        }
        // Assertions.fail is generic, so its call can be returned as the String and ends the test
        // with the expense code in the message.
        return Assertions.fail("出库未生成发货单：" + expenseCode);
    }

    /** A delivery note by its code (with its products). */
    protected JsonNode note(String deliverGoodCode) throws Exception {
        return ok(get("/v1/deliverGoodVo/findByConditions", "deliverGoodCode", deliverGoodCode)).path("content").get(0);
    }

    /** inventory / usable stock of a product of a type (1 delivery, 2 vehicle sale) on the vehicle of the driving task, e.g. "10/6". */
    protected String vehicleStock(String taskCode, JsonNode product, int type) throws Exception {
        // Scans the vehicle's stock for the task and matches both the specification and the stock
        // type. Answers "-" when no row matches.
        for (JsonNode row : ok(get("/v1/vehicleTaskVo/findVehicleProductStock", "vehicleCode", vehicleCode, "vehicleTaskCode", taskCode)).path("content")) {
            if (spec(product).equals(row.path("productSpecificationCode").asText()) && row.path("vehicleProductType").asInt() == type) {
                return number(row.path("inventory")) + "/" + number(row.path("usableInventory"));
            }
        }
        return "-";
    }

    /** A vehicle-sales order to the customer from the signed-in user's driving vehicle: quantity bottles of the product at 3.00. */
    protected JsonNode vehicleOrder(JsonNode product, int quantity) throws Exception {
        Map<String, Object> line = new HashMap<>(Map.of("productCode", product.path("productCode").asText(), "productName", "商品",
                "productSpecificationCode", spec(product), "productSpecificationName", "规格", "unitCode", unitCode, "unitName", "瓶",
                "quantity", quantity, "purchasePrice", "1.00", "sellingPrice", "3.00", "subtotalAmount", 3 * quantity));
        Map<String, Object> order = new HashMap<>(Map.of("vehicleCode", vehicleCode, "vehicleName", "一号车", "customerCode", customerCode,
                "customerName", "城东超市", "saleManAccount", account, "saleManName", "张三", "products", List.of(line)));
        // The product, total and order prices are all 3 times the quantity, with no fare or
        // discount.
        order.putAll(Map.of("fare", 0, "orderDiscountPrice", 0, "orderSpecialPrice", 0, "productTotalPrice", 3 * quantity, "orderTotalPrice", 3 * quantity));
        // Answers post's result directly, unlike the other helpers, which pass responses through
        // ok.
        return post("/v1/vehicleSalesOrder", order);
    }

    /** Applies for the return of the task's vehicle (over its return document) and takes the vehicle back in. */
    protected void returnVehicle(String taskCode) throws Exception {
        // Applying for the return must come before returnVehicle, which is refused until the
        // return has been applied for.
        JsonNode vehicleReturn = ok(get("/v1/vehicleReturn/findByConditions", "vehicleTaskCode", taskCode)).path("content").get(0);
        ok(post("/v1/vehicleReturn/applyVehicleReturn", Map.of("vehicleReturnCode", vehicleReturn.path("vehicleReturnCode").asText(), "remark", "收车")));
        ok(postParams("/v1/vehicleTask/returnVehicle", "vehicleTaskCode", taskCode));
    }

    protected void confirmPickShip(String taskCode) throws Exception {
        // Confirm, complete the pick, then ship, in this order.
        for (String step : List.of("confirm", "completePick", "deliverGoods")) {
            ok(postParams("/v1/vehicleTask/" + step, "vehicleTaskCode", taskCode));
        }
    }

    protected JsonNode taskByCode(String code) throws Exception {
        // Looks up the vehicle task itself by its code, unlike the Vo lookups, which go by id.
        return ok(get("/v1/vehicleTask/findByVehicleTaskCode", "vehicleTaskCode", code));
    }
}
