/*
 * Tests the vehicle module end to end, mostly through the MockMvc helpers inherited from
 * JobTestBase. Where no endpoint is used, the tests call the vehicle services directly inside
 * asUser. Stock rows are kept in pieces (unit 个) while unloads are given in boxes (unit 箱), so
 * every test that unloads first calls seedProduct, whose box converts to 12 pieces; that is why
 * each preempt and release figure below is a multiple of 12. Each stock test seeds its own spec
 * (G1, G5, G6) and its own vehicle, so their rows do not share codes. Stock is read back through
 * stock(), which expects exactly one row per vehicle.
 */
package com.torvevio.empower.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.torvevio.empower.JobTestBase;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnit;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.repository.ProductBrandRepository;
import com.torvevio.empower.business.product.repository.ProductCategoryRepository;
import com.torvevio.empower.business.product.repository.ProductRepository;
import com.torvevio.empower.business.product.repository.ProductSpecificationRepository;
import com.torvevio.empower.business.product.repository.ProductUnitRepository;
import com.torvevio.empower.business.product.repository.ProductUnitSpecificationAndPriceRepository;
import com.torvevio.empower.business.vehicle.entity.VehicleProductStock;
import com.torvevio.empower.business.vehicle.entity.VehicleUnload;
import com.torvevio.empower.business.vehicle.entity.VehicleUnloadProduct;
import com.torvevio.empower.business.vehicle.enums.VehicleProductTypeEnum;
import com.torvevio.empower.business.vehicle.enums.VehicleUnloadStatusEnum;
import com.torvevio.empower.business.vehicle.service.VehicleProductStockService;
import com.torvevio.empower.business.vehicle.service.VehicleUnloadService;
import com.torvevio.platform.common.util.tenant.TenantContextHolder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.support.TransactionTemplate;

/** Vehicles with their salesmen and status; vehicle stock with preempt, close, release, batch add and type conversion through unloading. */
class VehicleJobTest extends JobTestBase {

    @Autowired
    private VehicleUnloadService vehicleUnloadService;
    @Autowired
    private VehicleProductStockService vehicleProductStockService;
    @Autowired
    private ProductBrandRepository productBrandRepository;
    @Autowired
    private ProductCategoryRepository productCategoryRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private ProductSpecificationRepository productSpecificationRepository;
    @Autowired
    private ProductUnitRepository productUnitRepository;
    @Autowired
    private ProductUnitSpecificationAndPriceRepository productUnitSpecificationAndPriceRepository;
    /**
     * Used only by the concurrency test, to keep a service call's transaction open across a sleep.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /** Runs a service call as the test's user, the way another module calls it inside a request. */
    private <T> T asUser(Callable<T> work) throws Exception {
        // Security context and tenant are set on the calling thread only, so a thread started
        // inside a test must call asUser itself, as the concurrency test does.
        TenantContextHolder.setTenant(tenantCode);
        SecurityContextHolder.setContext(new SecurityContextImpl(new UsernamePasswordAuthenticationToken(account, null, List.of())));
        try {
            return work.call();
        } finally {
            TenantContextHolder.setTenant(null);
            SecurityContextHolder.clearContext();
        }
    }

    /**
     * Sends only the name and plate, so the vehicle has no salesmen and findByUserAccount returns
     * it only after a mapping is added.
     */
    private JsonNode createVehicle(String name, String carNumber) throws Exception {
        return ok(post("/v1/vehicle", Map.of("vehicleName", name, "carNumber", carNumber)));
    }

