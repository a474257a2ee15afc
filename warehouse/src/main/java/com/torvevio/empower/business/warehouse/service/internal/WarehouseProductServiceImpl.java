/*
 * Keeps per-warehouse stock rows for product specifications, scoped to the tenant code that
 * TenantUtils gives for the current call, with validated create and update, stock entry, and
 * tenant-filtered lookups. The main write path is enter: it checks the warehouse and entries,
 * takes a Redis lock for that tenant and warehouse, and then, for each entry, either builds a new
 * row through initByEnterProduct and create or adds the converted quantity to the existing row.
 * Reads drop rows of other tenants, and the paged search passes its page through loadDetails to
 * fill in catalog names, images and units. The class keeps no state of its own beyond the injected
 * services; the user and tenant are read fresh from the security and tenant context on each call.
 */
package com.torvevio.empower.business.warehouse.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.ProductUnitAndPriceService;
import com.torvevio.empower.business.product.vo.ProductBrandVo;
import com.torvevio.empower.business.product.vo.ProductCategoryVo;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductVo;
import com.torvevio.empower.business.warehouse.entity.WarehouseInfo;
import com.torvevio.empower.business.warehouse.entity.WarehouseProduct;
import com.torvevio.empower.business.warehouse.entity.WarehouseProductsEnterProduct;
import com.torvevio.empower.business.warehouse.repository.WarehouseProductRepository;
import com.torvevio.empower.business.warehouse.service.WarehouseActionService;
import com.torvevio.empower.business.warehouse.service.WarehouseInfoService;
import com.torvevio.empower.business.warehouse.service.WarehouseProductService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("WarehouseProductServiceImpl")
public class WarehouseProductServiceImpl implements WarehouseProductService {
    @Autowired
    private WarehouseProductRepository warehouseProductRepository;
    /**
     * Used only by enter, to hold one lock per tenant and warehouse while stock is read, added to
     * and written back.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private WarehouseInfoService warehouseInfoService;
    /**
     * Supplies the basic unit of a specification, both for new stock rows and for enriching search
     * results.
     */
    @Autowired
    private ProductUnitAndPriceService productUnitAndPriceService;
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;
    /**
     * Provides conversionUnit, which turns an entered quantity in the entry's unit into the value
     * that is added to the stock counters.
     */
    @Autowired
    private WarehouseActionService warehouseActionService;

    @Transactional
    @Override
    public WarehouseProduct create(WarehouseProduct warehouseProduct) {
        // Delegates to createForm, so both entry points share the same audit stamping and
        // validation.
        return createForm(warehouseProduct);
    }

    @Transactional
    @Override
    public WarehouseProduct createForm(WarehouseProduct warehouseProduct) {
        // One Date instance is used for both create and modify time, so a new row starts with
        // equal timestamps.
        Date now = new Date();
        warehouseProduct.setCreateAccount(SecurityUtils.getUserAccount());
        warehouseProduct.setCreateTime(now);
        warehouseProduct.setModifyAccount(SecurityUtils.getUserAccount());
        warehouseProduct.setModifyTime(now);
        // The tenant is stamped before createValidation runs, so the tenant check validates the
        // context tenant rather than anything the caller supplied; a blank context tenant makes
        // the create fail.
        warehouseProduct.setTenantCode(TenantUtils.getTenantCode());

        this.createValidation(warehouseProduct);

        // Nothing is written if any validation fails, because createValidation throws before this
        // save.
        warehouseProductRepository.save(warehouseProduct);
        return warehouseProduct;
    }

