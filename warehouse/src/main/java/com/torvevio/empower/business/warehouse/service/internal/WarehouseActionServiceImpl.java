/*
 * Keeps each warehouse product's stock counters (total inventory, preempted quantity and usable
 * quantity) in step as orders reserve, release and ship goods for the current tenant. Preemption
 * moves a quantity from usable to preempted, and cancelling moves it back. Closing a preemption
 * takes it out of both preempted and total inventory; the cross-warehouse close ships from one
 * warehouse while releasing the reservation held at the customer's linked warehouse. Every counter
 * change first takes a Redis mutex keyed by tenant and warehouse code, and releases it through
 * RedisLockUtils in a finally block. Expense lines are converted to base units before they reach
 * the counters.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.empower.business.tenant.utils.DealerTenantUtils;
import com.torvevio.empower.business.warehouse.dto.AuthorizeDto;
import com.torvevio.empower.business.warehouse.dto.AuthorizeProductsDto;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpense;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsExpenseProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseInfoRepository;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductVoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductsExpenseVoService;
import com.torvevio.empower.business.warehouse.service.notifier.WarehouseExpenseEventListener;
import com.torvevio.empower.business.warehouse.vo.WarehouseProductVo;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 仓库动作服务（预占）
 */
@Service("WarehouseActionServiceImpl")
public class WarehouseActionServiceImpl implements WarehouseActionService {

    @Autowired
    private WarehouseInfoRepository warehouseInfoRepository;
    @Autowired
    private WarehouseProductRepository warehouseProductRepository;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private ProductSpecificationService productSpecificationService;
    @Autowired
    private WarehouseProductsExpenseVoService warehouseProductsExpenseVoService;

    /**
     * Optional injection: with no listener beans this list may be null. handleRelevanceAuthorize
     * refuses to run unless it holds at least one listener, and it calls them in list order.
     */
    @Autowired(required = false)
    List<WarehouseExpenseEventListener> warehouseExpenseEventListenerList;
    @Autowired
    private WarehouseProductVoService warehouseProductVoService;