    @Test
    void vehiclesAreKeptWithSalesmenStatusAndDeletion() throws Exception {
        // The Vo endpoint saves the salesman mappings together with the vehicle, here giving the
        // first vehicle the account zhangsan.
        JsonNode first = ok(post("/v1/vehicleVo", Map.of("vehicleName", "一号车", "carNumber", "粤A12345",
                "vehicleUserMappings", List.of(Map.of("userAccount", "zhangsan", "userName", "张三")))));
        String firstCode = first.path("vehicleCode").asText();
        // The code is generated on save as CL followed by six digits. A new vehicle starts with
        // status 1 and transport status 1.
        assertTrue(firstCode.matches("CL\\d{6}"), firstCode);
        assertEquals(1, first.path("vehicleStatus").asInt());
        assertEquals(1, first.path("vehicleTransportStatus").asInt());
        JsonNode second = createVehicle("二号车", "粤B67890");
        // A vehicle without carNumber is refused, and the message names the plate number.
        assertTrue(refused(post("/v1/vehicle", Map.of("vehicleName", "无牌车"))).contains("车牌号"));

        assertEquals(2, ok(get("/v1/vehicle/findAll")).size());
        // The filter matches part of a plate: "A123" is inside 粤A12345 but not inside 粤B67890, so
        // exactly one vehicle is found.
        JsonNode page = ok(get("/v1/vehicle/findByConditions", "carNumber", "A123"));
        assertEquals(1, page.path("totalElements").asInt());
        assertEquals(firstCode, page.path("content").get(0).path("vehicleCode").asText());
        JsonNode mine = ok(get("/v1/vehicle/findByUserAccount", "userAccount", "zhangsan"));
        assertEquals(1, mine.size());
        assertEquals(firstCode, mine.get(0).path("vehicleCode").asText());

        // The patch is matched to the second vehicle by id. The unchanged plate is sent along with
        // the new name, and the rename is then visible through the Vo lookup.
        Map<String, Object> renamed = Map.of("id", second.path("id").asText(), "vehicleName", "二号冷藏车", "carNumber", "粤B67890");
        assertEquals("二号冷藏车", ok(patch("/v1/vehicle", renamed)).path("vehicleName").asText());
        assertEquals("二号冷藏车", ok(get("/v1/vehicleVo/" + second.path("id").asText())).path("vehicleName").asText());

        String secondCode = second.path("vehicleCode").asText();
        // Adding a mapping on its own is enough for lisi's lookup to return the second vehicle.
        JsonNode mapping = ok(post("/v1/vehicleUserMapping", Map.of("vehicleCode", secondCode, "userAccount", "lisi", "userName", "李四")));
        assertEquals("lisi", ok(get("/v1/vehicleUserMapping/findDetailsById", "id", mapping.path("id").asText())).path("userAccount").asText());
        assertEquals(secondCode, ok(get("/v1/vehicle/findByUserAccount", "userAccount", "lisi")).get(0).path("vehicleCode").asText());
        // Status is changed by vehicle code through request parameters rather than a JSON body.
        // Afterwards the status-0 filter finds exactly this vehicle.
        ok(call(MockMvcRequestBuilders.post("/v1/vehicle/updateVehicleStatus").param("vehicleCode", secondCode).param("vehicleStatus", "0")));
        assertEquals(1, ok(get("/v1/vehicle/findByConditions", "vehicleStatus", 0)).path("totalElements").asInt());
        // A status value of 5 is refused, with a message mentioning the status.
        assertTrue(refused(call(MockMvcRequestBuilders.post("/v1/vehicle/updateVehicleStatus").param("vehicleCode", secondCode)
                .param("vehicleStatus", "5"))).contains("状态"));

        // Deleting by code also removes the vehicle from zhangsan's lookup. The second vehicle is
        // then deleted by id, so findAll comes back empty.
        ok(call(MockMvcRequestBuilders.post("/v1/vehicle/deleteVehicle").param("vehicleCode", firstCode)));
        assertEquals(0, ok(get("/v1/vehicle/findByUserAccount", "userAccount", "zhangsan")).size());
        ok(delete("/v1/vehicle/" + second.path("id").asText()));
        assertEquals(0, ok(get("/v1/vehicle/findAll")).size());
    }