    private void createValidation(WarehouseProduct warehouseProduct) {
        // Validate throws IllegalArgumentException or NullPointerException on failure; inside the
        // @Transactional caller this aborts the operation.
        Validate.notNull(warehouseProduct, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(warehouseProduct.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        // A blank id such as an empty string passes the check above and is reset to null here, so
        // save treats the entity as new and the id is assigned on persist.
        warehouseProduct.setId(null);
        Validate.notBlank(warehouseProduct.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(warehouseProduct.getProductCode(), "添加信息时，商品编码不能为空！");
        Validate.notBlank(warehouseProduct.getProductName(), "添加信息时，商品名称不能为空！");
        Validate.notBlank(warehouseProduct.getProductSpecificationCode(), "添加信息时，规格编码不能为空！");
        Validate.notBlank(warehouseProduct.getProductSpecificationName(), "添加信息时，规格名称不能为空！");
        Validate.notNull(warehouseProduct.getInventory(), "添加信息时，库存量（记住，后三位是小数的转换）不能为空！");
        Validate.notNull(warehouseProduct.getPreemptInventory(), "添加信息时，预占库存量（记住，后三位是小数的转换）不能为空！");
        Validate.notNull(warehouseProduct.getUsableInventory(), "添加信息时，可用库存量（记住，后三位是小数的转换）不能为空！");
        // Length limits use a strict less-than, so a tenant code of 254 characters passes and one
        // of 255 fails; the same rule gives 63 for codes and 127 for the specification name.
        Validate.isTrue(warehouseProduct.getTenantCode() == null || warehouseProduct.getTenantCode().length() < 255, "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseProduct.getProductCode() == null || warehouseProduct.getProductCode().length() < 64, "商品编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProduct.getProductSpecificationCode() == null || warehouseProduct.getProductSpecificationCode().length() < 64, "规格编码,在进行添加时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProduct.getProductSpecificationName() == null || warehouseProduct.getProductSpecificationName().length() < 128, "规格名称,在进行添加时填入值超过了限定长度(128)，请检查!");
    }

    @Transactional
    @Override
    public WarehouseProduct update(WarehouseProduct warehouseProduct) {
        return updateForm(warehouseProduct);
    }

    @Transactional
    @Override
    public WarehouseProduct updateForm(WarehouseProduct warehouseProduct) {
        // Validation runs against the caller's object before any lookup, so a missing id fails
        // with the validation message, not the not-found message.
        this.updateValidation(warehouseProduct);
        String currentId = warehouseProduct.getId();
        Optional<WarehouseProduct> op_currentWarehouseProduct = warehouseProductRepository.findById(currentId);
        WarehouseProduct currentWarehouseProduct = op_currentWarehouseProduct.orElse(null);
        // Validate.notNull returns its argument, which is why the result is reassigned here.
        currentWarehouseProduct = Validate.notNull(currentWarehouseProduct, "未发现指定的原始模型对象信");
        String tenantCode = TenantUtils.getTenantCode();
        // A row owned by another tenant fails with the same message as a missing row, so callers
        // cannot tell the two apart.
        Validate.isTrue(StringUtils.equals(currentWarehouseProduct.getTenantCode(), tenantCode), "未发现指定的原始模型对象信");
        Date now = new Date();
        currentWarehouseProduct.setModifyAccount(SecurityUtils.getUserAccount());
        currentWarehouseProduct.setModifyTime(now);
        // The stored tenant is set from the context, not from the input; the input's tenant code
        // only has to be non-blank to pass updateValidation.
        currentWarehouseProduct.setTenantCode(tenantCode);
        // Only the fields copied below change; product name, brand, category, unit and image
        // fields keep their stored values, and create fields are untouched.
        currentWarehouseProduct.setProductCode(warehouseProduct.getProductCode());
        currentWarehouseProduct.setProductSpecificationCode(warehouseProduct.getProductSpecificationCode());
        currentWarehouseProduct.setProductSpecificationName(warehouseProduct.getProductSpecificationName());
        currentWarehouseProduct.setInventory(warehouseProduct.getInventory());
        currentWarehouseProduct.setPreemptInventory(warehouseProduct.getPreemptInventory());
        currentWarehouseProduct.setUsableInventory(warehouseProduct.getUsableInventory());
        // The warehouse reference is taken as given, so passing an object without a warehouse
        // clears it on the stored row.
        currentWarehouseProduct.setWarehouseInfo(warehouseProduct.getWarehouseInfo());

        // saveAndFlush pushes the change to the database immediately, so constraint errors surface
        // inside this call.
        warehouseProductRepository.saveAndFlush(currentWarehouseProduct);
        return currentWarehouseProduct;
    }

    @Override
    @Transactional
    public Set<WarehouseProduct> enter(String warehouseCode, Set<WarehouseProductsEnterProduct> products) {
        // The warehouse must exist before anything else is checked; an unknown code fails with the
        // code in the message.
        Validate.notBlank(warehouseCode, "仓库编码不能为空");
        WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(warehouseCode);
        Validate.notNull(warehouseInfo, "仓库不存在：%s", warehouseCode);

        // All entries are validated before the lock is taken, so a bad entry never holds up other
        // callers of the same warehouse.
        enterValidation(products);

        // The key combines the warehouse's own tenant code and the warehouse code, e.g. tenant T1
        // and warehouse W01 give "lock:warehouse:T1:W01", so entries into different warehouses do
        // not block each other.
        String redisLockKey = String.format("lock:warehouse:%s:%s", warehouseInfo.getTenantCode(), warehouseCode);
        // If the lock cannot be acquired, the next check throws a "service busy" error and no
        // stock is changed.
        boolean isLocked = redisMutexService.tryLock(redisLockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "服务繁忙，请稍后再试！");
        // The lock guards the read-add-write of the counters below, so that two concurrent entries
        // into the same warehouse do not both read the old inventory and lose one addition.
        try {
            Date now = new Date();
            String userAccount = SecurityUtils.getUserAccount();

            Set<WarehouseProduct> warehouseProducts = Sets.newHashSet();
            // Entries are handled one by one in the set's iteration order, and a failure on any
            // entry throws out of the loop and aborts the whole entry.
            for (WarehouseProductsEnterProduct product : products) {

                String productSpecificationCode = product.getProductSpecificationCode();
                // The row is looked up by tenant, warehouse and specification, so one warehouse
                // has at most one row per specification as far as this method is concerned.
                WarehouseProduct warehouseProduct = warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(
                        warehouseInfo.getTenantCode(), warehouseCode, productSpecificationCode);
                if (warehouseProduct == null) {
                    //创建商品库存记录
                    warehouseProduct = initByEnterProduct(warehouseInfo, product);
                    // A new row starts from the entered quantity converted to base units, and
                    // zero preempted stock.
                    warehouseProduct = create(warehouseProduct);
                } else {
                    //更新商品库存记录
                    BigDecimal quantity = warehouseActionService.conversionUnit(product.getProductSpecificationCode(), product.getUnitCode(), product.getQuantity());
                    // Both total and usable stock grow by the same converted amount while
                    // preempted stock stays as is; e.g. inventory 10, preempted 3, usable 7 plus
                    // an entry of 5 gives 15, 3 and 12.
                    warehouseProduct.setInventory(warehouseProduct.getInventory().add(quantity));
                    warehouseProduct.setUsableInventory(warehouseProduct.getUsableInventory().add(quantity));
                    // The modify stamps reuse the user and time read once before the loop, so
                    // every row touched by one call shares them.
                    warehouseProduct.setModifyAccount(userAccount);
                    warehouseProduct.setModifyTime(now);
                    warehouseProductRepository.saveAndFlush(warehouseProduct);
                }
                // The returned set holds both newly created and updated rows, each in its state
                // after this entry.
                warehouseProducts.add(warehouseProduct);
            }
            return warehouseProducts;
        } finally {
            // Unlocks after the surrounding transaction completes, and only while the lock is
            // still held, e.g. not after it has expired.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, redisLockKey);
        }
    }

    /**
     * 根据需要入库的商品，初始化仓库商品记录
     */
    private WarehouseProduct initByEnterProduct(WarehouseInfo warehouseInfo, WarehouseProductsEnterProduct product) {
        String productSpecificationCode = product.getProductSpecificationCode();
        // Tenant, id and audit fields are left unset here; create fills them in afterwards.
        WarehouseProduct warehouseProduct = new WarehouseProduct();
        ProductSpecificationVo productSpecification = productSpecificationVoService.findBySpecificationCode(productSpecificationCode);
        // Entry of a specification unknown to the catalog fails here, before any stock row is
        // written.
        Validate.notNull(productSpecification, "商品规格不存在：%s", productSpecificationCode);
        ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceService.findBasicBySpecificationCode(productSpecificationCode);
        // A specification without a basic unit also fails, because the new row's unit is taken
        // from that basic unit.
        Validate.notNull(productUnitAndPrice, "商品规格【%s】的基本单位不存在", productSpecificationCode);

        ProductVo productInfo = productSpecification.getProduct();
        // The product, brand and category are optional; when missing, the matching fields stay
        // null on the new row.
        ProductBrandVo productBrand = productInfo == null ? null : productInfo.getProductBrand();
        ProductCategoryVo productCategory = productInfo == null ? null : productInfo.getProductCategory();

        warehouseProduct.setWarehouseInfo(warehouseInfo);
        // Product code, product name and specification name come from the entry rather than the
        // catalog; a blank product name makes the following create fail, since enterValidation
        // does not check it.
        warehouseProduct.setProductCode(product.getProductCode());
        warehouseProduct.setProductName(product.getProductName());
        if (productBrand != null) {
            warehouseProduct.setBrandCode(productBrand.getBrandCode());
            warehouseProduct.setBrandName(productBrand.getBrandName());
        }
        if (productCategory != null) {
            warehouseProduct.setCategoryName(productCategory.getName());
            warehouseProduct.setCategoryCode(productCategory.getCode());
        }
        warehouseProduct.setProductSpecificationCode(product.getProductSpecificationCode());
        warehouseProduct.setProductSpecificationName(product.getProductSpecificationName());
        // The converted quantity sets both inventory and usable inventory, and preempted starts at
        // zero, so usable equals inventory minus preempted from the start.
        BigDecimal quantity = warehouseActionService.conversionUnit(productSpecificationCode, product.getUnitCode(), product.getQuantity());
        warehouseProduct.setInventory(quantity);
        warehouseProduct.setPreemptInventory(BigDecimal.ZERO);
        warehouseProduct.setUsableInventory(quantity);
        warehouseProduct.setMainImagePath(productSpecification.getMainImagePath());
        warehouseProduct.setMainImageName(productSpecification.getMainImageName());
        // The row's unit is the specification's basic unit, whatever unit the entry used, so the
        // stock counters are held in that one unit.
        warehouseProduct.setUnitCode(productUnitAndPrice.getUnitCode());
        warehouseProduct.setUnitName(productUnitAndPrice.getUnitName());
        return warehouseProduct;
    }

    private void enterValidation(Set<WarehouseProductsEnterProduct> products) {
        // An empty or null set is rejected outright rather than treated as a no-op.
        Validate.notEmpty(products, "入库商品不能为空！");
        for (WarehouseProductsEnterProduct product : products) {
            Validate.notBlank(product.getProductCode(), "商品编码不能为空");
            Validate.notBlank(product.getProductSpecificationCode(), "商品规格编码不能为空");
            Validate.notBlank(product.getProductSpecificationName(), "商品规格名称不能为空");
            // The null check must come before the comparison below, which would otherwise throw
            // NullPointerException instead of the validation message.
            Validate.notNull(product.getQuantity(), "入库数量不能为空");
            // Zero and negative quantities are rejected, so enter can only increase stock; e.g. 0
            // or -1 fails and 0.001 passes.
            Validate.isTrue(product.getQuantity().compareTo(BigDecimal.ZERO) > 0, "入库数量必须大于0");
        }
    }

    private void updateValidation(WarehouseProduct warehouseProduct) {
        // Unlike createValidation there is no null check on the object itself, so a null argument
        // fails with a NullPointerException on getId.
        Validate.isTrue(!StringUtils.isBlank(warehouseProduct.getId()), "修改信息时，当期信息的数据编号（主键）必须有值！");
        Validate.notBlank(warehouseProduct.getTenantCode(), "修改信息时，租户编号不能为空！");
        Validate.notBlank(warehouseProduct.getProductCode(), "修改信息时，商品编码不能为空！");
        Validate.notBlank(warehouseProduct.getProductSpecificationCode(), "修改信息时，规格编码不能为空！");
        Validate.notBlank(warehouseProduct.getProductSpecificationName(), "修改信息时，规格名称不能为空！");
        // The three counters must each be present, but their values are not checked against each
        // other.
        Validate.notNull(warehouseProduct.getInventory(), "修改信息时，库存量（记住，后三位是小数的转换）不能为空！");
        Validate.notNull(warehouseProduct.getPreemptInventory(), "修改信息时，预占库存量（记住，后三位是小数的转换）不能为空！");
        Validate.notNull(warehouseProduct.getUsableInventory(), "修改信息时，可用库存量（记住，后三位是小数的转换）不能为空！");
        Validate.isTrue(warehouseProduct.getTenantCode() == null || warehouseProduct.getTenantCode().length() < 255, "租户编号,在进行修改时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(warehouseProduct.getProductCode() == null || warehouseProduct.getProductCode().length() < 64, "商品编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProduct.getProductSpecificationCode() == null || warehouseProduct.getProductSpecificationCode().length() < 64, "规格编码,在进行修改时填入值超过了限定长度(64)，请检查!");
        Validate.isTrue(warehouseProduct.getProductSpecificationName() == null || warehouseProduct.getProductSpecificationName().length() < 128, "规格名称,在进行修改时填入值超过了限定长度(128)，请检查!");
    }

    @Override
    public WarehouseProduct findDetailsById(String id) {
        // Blank ids, missing rows and rows of another tenant all give null rather than an
        // exception.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        // Uses the repository's details query, as opposed to findById, which uses the plain
        // findById lookup.
        WarehouseProduct current = warehouseProductRepository.findDetailsById(id);
        if (current == null || !StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            return null;
        }
        return current;
    }

    @Override
    public WarehouseProduct findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        Optional<WarehouseProduct> op = warehouseProductRepository.findById(id);

        // A row of another tenant is filtered out here, so the caller sees null as if it did not
        // exist.
        return op.filter(item -> StringUtils.equals(item.getTenantCode(), TenantUtils.getTenantCode())).orElse(null);
    }

    @Transactional
    @Override
    public void deleteById(String id) {
        Validate.notBlank(id, "进行删除时，必须给定主键信息!!");
        // findById already drops rows of other tenants; the tenant comparison below repeats that
        // check.
        WarehouseProduct current = findById(id);
        if (current != null && StringUtils.equals(current.getTenantCode(), TenantUtils.getTenantCode())) {
            // Deleting an id that is missing or belongs to another tenant is a silent no-op.
            warehouseProductRepository.delete(current);
        }
    }

    @Override
    public Page<WarehouseProduct> findByConditions(Pageable pageable, Map<String, Object> conditions) {
        // A null pageable falls back to Constants.DEFAULT_PAGEABLE, and a null condition map to a
        // new empty map.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, new HashMap<String, Object>(8));
        String tenantCode = TenantUtils.getTenantCode();
        // The context tenant always overwrites any "tenantCode" key the caller passed, and the
        // caller's own map is changed by this put.
        conditions.put("tenantCode", tenantCode);
        Page<WarehouseProduct> page = this.warehouseProductRepository.findByConditions(pageable, conditions);

        // The page is enriched with catalog data before it is returned; see loadDetails.
        return this.loadDetails(page);
    }

    @Override
    public List<WarehouseProduct> findByProductSpecificationCode(String productSpecificationCode) {
        if (StringUtils.isBlank(productSpecificationCode)) {
            return new ArrayList<>();
        }
        // A missing virtual warehouse throws, even though the query below is not limited to that
        // warehouse and returns the tenant's rows from every warehouse.
        WarehouseInfo warehouseInfo = warehouseInfoService.findVirtualWarehouse();
        Validate.notNull(warehouseInfo, "虚拟仓库不存在");

        return warehouseProductRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecificationCode);
    }

    @Override
    public List<WarehouseProduct> findByProductSpecificationCodeList(List<String> productSpecificationCodeList) {
        if (CollectionUtils.isEmpty(productSpecificationCodeList)) {
            return new ArrayList<>();
        }
        WarehouseInfo warehouseInfo = warehouseInfoService.findVirtualWarehouse();
        Validate.notNull(warehouseInfo, "虚拟仓库不存在");

        return warehouseProductRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), productSpecificationCodeList);
    }