    /**
     * Reserves orderQuantity at one warehouse: usable goes down and preempted goes up by the same
     * amount, so their sum stays fixed. isOrder picks which oversell rule applies. The method
     * carries no transaction annotation of its own; the three-argument overload supplies one.
     */
    @Override
    public WarehouseProduct preemption(String productSpecificationCode, String warehouseCode, BigDecimal orderQuantity, boolean isOrder) {
        // Every counter change in this class uses this same key pattern, so all reservations,
        // cancellations and closes for one tenant's warehouse run one at a time across instances.
        String redisLockKey = String.format("lock:warehouse:%s:%s", TenantUtils.getTenantCode(), warehouseCode);
        boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
        // If the mutex is not obtained, the call fails with a busy message before any data is
        // read. Because this happens before the try block, no unlock is attempted for a lock that
        // was never held.
        Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
        try {
            WarehouseProduct warehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                    TenantUtils.getTenantCode(),
                    warehouseCode,
                    productSpecificationCode);
            ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
            WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode);
            // The specification and warehouse are checked before the warehouse product, because
            // the missing-product message below reads names from both of them.
            Validate.notNull(ps, "%s规格编码查询不到规格", productSpecificationCode);
            Validate.notNull(warehouseInfo, "%s仓库编码查询不到仓库", warehouseCode);
            Validate.notBlank(ps.getProductSpecificationName(),
                    "规格编码%s,商品规格名称不能为空", productSpecificationCode);
            Validate.notBlank(warehouseInfo.getWarehouseName(),
                    "仓库编码%s,仓库名称不能为空", warehouseCode);
            // Only warehouses whose state equals the enabled status can take reservations.
            Validate.isTrue(warehouseInfo.getState().equals(NormalStatusEnum.ENABLE.getStatus()), "仓库已禁用");
            Validate.notNull(warehouseProduct, "商品【%s】规格【%s】在仓库【%s】未查询到商品信息",
                    ps.getProduct().getProductName(),
                    ps.getProductSpecificationName(),
                    warehouseInfo.getWarehouseName());
            // The counters are changed in memory before any check runs. For example, preempted 10,
            // usable 50 and order 8 give preempted 18 and usable 42, and the checks below then
            // test that new usable value.
            BigDecimal preemptInventory = warehouseProduct.getPreemptInventory();
            BigDecimal usableInventory = warehouseProduct.getUsableInventory();
            warehouseProduct.setPreemptInventory(preemptInventory.add(orderQuantity));
            warehouseProduct.setUsableInventory(usableInventory.subtract(orderQuantity));
            // A missing tenant setting counts as overflow checking on and multiple warehouses off,
            // so by default negative usable stock is rejected.
            Boolean overflowWarehouseStatus = DealerTenantUtils.getOverflowWarehouseStatus();
            overflowWarehouseStatus = BooleanUtils.toBooleanDefaultIfNull(overflowWarehouseStatus, true);
            Boolean multipleWarehouses = DealerTenantUtils.getMultipleWarehouses();
            multipleWarehouses = BooleanUtils.toBooleanDefaultIfNull(multipleWarehouses, false);
            // For an order with overflow checking on, the rule depends on the multi-warehouse
            // setting: off means this warehouse's usable stock must stay at or above zero; on
            // means the usable total for the warehouse's area must. With overflow checking off,
            // nothing is rejected and usable may go negative.
            if (isOrder) { //区分下单场景和非下单场景
                if (overflowWarehouseStatus && !multipleWarehouses) {//常规逻辑 判断为负进行拦截
                    //下单场景-判断当前仓库可用库存 防止超卖
                    BigDecimal warehouseProductUsableInventory = warehouseProduct.getUsableInventory();
                    Validate.isTrue(warehouseProductUsableInventory.compareTo(BigDecimal.ZERO) >= 0,
                            "商品【%s】库存不足,规格【%s】",
                            warehouseProduct.getProductCode(),
                            productSpecificationCode);
                }
                // The area total comes from the view service for this specification and the
                // warehouse's area code. A missing view or a null total is rejected before the
                // comparison. Zero is allowed, and only a negative total fails.
                if (overflowWarehouseStatus && multipleWarehouses) {
                    //下单场景-判断(多仓)总可用库存 防止超卖
                    WarehouseProductVo warehouseProductVo = warehouseProductVoService.findByProductSpecificationCodeAndAreaCode(productSpecificationCode, warehouseInfo.getAreaCode());
                    Validate.notNull(warehouseProductVo, "查询同区域下其他仓库商品库存时,未获取到商品数据");
                    BigDecimal warehouseProductUsableInventory = warehouseProductVo.getUsableInventory();
                    Validate.notNull(warehouseProductVo.getUsableInventory(), "商品【%s】(多仓)未查询到商品库存信息,规格【%s】",
                            warehouseProduct.getProductCode(),
                            productSpecificationCode);
                    Validate.isTrue(warehouseProductUsableInventory.compareTo(BigDecimal.ZERO) >= 0,
                            "商品【%s】(多仓)库存不足,规格【%s】",
                            warehouseProduct.getProductCode(),
                            productSpecificationCode);
                }
            } else {
                //非下单场景-判断当前仓库可用库存 防止超卖
                if (overflowWarehouseStatus) {
                    // Outside orders, only the overflow setting matters and the multi-warehouse
                    // setting is ignored. Usable 3 with a request of 5 leaves -2 and is rejected;
                    // a request of exactly 3 leaves 0 and passes.
                    Validate.isTrue(warehouseProduct.getUsableInventory().compareTo(BigDecimal.ZERO) >= 0,
                            "商品【%s】库存不足,规格【%s】",
                            warehouseProduct.getProductCode(),
                            productSpecificationCode);
                }
            }
            // Nothing is saved until every applicable check passes, so a rejected request never
            // writes its changed counters.
            warehouseProductRepository.save(warehouseProduct);
            return warehouseProduct;
        } finally {
            // The key is unlocked only when it is still reported as locked, and not before the
            // surrounding transaction, if any, has completed.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
        }
    }

    /**
     * Runs the non-order rule inside a transaction. Since the four-argument method defers the
     * unlock until completion, the warehouse lock is held until this transaction finishes.
     */
    @Override
    @Transactional
    public WarehouseProduct preemption(String productSpecificationCode, String warehouseCode, BigDecimal orderQuantity) {
       return this.preemption(productSpecificationCode, warehouseCode, orderQuantity, false);
    }

    /**
     * 取消预占
     *
     * @param productSpecificationCode 商品规格编号
     * @param warehouseCode            仓库编号
     * @param quantity                 预占数量
     * @return WarehouseProduct        仓库商品关联
     */
    @Override
    @Transactional
    public WarehouseProduct cancelPreemption(String productSpecificationCode, String warehouseCode, BigDecimal quantity) {
        // Same key as preemption, so a cancel cannot interleave with a reservation on the same
        // warehouse.
        String redisLockKey = String.format("lock:warehouse:%s:%s", TenantUtils.getTenantCode(), warehouseCode);
        boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
        try {
            WarehouseProduct warehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                    TenantUtils.getTenantCode(),
                    warehouseCode,
                    productSpecificationCode);
            Validate.notNull(warehouseProduct, "取消库存预占时未查询到商品信息,仓库编号【%s】规格编号【%s】", warehouseCode, productSpecificationCode);
            BigDecimal preemptInventory = warehouseProduct.getPreemptInventory();
            BigDecimal usableInventory = warehouseProduct.getUsableInventory();
            // Exact inverse of preemption, with no sign checks. For example, preempted 18, usable
            // 42 and quantity 8 give preempted 10 and usable 50. The quantity is applied as given,
            // with no unit conversion here.
            warehouseProduct.setPreemptInventory(preemptInventory.subtract(quantity));
            warehouseProduct.setUsableInventory(usableInventory.add(quantity));
            warehouseProductRepository.save(warehouseProduct);
            return warehouseProduct;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
        }
    }

    /**
     * 出库预占关闭
     *
     * @param warehouseProductsExpense 出库单
     */
    @Override
    public void preemptionClose(WarehouseProductsExpense warehouseProductsExpense) {
        // Both the expense document and its warehouse are required, because every line is closed
        // against that one warehouse code.
        Validate.notNull(warehouseProductsExpense, "出库单信息必须传入");
        Validate.notNull(warehouseProductsExpense.getWarehouseInfo(), "出库单的仓库信息必须传入");
        String warehouseCode = warehouseProductsExpense.getWarehouseInfo().getWarehouseCode();
        List<WarehouseProductsExpenseProduct> expenseProducts = warehouseProductsExpense.getExpenseProducts();
        // Each line is converted to the specification's base unit first, so the counters always
        // change in base units. A failed conversion on any line stops the loop, and later lines
        // are left unprocessed.
        for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
            BigDecimal quantity = this.conversionUnit(expenseProduct.getProductSpecificationCode(), expenseProduct.getUnitCode(), expenseProduct.getQuantity());
            this.preemptionClose(expenseProduct.getProductSpecificationCode(), warehouseCode, quantity);
        }
    }

    /**
     * 处理关联出库单信息
     */
    @Override
    @Transactional
    public void handleRelevanceAuthorize(AuthorizeDto authorizeDto) {
        // Fails at once when no listener is registered, covering both a null and an empty list.
        Validate.isTrue(!CollectionUtils.isEmpty(warehouseExpenseEventListenerList), "此路不通，回头是岸！");
        Set<AuthorizeProductsDto> products = authorizeDto.getProducts();
        Validate.isTrue(!CollectionUtils.isEmpty(products), "核准商品清单必传");
        List<String> expenseCodeList = authorizeDto.getExpenseCodeList();
        // Every listed expense document is completed before the product filter runs, so completion
        // happens even if no product survives it.
        for (String expenseCode : expenseCodeList) {
            warehouseProductsExpenseVoService.complete(expenseCode);
        }
        // Keeps only lines whose quantity is strictly greater than zero, because compareTo returns
        // 1 only for a larger value. Lines with 0 or a negative quantity are dropped.
        products = products.stream().filter(authorizeProductsDto -> authorizeProductsDto.getQuantity()
                .compareTo(BigDecimal.ZERO) == 1).collect(Collectors.toSet());
        // When every line was filtered out, the expenses stay completed but no listener is told.
        if (products.isEmpty()) {
            return;
        }
        // The filtered set replaces the DTO's products, so listeners see only positive quantities.
        authorizeDto.setProducts(products);
        for (WarehouseExpenseEventListener listener : warehouseExpenseEventListenerList) {
            listener.onAuthorize(authorizeDto);
        }
    }

    /**
     * 关闭预占库存
     *
     * @param productSpecificationCode 规格编号
     * @param warehouseCode            仓库编号
     * @param orderQuantity            数量
     * @return WarehouseProduct        仓库产品关联信息
     **/
    private WarehouseProduct preemptionClose(String productSpecificationCode, String warehouseCode, BigDecimal orderQuantity) {
        // Ships a reserved quantity: preempted and total inventory both drop, while usable stays
        // unchanged because the reservation already removed it from usable.
        String redisLockKey = String.format("lock:warehouse:%s:%s", TenantUtils.getTenantCode(), warehouseCode);
        boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
        try {
            WarehouseProduct warehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                    TenantUtils.getTenantCode(),
                    warehouseCode,
                    productSpecificationCode);
            ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
            WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode);
            Validate.notNull(ps, "%s规格编码查询不到规格", productSpecificationCode);
            Validate.notNull(warehouseInfo, "%s仓库编码查询不到仓库", warehouseCode);
            Validate.notNull(warehouseProduct, "商品【%s】规格【%s】在仓库【%s】未查询到商品信息",
                    ps.getProduct().getProductName(),
                    ps.getProductSpecificationName(),
                    warehouseInfo.getWarehouseName());
            // For example, inventory 100, preempted 20, usable 80 and quantity 5 give inventory
            // 95, preempted 15 and usable 80.
            BigDecimal inventory = warehouseProduct.getInventory();
            BigDecimal preemptInventory = warehouseProduct.getPreemptInventory();
            warehouseProduct.setPreemptInventory(preemptInventory.subtract(orderQuantity));
            warehouseProduct.setInventory(inventory.subtract(orderQuantity));
            Boolean overflowWarehouseStatus = DealerTenantUtils.getOverflowWarehouseStatus();
            overflowWarehouseStatus = BooleanUtils.toBooleanDefaultIfNull(overflowWarehouseStatus, true);
            // With overflow checking on, or unset, shipping may not take total inventory below
            // zero. Preempted is not checked, so it can go negative when more is closed than was
            // reserved.
            if (overflowWarehouseStatus) {
                Validate.isTrue(warehouseProduct.getInventory().compareTo(BigDecimal.ZERO) >= 0,
                        "商品【%s】规格【%s】实际库存不能为负,不可出库",
                        warehouseProduct.getProductName(),
                        productSpecificationCode);
            }
            warehouseProductRepository.save(warehouseProduct);
            return warehouseProduct;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
        }
    }

    /**
     * Turns a quantity in a given unit into the specification's base unit. It looks up the unit
     * entries of the specification's parent product, and an entry matches only when both the unit
     * code and the specification code agree. The result must be a whole number.
     */
    @Override
    public BigDecimal conversionUnit(String productSpecificationCode, String unitCode, BigDecimal quantity) {
        Validate.notNull(quantity, "商品规格数量不能为空");
        Validate.notBlank(unitCode, "商品规格单位不能为空");
        Validate.notBlank(productSpecificationCode, "商品规格不能为空");
        ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
        Validate.notNull(ps, "商品规格【%s】不存在", productSpecificationCode);
        Validate.notNull(ps.getProduct(), "商品规格【%s】,上层商品不存在", productSpecificationCode);
        Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitSpecificationAndPrices();
        Validate.isTrue(!CollectionUtils.isEmpty(productUnitAndPrices), "商品规格【%s】,上层商品未指定单位", productSpecificationCode);
        // Stays false when no entry matches, and then the call fails after the loop. Every
        // matching entry multiplies the running quantity by its ratio.
        Boolean exist = false;
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
            if (unitCode.equals(unitAndPrice.getProductUnit().getUnitCode()) && unitAndPrice.getProductSpecification().getProductSpecificationCode().equals(productSpecificationCode)) {
                exist = true;
                BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
                Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", productSpecificationCode);
                // The product is rounded half-up to four decimals. For example, 3 boxes at ratio
                // 12 give 36.0000, and 2.5 at ratio 1 gives 2.5000.
                quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
            }
        }
        Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", productSpecificationCode);
        String quantityStr = quantity.toString();
        // Because the scale is fixed at 4, whole results print ending in ".0000". So 36.0000
        // passes, 2.5000 is rejected, and 0 or negative whole numbers such as -24.0000 also pass.
        Validate.isTrue(quantityStr.endsWith(".0000"), "数量转基本单位数量时有小数！");
        return quantity;
    }

    /**
     * 客户关联出库单预占关闭
     *
     * @param warehouseProductsExpense 出库单信息
     * @param relevanceWarehouseCode   客户关联仓库编号
     */
    @Transactional
    @Override
    public void replacePreemptionClose(String relevanceWarehouseCode, WarehouseProductsExpense warehouseProductsExpense) {
        // relevanceWarehouseCode names the customer's linked warehouse, where the reservation is
        // held. The expense's own warehouse is where the goods actually leave.
        Validate.notBlank(relevanceWarehouseCode, "客户关联出库单号(订单关联出库单号)不能为空");
        Validate.notNull(warehouseProductsExpense, "出库单信息必须传入");
        Validate.notNull(warehouseProductsExpense.getWarehouseInfo(), "出库单的仓库信息必须传入");
        String warehouseCode = warehouseProductsExpense.getWarehouseInfo().getWarehouseCode();
        WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), relevanceWarehouseCode);
        Validate.notNull(warehouseInfo, "未查询到客户关联的仓库");
        // 验证出库仓库是否在客户关联仓库的区域内
        List<WarehouseInfo> relevanceWarehouseInfos = warehouseInfoRepository.findByTenantCodeAndAreaCodeAndState(TenantUtils.getTenantCode(), warehouseInfo.getAreaCode(), NormalStatusEnum.ENABLE.getStatus());
        // Collects the codes of all enabled warehouses in the linked warehouse's area. The
        // outbound warehouse must be one of them, so goods can only ship from an enabled warehouse
        // in the customer's area.
        List<String> relevanceWarehouseCodes = relevanceWarehouseInfos.stream().map(WarehouseInfo::getWarehouseCode).collect(Collectors.toList());
        // All lines share this single area check, done once before any line touches counters.
        Validate.isTrue(relevanceWarehouseCodes.contains(warehouseCode), "客户归属区域内未查询到该出库仓库");
        List<WarehouseProductsExpenseProduct> expenseProducts = warehouseProductsExpense.getExpenseProducts();
        for (WarehouseProductsExpenseProduct expenseProduct : expenseProducts) {
            BigDecimal quantity = this.conversionUnit(expenseProduct.getProductSpecificationCode(), expenseProduct.getUnitCode(), expenseProduct.getQuantity());
            this.replacePreemptionClose(expenseProduct.getProductSpecificationCode(), relevanceWarehouseCode, warehouseCode, quantity);
        }
    }

    /***
     * 调换预占关闭
     * @param productSpecificationCode  商品规格code
     * @param relevanceWarehouseCode    客户关联出库仓库
     * @param warehouseCode             出库仓库编号
     * @param orderQuantity             预占数量
     */
    private WarehouseProduct replacePreemptionClose(String productSpecificationCode, String relevanceWarehouseCode, String warehouseCode, BigDecimal orderQuantity) {
        // Two warehouses are changed here, so both locks are needed. The outbound warehouse is
        // locked first, before the try block, so a failure to get it needs no cleanup.
        String redisLockKey = String.format("lock:warehouse:%s:%s", TenantUtils.getTenantCode(), warehouseCode);
        boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
        String relevanceLockKey = String.format("lock:warehouse:%s:%s", TenantUtils.getTenantCode(), relevanceWarehouseCode);
        boolean isRelevanceLocked = false;
        try {
            // Taken inside the try block so that, if it fails, the finally block still releases
            // the outbound lock. isRelevanceLocked records whether this second lock was actually
            // obtained.
            isRelevanceLocked = redisMutexService.tryLock(relevanceLockKey, TimeUnit.SECONDS, 5);
            Validate.isTrue(isRelevanceLocked, "服务繁忙，请稍后再试！");
            ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
            // 出库仓库的仓库商品对象
            WarehouseProduct warehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                    TenantUtils.getTenantCode(),
                    warehouseCode,
                    productSpecificationCode);
            WarehouseInfo warehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode);
            Validate.notNull(ps, "%s规格编码查询不到规格", productSpecificationCode);
            Validate.notNull(warehouseInfo, "%s仓库编码查询不到仓库", warehouseCode);
            Validate.notNull(warehouseProduct, "商品【%s】规格【%s】在仓库【%s】未查询到商品信息",
                    ps.getProduct().getProductName(),
                    ps.getProductSpecificationName(),
                    warehouseInfo.getWarehouseName());
            // 客户关联的仓库商品关联对象
            WarehouseProduct relevanceWarehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                    TenantUtils.getTenantCode(),
                    relevanceWarehouseCode,
                    productSpecificationCode);
            WarehouseInfo relevanceWarehouseInfo = warehouseInfoRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), relevanceWarehouseCode);
            Validate.notNull(ps, "%s规格编码查询不到规格", productSpecificationCode);
            Validate.notNull(relevanceWarehouseInfo, "%s仓库编码查询不到仓库", relevanceWarehouseCode);
            Validate.notNull(relevanceWarehouseProduct, "商品【%s】规格【%s】在仓库【%s】未查询到商品信息",
                    ps.getProduct().getProductName(),
                    ps.getProductSpecificationName(),
                    relevanceWarehouseInfo.getWarehouseName());
            // 计算实际库存
            BigDecimal inventory = warehouseProduct.getInventory();
            // Worked case: outbound inventory 100 and usable 60, linked preempted 20 and usable
            // 30, quantity 5. Afterwards the outbound warehouse has inventory 95 and usable 55,
            // and the linked warehouse has preempted 15 and usable 35.
            BigDecimal usableInventory = warehouseProduct.getUsableInventory();
            // 出库仓可用库存 -
            warehouseProduct.setUsableInventory(usableInventory.subtract(orderQuantity));
            // The sign check uses this precomputed value because inventory is only written after
            // the check passes. Note that usable has already been reduced in memory by then.
            BigDecimal extant = inventory.subtract(orderQuantity);
            Boolean overflowWarehouseStatus = DealerTenantUtils.getOverflowWarehouseStatus();
            overflowWarehouseStatus = BooleanUtils.toBooleanDefaultIfNull(overflowWarehouseStatus, true);
            if (overflowWarehouseStatus) {
                Validate.isTrue(extant.compareTo(BigDecimal.ZERO) >= 0,
                        "商品【%s】规格【%s】实际库存不能为负,不可出库",
                        warehouseProduct.getProductName(),
                        warehouseProduct.getProductSpecificationCode());
            }
            warehouseProduct.setInventory(inventory.subtract(orderQuantity));
            // Flushes at once so the outbound change reaches the database before the linked
            // warehouse is written, within the same transaction.
            warehouseProductRepository.saveAndFlush(warehouseProduct);
            // 关联仓库预占-
            BigDecimal relevancePreemptInventory = relevanceWarehouseProduct.getPreemptInventory();
            BigDecimal relevanceUsableInventory = relevanceWarehouseProduct.getUsableInventory();
            // The reservation held at the linked warehouse is released back to its usable stock,
            // because the goods are being supplied from the outbound warehouse instead.
            relevanceWarehouseProduct.setPreemptInventory(relevancePreemptInventory.subtract(orderQuantity));
            // 关联仓可用+
            relevanceWarehouseProduct.setUsableInventory(relevanceUsableInventory.add(orderQuantity));
            // The returned value is the outbound warehouse's record, not the linked one.
            warehouseProductRepository.saveAndFlush(relevanceWarehouseProduct);
            return warehouseProduct;
        } finally {
            // Locks are released in reverse order, and the linked key only when it was actually
            // acquired.
            if (isRelevanceLocked) {
                RedisLockUtils.unlockAfterCompletion(redisMutexService, relevanceLockKey);
            }
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
        }
    }

    /**
     * 验证仓库库存
     *
     * @param productSpecificationCode 规格编号
     * @param warehouseCode            仓库编号
     * @param orderQuantity            数量
     * @param unitCode                 单位
     * @return boolean
     */
    @Override
    public Boolean validateStock(String productSpecificationCode, String warehouseCode, BigDecimal orderQuantity, String unitCode) {
        // Converts the quantity to base units with the same rules as conversionUnit, then lets the
        // repository decide the result. It changes no counters and takes no lock. unitCode is only
        // null-checked here, so a blank code reaches the lookup and simply fails to match any
        // unit.
        BigDecimal quantity = orderQuantity;
        Validate.notNull(quantity, "出库商品规格数量必填！");
        Validate.notNull(unitCode, "出库商品规格单位必填！");
        ProductSpecification ps = productSpecificationService.findByTenantCodeAndProductSpecificationCode(productSpecificationCode);
        Validate.notNull(ps, "出库商品规格【%s】不存在", productSpecificationCode);
        Validate.notNull(ps.getProduct(), "出库商品规格【%s】,上层商品不存在", productSpecificationCode);
        Set<ProductUnitSpecificationAndPrice> productUnitAndPrices = ps.getProduct().getProductUnitSpecificationAndPrices();
        Validate.isTrue(!CollectionUtils.isEmpty(productUnitAndPrices), "出库商品规格【%s】,上层商品未指定单位", productSpecificationCode);
        Boolean exist = false;
        for (ProductUnitSpecificationAndPrice unitAndPrice : productUnitAndPrices) {
            if (unitCode.equals(unitAndPrice.getProductUnit().getUnitCode()) && unitAndPrice.getProductSpecification().getProductSpecificationCode().equals(productSpecificationCode)) {
                exist = true;
                BigDecimal conversionRatio = unitAndPrice.getConversionRatio();
                Validate.notNull(conversionRatio, "商品规格【%s】单位未指定转换率", productSpecificationCode);
                quantity = quantity.multiply(conversionRatio).setScale(4, RoundingMode.HALF_UP);
            }
        }
        Validate.isTrue(exist, "入参单位，在商品规格【%s】的上层商品中不存在", productSpecificationCode);
        String quantityStr = quantity.toString();
        Validate.isTrue(quantityStr.endsWith(".0000"), "出库数量转基本单位数量时有小数！");
        // The repository receives the tenant, specification, warehouse and the converted base-unit
        // quantity. What true means is defined by that query.
        return warehouseProductRepository.validateStock(TenantUtils.getTenantCode(), productSpecificationCode, warehouseCode, quantity);
    }

    /**
     * 查询仓库
     *
     * @return List<WarehouseInfo>
     */
    @Override
    public List<WarehouseInfo> findWarehouse() {
        // Returns every warehouse of the current tenant, whatever its enabled state.
        return warehouseInfoRepository.findByTenantCode(TenantUtils.getTenantCode());
    }


}