    /** A product whose box holds 12 pieces. */
    private void seedProduct(String spec) throws Exception {
        asUser(() -> {
            // Brand, category and product codes carry the spec as a suffix, so each seeded spec
            // gets records of its own.
            ProductBrand brand = new ProductBrand();
            brand.setTenantCode(tenantCode);
            brand.setBrandCode("PP-" + spec);
            brand.setBrandName("清泉");
            productBrandRepository.save(brand);
            ProductCategory category = new ProductCategory();
            category.setTenantCode(tenantCode);
            category.setCode("FL-" + spec);
            category.setName("饮料");
            productCategoryRepository.save(category);
            Product product = new Product();
            product.setTenantCode(tenantCode);
            product.setProductBrand(brand);
            product.setProductCategory(category);
            product.setProductCode("SP-" + spec);
            product.setProductName("矿泉水");
            productRepository.save(product);
            ProductSpecification specification = new ProductSpecification();
            specification.setTenantCode(tenantCode);
            specification.setProductSpecificationCode(spec);
            specification.setProductSpecificationName("550ml");
            specification.setProduct(product);
            productSpecificationRepository.save(specification);
            // Two units, 箱 with ratio 12 and 个 with ratio 1. Each unit code is the spec followed
            // by the unit name, e.g. "G1箱", which is the code that unload lines and stock rows
            // refer to.
            for (Object[] unit : new Object[][] {{"箱", 12}, {"个", 1}}) {
                ProductUnit productUnit = new ProductUnit();
                productUnit.setTenantCode(tenantCode);
                productUnit.setUnitCode(spec + unit[0]);
                productUnit.setUnitName((String) unit[0]);
                productUnitRepository.save(productUnit);
                ProductUnitSpecificationAndPrice price = new ProductUnitSpecificationAndPrice();
                price.setProduct(product);
                price.setProductSpecification(specification);
                price.setProductUnit(productUnit);
                // Only the unit whose ratio equals 1 (个) is marked as the basic unit.
                price.setBasicUnit(Integer.valueOf(1).equals(unit[1]));
                price.setAllowPurchase(true);
                price.setDefaultPurchase(true);
                price.setConversionRatio(new BigDecimal((Integer) unit[1]));
                price.setReferencePurchasePrice(BigDecimal.ONE);
                price.setSellingPrice(BigDecimal.TEN);
                productUnitSpecificationAndPriceRepository.save(price);
            }
            // Callable must return a value, so the seeding work returns null.
            return null;
        });
    }

    /**
     * Builds an unsaved vehicle-sales unload waiting for delivery, with one line counting boxes of
     * the spec. The subtotal is 10 per box, e.g. 2 boxes give 20. Every unload shares task code
     * RW001, which the first stock test later counts by, and every unload names the test account
     * as salesman.
     */
    private VehicleUnload unload(String vehicleCode, String spec, int boxes) {
        VehicleUnload unload = new VehicleUnload();
        unload.setVehicleUnloadType(1);
        unload.setVehicleProductType(VehicleProductTypeEnum.VEHICLE_SALES.getType());
        unload.setVehicleUnloadStatus(VehicleUnloadStatusEnum.WAIT_DELIVERY.getType());
        unload.setVehicleTaskCode("RW001");
        unload.setVehicleCode(vehicleCode);
        unload.setVehicleName("三号车");
        unload.setSaleManAccount(account);
        unload.setSaleManName("李四");
        VehicleUnloadProduct product = new VehicleUnloadProduct();
        product.setTenantCode(tenantCode);
        product.setVehicleUnload(unload);
        product.setProductCode("SP-" + spec);
        product.setProductName("矿泉水");
        product.setProductSpecificationCode(spec);
        product.setProductSpecificationName("550ml");
        product.setUnitCode(spec + "箱");
        product.setUnitName("箱");
        product.setQuantity(new BigDecimal(boxes));
        product.setPurchasePrice(BigDecimal.TEN);
        product.setSubtotalAmount(BigDecimal.TEN.multiply(new BigDecimal(boxes)));
        unload.setProducts(Set.of(product));
        return unload;
    }