    @Override
    public Set<WarehouseProduct> findByWarehouseCode(String warehouseCode) {
        // A blank tenant context also yields an empty set, rather than a query with a blank
        // tenant.
        if (StringUtils.isAnyBlank(warehouseCode, TenantUtils.getTenantCode())) {
            return Sets.newHashSet();
        }
        return warehouseProductRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode);
    }

    @Override
    public WarehouseProduct findByProductSpecificationCodeAndWarehouseCode(String productSpecificationCode, String warehouseCode) {
        if (StringUtils.isBlank(productSpecificationCode) || StringUtils.isBlank(warehouseCode)) {
            return null;
        }
        return warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), warehouseCode, productSpecificationCode);
    }

    @Override
    public List<WarehouseProduct> findAll() {
        // The repository result is copied into a new ArrayList so that the method returns a List.
        return new ArrayList<>(warehouseProductRepository.findByTenantCode(TenantUtils.getTenantCode()));
    }

    @Override
    public List<WarehouseProduct> findAllByWarehouseCode(String warehouseCode) {
        if (StringUtils.isBlank(warehouseCode)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(warehouseProductRepository.findByTenantCodeAndWarehouseCode(TenantUtils.getTenantCode(), warehouseCode));
    }

    @Override
    public List<WarehouseProduct> findByProductSpecificationCodeListAndWarehouseCode(List<String> productSpecificationCodeList, String warehouseCode) {
        if (CollectionUtils.isEmpty(productSpecificationCodeList) || StringUtils.isBlank(warehouseCode)) {
            return new ArrayList<>();
        }
        // An unknown warehouse code throws rather than returning an empty list, unlike a blank
        // code, which returns an empty list above.
        WarehouseInfo warehouseInfo = warehouseInfoService.findByWarehouseCode(warehouseCode);
        Validate.notNull(warehouseInfo, "未查询到指定仓库");
        return warehouseProductRepository.findByTenantCodeAndWarehouseCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), warehouseInfo.getWarehouseCode(), productSpecificationCodeList);
    }

    @Override
    public List<WarehouseProduct> findByProductSpecificationCodeListAndWarehouseCodes(List<String> productSpecificationCodeList, List<String> warehouseCodes) {
        if (CollectionUtils.isEmpty(productSpecificationCodeList) || CollectionUtils.isEmpty(warehouseCodes)) {
            return new ArrayList<>();
        }
        // Both lists must be non-empty; the result is the cross of the given warehouses and
        // specifications within the current tenant.
        return warehouseProductRepository.findByTenantCodeAndWarehouseCodesAndProductSpecificationCodes(TenantUtils.getTenantCode(), warehouseCodes, productSpecificationCodeList);
    }

    @Override
    public List<WarehouseProduct> findAllWarehouseByProductSpecificationCodeList(List<String> productSpecificationCodeList) {
        if (CollectionUtils.isEmpty(productSpecificationCodeList)) {
            return new ArrayList<>();
        }
        return warehouseProductRepository.findByTenantCodeAndProductSpecificationCodeIn(TenantUtils.getTenantCode(), productSpecificationCodeList);
    }

    @Override
    public List<WarehouseProduct> findAllWarehouseByProductSpecificationCode(String productSpecificationCode) {
        if (StringUtils.isBlank(productSpecificationCode)) {
            return new ArrayList<>();
        }
        return warehouseProductRepository.findByTenantCodeAndProductSpecificationCode(TenantUtils.getTenantCode(), productSpecificationCode);
    }

    @Override
    public List<WarehouseProduct> findByWarehouseCodes(List<String> warehouseCodes) {
        if (CollectionUtils.isEmpty(warehouseCodes)) {
            return new ArrayList<>();
        }
        return warehouseProductRepository.findByTenantCodeAndWarehouseCodes(TenantUtils.getTenantCode(), warehouseCodes);
    }

    /**
     * Overwrites display fields of each row on the given page with current catalog data and
     * returns the same page instance.
     */
    private Page<WarehouseProduct> loadDetails(Page<WarehouseProduct> page) {
        if (page.isEmpty()) {
            return page;
        }
        // Both maps cache lookups by specification code for this page only, sized to the page
        // size, so a page of 20 rows sharing 3 codes makes 3 specification and 3 unit lookups when
        // all are found.
        final Map<String, ProductSpecificationVo> specificationVoMap = new HashMap<>(page.getSize());
        final Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceMap = new HashMap<>(page.getSize());
        page.get().forEach(warehouseProduct -> {
            String productSpecificationCode = warehouseProduct.getProductSpecificationCode();
            ProductSpecificationVo productSpecification = specificationVoMap.get(productSpecificationCode);
            if (productSpecification == null) {
                // A null result is also put into the map, but since get then returns null again, a
                // code with no catalog entry is looked up anew for each row that has it.
                productSpecification = this.productSpecificationVoService.findBySpecificationCode(productSpecificationCode);
                specificationVoMap.put(productSpecificationCode, productSpecification);
            }
            ProductUnitAndPriceFlatVo productUnitAndPrice = productUnitAndPriceMap.get(productSpecificationCode);
            if (productUnitAndPrice == null) {
                productUnitAndPrice = this.productUnitAndPriceService.findBasicBySpecificationCode(productSpecificationCode);
                productUnitAndPriceMap.put(productSpecificationCode, productUnitAndPrice);
            }

            if (null != productSpecification) {
                ProductVo productInfo = productSpecification.getProduct();

                if (null != productInfo) {
                    ProductBrandVo productBrand = productInfo.getProductBrand();
                    ProductCategoryVo productCategory = productInfo.getProductCategory();
                    // Product, brand and category names are refreshed from the catalog, but brand
                    // and category codes keep their stored values.
                    warehouseProduct.setProductName(productInfo.getProductName());
                    if (null != productBrand) {
                        warehouseProduct.setBrandName(productBrand.getBrandName());
                    }

                    if (null != productCategory) {
                        warehouseProduct.setCategoryName(productCategory.getName());
                    }
                }

                // These fields change only when the specification is found; otherwise the stored
                // values stay as they are.
                warehouseProduct.setProductSpecificationName(productSpecification.getProductSpecificationName());
                warehouseProduct.setMainImagePath(productSpecification.getMainImagePath());
                warehouseProduct.setMainImageName(productSpecification.getMainImageName());
            }

            // The unit is replaced by the specification's current basic unit whenever one is
            // found.
            if (productUnitAndPrice != null) {
                warehouseProduct.setUnitCode(productUnitAndPrice.getUnitCode());
                warehouseProduct.setUnitName(productUnitAndPrice.getUnitName());
            }

        });
        return page;
    }
}