    /**
     * After the type conversion this view still returns one row for the spec while
     * findByConditions returns two, so the view shows the sales and not-sale figures of a spec
     * side by side.
     */
    private JsonNode stock(String vehicleCode, String spec) throws Exception {
        JsonNode page = ok(get("/v1/vehicleProductStockVo/findProductByConditions", "vehicleCode", vehicleCode));
        assertEquals(1, page.path("totalElements").asInt());
        JsonNode row = page.path("content").get(0);
        assertEquals(spec, row.path("productSpecificationCode").asText());
        return row;
    }

    @Test
    void unloadingPreemptsClosesAndReleasesVehicleStock() throws Exception {
        seedProduct("G1");
        JsonNode vehicle = createVehicle("三号车", "粤C11111");
        String vehicleCode = vehicle.path("vehicleCode").asText();
        // A stock row of 24 pieces of type 2 in unit 个, tied to the vehicle by id, with preempt 0
        // and usable equal to inventory.
        Map<String, Object> stockRow = Map.ofEntries(Map.entry("vehicle", Map.of("id", vehicle.path("id").asText())),
                Map.entry("vehicleProductType", 2), Map.entry("productCode", "SP-G1"), Map.entry("productName", "矿泉水"),
                Map.entry("productSpecificationCode", "G1"), Map.entry("productSpecificationName", "550ml"),
                Map.entry("unitCode", "G1个"), Map.entry("unitName", "个"), Map.entry("relativePath", "/img"), Map.entry("fileName", "g1.png"),
                Map.entry("inventory", 24), Map.entry("preemptInventory", 0), Map.entry("usableInventory", 24));
        ok(post("/v1/vehicleProductStock", stockRow));
        // The same row turned into an entity with 6 pieces. batchAdd merges it into the existing
        // row, so the vehicle holds one product totalling 24 + 6 = 30.
        VehicleProductStock more = objectMapper.convertValue(stockRow, VehicleProductStock.class);
        more.setInventory(new BigDecimal(6));
        more.setUsableInventory(new BigDecimal(6));
        asUser(() -> {
            vehicleProductStockService.batchAdd(vehicleCode, List.of(more));
            return null;
        });
        JsonNode total = ok(get("/v1/vehicleProductStockVo/findStockByVehicleCode", "vehicleCode", vehicleCode));
        assertEquals(1, total.path("productQuantity").asInt());
        assertEquals(30, total.path("stockProductTotal").asDouble(), 1e-9);
        assertEquals(1, ok(get("/v1/vehicle/findDetailsById", "id", vehicle.path("id").asText())).path("vehicleProductStocks").size());

        // One box is 12 pieces, so saving the unload preempts 12 and leaves 30 - 12 = 18 usable.
        String delivered = asUser(() -> vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G1", 1)).getVehicleUnloadCode());
        assertEquals(12, stock(vehicleCode, "G1").path("preemptInventory").asDouble(), 1e-9);
        assertEquals(18, stock(vehicleCode, "G1").path("usableInventory").asDouble(), 1e-9);
        // Two boxes are 24 pieces, more than the 18 usable, so the save is refused. The later
        // count of two unloads for RW001 shows that the refused one was not stored.
        IllegalArgumentException tooMuch = assertThrows(IllegalArgumentException.class,
                () -> asUser(() -> vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G1", 2))));
        assertTrue(tooMuch.getMessage().contains("可用库存不足"), tooMuch.getMessage());

        // Delivery takes the preempted pieces out of inventory: 30 - 12 = 18, with preempt back to
        // 0. Delivering the same unload again is refused.
        asUser(() -> vehicleUnloadService.deliveryVehicleUnload(delivered));
        JsonNode afterDelivery = stock(vehicleCode, "G1");
        assertEquals(18, afterDelivery.path("inventory").asDouble(), 1e-9);
        assertEquals(0, afterDelivery.path("preemptInventory").asDouble(), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> asUser(() -> vehicleUnloadService.deliveryVehicleUnload(delivered)));

        // Saving another one-box unload and cancelling it releases its 12 pieces, so usable
        // returns to 18.
        String cancelled = asUser(() -> vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G1", 1)).getVehicleUnloadCode());
        asUser(() -> {
            vehicleUnloadService.cancelVehicleUnload(cancelled);
            return null;
        });
        assertEquals(18, stock(vehicleCode, "G1").path("usableInventory").asDouble(), 1e-9);
        // Exactly the delivered and the cancelled unload exist for RW001. The first of them has
        // one product line, whether it is read through the line endpoint or through the unload
        // details.
        JsonNode unloads = ok(get("/v1/vehicleUnload/findByVehicleTaskCode", "vehicleTaskCode", "RW001"));
        assertEquals(2, unloads.size());
        JsonNode lines = ok(get("/v1/vehicleUnloadProduct/findDetailsByVehicleUnload", "vehicleUnload", unloads.get(0).path("id").asText()));
        assertEquals(1, lines.size());
        assertEquals(1, ok(get("/v1/vehicleUnload/findDetailsById", "id", unloads.get(0).path("id").asText())).path("products").size());

        // Moves 6 pieces from vehicle-sales to not-sale: sales usable goes from 18 to 12 and
        // not-sale holds 6. The not-sale pieces form a second stock row, so findByConditions
        // counts two rows.
        asUser(() -> {
            vehicleProductStockService.transforVehicleProductType(vehicleCode, "G1", new BigDecimal(6),
                    VehicleProductTypeEnum.VEHICLE_SALES.getType(), VehicleProductTypeEnum.NOT_SALE.getType());
            return null;
        });
        JsonNode converted = stock(vehicleCode, "G1");
        assertEquals(12, converted.path("salesUsableInventory").asDouble(), 1e-9);
        assertEquals(6, converted.path("notSaleUsableInventory").asDouble(), 1e-9);
        assertEquals(2, ok(get("/v1/vehicleProductStockVo/findByConditions", "vehicleCode", vehicleCode)).path("totalElements").asInt());
    }

    @Test
    void loadingRecordsAreKeptPerVehicleTask() throws Exception {
        // CL999999 is not a vehicle created in this test, and the load is still accepted. The load
        // gets a code starting with ZH and status 1.
        JsonNode load = ok(post("/v1/vehicleLoad", Map.of("vehicleTaskCode", "RW002", "vehicleLoadType", 1, "vehicleProductType", 2,
                "vehicleCode", "CL999999", "vehicleName", "四号车", "saleManAccount", account, "saleManName", "王五")));
        assertTrue(load.path("vehicleLoadCode").asText().startsWith("ZH"));
        assertEquals(1, load.path("vehicleLoadStatus").asInt());
        // Adds a two-box G2 line directly through REST, without seeding the product.
        line("vehicleLoad", load.path("id").asText(), "G2");
        assertEquals(1, ok(get("/v1/vehicleLoad/findByVehicleTaskCode", "vehicleTaskCode", "RW002")).size());
        assertEquals(1, ok(get("/v1/vehicleLoadProduct/findDetailsByVehicleLoad", "vehicleLoad", load.path("id").asText())).size());
        assertEquals("G2", ok(get("/v1/vehicleLoad/findDetailsById", "id", load.path("id").asText())).path("products").path(0).path("productSpecificationCode").asText());
    }

    /** A line of two boxes of the specification under the load or unload (owner "vehicleLoad" or "vehicleUnload"). */
    private void line(String owner, String ownerId, String spec) throws Exception {
        // The owner name is both the path prefix and the JSON key whose {id} ties the line to its
        // load or unload. Two boxes at 30 give a subtotal of 60.
        ok(post("/v1/" + owner + "Product", Map.ofEntries(Map.entry(owner, Map.of("id", ownerId)),
                Map.entry("tenantCode", tenantCode), Map.entry("productCode", "SP-" + spec), Map.entry("productName", "可乐"),
                Map.entry("productSpecificationCode", spec), Map.entry("productSpecificationName", "330ml"), Map.entry("unitCode", spec + "箱"),
                Map.entry("unitName", "箱"), Map.entry("quantity", 2), Map.entry("purchasePrice", 30), Map.entry("subtotalAmount", 60))));
    }

    @Test
    void loadsAndUnloadsAreDeletedWithTheirLines() throws Exception {
        for (String owner : List.of("vehicleLoad", "vehicleUnload")) {
            // owner + "Type" produces vehicleLoadType or vehicleUnloadType, so one body serves
            // both kinds of record.
            String id = ok(post("/v1/" + owner, Map.of("vehicleTaskCode", "RW003", owner + "Type", 1, "vehicleUnloadStatus", 2,
                    "vehicleProductType", 2, "vehicleCode", "CL999999", "vehicleName", "四号车", "saleManAccount", account, "saleManName", "王五"))).path("id").asText();
            line(owner, id, "G3");
            line(owner, id, "G4");
            // The URL is built from the owner name, e.g. "vehicleUnload" gives
            // "/v1/vehicleUnloadProduct/findDetailsByVehicleUnload".
            String lines = "/v1/" + owner + "Product/findDetailsBy" + owner.substring(0, 1).toUpperCase() + owner.substring(1);
            assertEquals(2, ok(get(lines, owner, id)).size());
            // Deleting the parent by id removes it from its task's lookup and removes both of its
            // lines.
            ok(delete("/v1/" + owner + "/" + id));
            assertEquals(0, ok(get("/v1/" + owner + "/findByVehicleTaskCode", "vehicleTaskCode", "RW003")).size(), owner);
            assertEquals(0, ok(get(lines, owner, id)).size(), owner);
        }
    }

    /** A vehicle holding the given pieces of the specification for vehicle sales; answers its code. */
    private String stockedVehicle(String spec, String carNumber, int pieces) throws Exception {
        // Stock is entered in pieces of 个. With the 12-per-box seed, 24 pieces equal two boxes.
        JsonNode vehicle = createVehicle("五号车", carNumber);
        ok(post("/v1/vehicleProductStock", Map.ofEntries(Map.entry("vehicle", Map.of("id", vehicle.path("id").asText())),
                Map.entry("vehicleProductType", 2), Map.entry("productCode", "SP-" + spec), Map.entry("productName", "矿泉水"),
                Map.entry("productSpecificationCode", spec), Map.entry("productSpecificationName", "550ml"),
                Map.entry("unitCode", spec + "个"), Map.entry("unitName", "个"), Map.entry("relativePath", "/img"), Map.entry("fileName", "g.png"),
                Map.entry("inventory", pieces), Map.entry("preemptInventory", 0), Map.entry("usableInventory", pieces))));
        return vehicle.path("vehicleCode").asText();
    }

    /** Two sales of one vehicle at once: the second (checking the stock first, as the vehicle sales order does) waits for the first and finds its stock taken. */
    @Test
    void aSecondUnloadAtOnceFindsTheStockTheFirstTook() throws Exception {
        seedProduct("G5");
        String vehicleCode = stockedVehicle("G5", "粤C55555", 24);
        // The first thread counts the latch down right after preempting, while its transaction is
        // still open. The main thread waits up to 30 seconds, so its own check starts only after
        // that preemption.
        CountDownLatch preempted = new CountDownLatch(1);
        Thread first = new Thread(() -> {
            try {
                // asUser is called inside the new thread because the contexts set by the main
                // thread are not visible there.
                asUser(() -> transactionTemplate.execute(status -> {
                    vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G5", 2));
                    preempted.countDown();
                    try {
                        // The sleep keeps the first transaction uncommitted for 1.5 seconds while
                        // the main thread checks and saves.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        first.start();
        assertTrue(preempted.await(30, TimeUnit.SECONDS));
        // Validates one box and then saves it in a transaction of its own. The first unload
        // already holds all 24 pieces, so this one is refused for lacking usable stock.
        IllegalArgumentException oversold = assertThrows(IllegalArgumentException.class, () -> asUser(() -> transactionTemplate.execute(status -> {
            vehicleProductStockService.validateVehicleStock("G5", vehicleCode, BigDecimal.ONE, "G5箱", VehicleProductTypeEnum.VEHICLE_SALES.getType());
            return vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G5", 1));
        })));
        // Joined before reading the stock, so the first transaction has finished: preempt 24 (two
        // boxes) and usable 0.
        first.join();
        assertTrue(oversold.getMessage().contains("可用库存不足"), oversold.getMessage());
        JsonNode row = stock(vehicleCode, "G5");
        assertEquals(24, row.path("preemptInventory").asDouble(), 1e-9);
        assertEquals(0, row.path("usableInventory").asDouble(), 1e-9);
    }

    @Test
    void anUnloadAwaitingDeliveryKeepsItsStatusVehicleAndACodeOfItsOwnOnUpdate() throws Exception {
        seedProduct("G6");
        String vehicleCode = stockedVehicle("G6", "粤C66666", 24);
        // Two one-box unloads take all 24 pieces. The second one supplies a code that belongs to
        // another unload.
        VehicleUnload reserved = asUser(() -> vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G6", 1)));
        String otherCode = asUser(() -> vehicleUnloadService.saveVehicleUnload(unload(vehicleCode, "G6", 1)).getVehicleUnloadCode());
        // Copied into a HashMap because Map.ofEntries is immutable, and each step below puts a new
        // value into the form.
        Map<String, Object> form = new HashMap<>(Map.ofEntries(Map.entry("id", reserved.getId()), Map.entry("tenantCode", tenantCode),
                Map.entry("vehicleUnloadCode", reserved.getVehicleUnloadCode()), Map.entry("vehicleUnloadType", 1), Map.entry("vehicleProductType", 2),
                Map.entry("vehicleUnloadStatus", VehicleUnloadStatusEnum.WAIT_DELIVERY.getType()), Map.entry("vehicleTaskCode", "RW001"),
                Map.entry("vehicleCode", vehicleCode), Map.entry("vehicleName", "五号车"), Map.entry("saleManAccount", account), Map.entry("saleManName", "李四")));

        // Each patch changes one field and restores the one before it: a cancelled status is
        // refused, then a vehicle other than the unload's own, then the code of the other unload.
        form.put("vehicleUnloadStatus", VehicleUnloadStatusEnum.CANCEL.getType());
        String status = refused(patch("/v1/vehicleUnload", form));
        assertTrue(status.contains("状态"), status);
        form.put("vehicleUnloadStatus", VehicleUnloadStatusEnum.WAIT_DELIVERY.getType());
        form.put("vehicleCode", "CL999999");
        String vehicle = refused(patch("/v1/vehicleUnload", form));
        assertTrue(vehicle.contains("车辆"), vehicle);
        form.put("vehicleCode", vehicleCode);
        form.put("vehicleUnloadCode", otherCode);
        String code = refused(patch("/v1/vehicleUnload", form));
        assertTrue(code.contains("已存在"), code);

        // Cancelling releases the reserved unload's 12 pieces, while the other unload still holds
        // 12, so usable becomes 12.
        asUser(() -> {
            vehicleUnloadService.cancelVehicleUnload(reserved.getVehicleUnloadCode());
            return null;
        });
        assertEquals(12, stock(vehicleCode, "G6").path("usableInventory").asDouble(), 1e-9);
    }
}
