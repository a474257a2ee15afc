/*
 * Keeps a per-tenant, in-memory cache of flattened product views built from Product entities, plus
 * a per-tenant index from specification code to product code, both in static maps shared by every
 * instance. Lookups by product code take the tenant's read lock, answer from the cache and load
 * misses through doRefreshCache. doRefreshCache drops that read lock, lets one thread at a time
 * across all tenants query the database and fill the cache under the write lock, then takes the
 * read lock back. Lookups by specification code resolve product codes through the index or the
 * database and then reuse the product-code path. clearCache evicts one product and its index
 * entries, while notifyCacheRefresh only publishes a tenant/product pair to a Redisson topic.
 */
package com.torvevio.empower.business.product.optimize.service.internal;

import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBarCodeInfo;
import com.torvevio.empower.business.product.entity.ProductFile;
import com.torvevio.empower.business.product.entity.ProductMultipleSpecification;
import com.torvevio.empower.business.product.entity.ProductPricing;
import com.torvevio.empower.business.product.entity.ProductSpecification;
import com.torvevio.empower.business.product.entity.ProductTag;
import com.torvevio.empower.business.product.entity.ProductUnitAndPrice;
import com.torvevio.empower.business.product.entity.ProductUnitSpecificationAndPrice;
import com.torvevio.empower.business.product.optimize.service.ProductFlatService;
import com.torvevio.empower.business.product.optimize.vo.ProductFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductPricingFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductSpecificationFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitAndPriceFlatVo;
import com.torvevio.empower.business.product.optimize.vo.ProductUnitSpecificationAndPriceFlatVo;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationService;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.redisson.Redisson;
import org.redisson.api.RTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * ProductFlatServiceImpl
 */
@Service("ProductFlatServiceImpl")
public class ProductFlatServiceImpl implements ProductFlatService {
    @Autowired
    private Redisson redisson;
    @Autowired
    private ProductService productService;
    @Autowired
    private ProductSpecificationService productSpecificationService;
    @Autowired
    @Qualifier("nebulaToolkitService")
    private NebulaToolkitService nebulaToolkitService;

    /**
     * Set by the thread that wins the refresh gate and polled by losing threads, which spin until
     * it is null; volatile so the spinning threads see the owner clear it.
     */
    private volatile Thread flashingThread = null;

    /**
     * Refresh gate holding the thread currently loading from the database, or null. As an instance
     * field it allows one refresh at a time for the whole service, whichever tenant that refresh
     * serves.
     */
    private AtomicReference<Thread> atomicReference = new AtomicReference<>(null);

    /**
     * 缓存锁
     */
    private static Map<String, ReentrantReadWriteLock> productInfoLockMapping = Maps.newConcurrentMap();
    /**
     * 一级缓存
     */
    private static Map<String, Map<String, ProductFlatVo>> productInfoCacheMapping = Maps.newConcurrentMap();
    /**
     * 规格索引
     */
    private static Map<String, Map<String, String>> specificationCodeIndex = Maps.newConcurrentMap();

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductFlatServiceImpl.class);

    /**
     * Blank tenant codes are dropped without publishing, and the product code is not checked. This
     * method only publishes and does not change the local cache.
     */
    @Override
    public void notifyCacheRefresh(String tenantCode, String productCode) {
        if (StringUtils.isBlank(tenantCode)) {
            return;
        }
        Pair pair = new ImmutablePair(tenantCode, productCode);
        RTopic topic = redisson.getTopic(PRODUCT_BASIC_INFO_NOTIFY);
        topic.publish(pair);
    }

    /**
     * Evicts one product from a tenant's cache under that tenant's write lock, which waits for
     * readers in findByProductCodeList to finish. pair must be non-null, with the tenant code on
     * the left and the product code on the right. An unknown tenant or product leaves the cache
     * and index as they are, and exceptions raised while the lock is held are logged and
     * swallowed.
     */
    @Override
    public void clearCache(Pair<String, String> pair) {

        final String tenantCode = pair.getLeft();

        final ReentrantReadWriteLock.WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
        try {
            writeLock.lock();
            if (productInfoCacheMapping != null) {
                Map<String, ProductFlatVo> productCodeProductFlatDtoMap = productInfoCacheMapping.get(tenantCode);
                if (productCodeProductFlatDtoMap != null) {
                    // remove returns null when the product was not cached, and removeIndex then
                    // returns early; otherwise the index entry of each of its specification codes
                    // is deleted too.
                    final String productCode = pair.getRight();
                    // 从一级缓存中移除
                    ProductFlatVo remove = productCodeProductFlatDtoMap.remove(productCode);
                    // 遍历规格号，删除里面的索引节点
                    removeIndex(tenantCode, remove);
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns null for an empty code list or blank tenant, when nothing can be loaded on a
     * tenant's first access, or when interrupted while waiting for the read lock. Otherwise the
     * list has one entry per requested code: cached hits first in request order, then the codes
     * that had to be loaded. A code found in neither the cache nor the database still takes a
     * slot, as null.
     */
    @Override
    public List<ProductFlatVo> findByProductCodeList(List<String> codeList, String tenantCode) {

        if (!this.validateParam(codeList, tenantCode)) {
            return null;
        }

        // The read lock lets many lookups for a tenant run together, while clearCache and the
        // cache fill, which take the write lock, wait for them.
        final ReentrantReadWriteLock.ReadLock readLock = this.getReadLockByTenantCode(tenantCode);
        boolean locked = false;

        try {
            // lockInterruptibly can throw before the lock is held; locked records success so the
            // finally block only unlocks a lock this thread owns.
            readLock.lockInterruptibly();
            locked = true;

            Map<String, ProductFlatVo> productCodeProductFlatDtoMap = productInfoCacheMapping.get(tenantCode);
            // The first access for a tenant, or the first after clearCache emptied its map, loads
            // only the requested codes, so the tenant map fills lazily, one request at a time.
            if (productCodeProductFlatDtoMap == null || productCodeProductFlatDtoMap.isEmpty()) {
                // doRefreshCache releases and retakes this thread's read lock internally, so the
                // read lock is held again once it returns.
                productCodeProductFlatDtoMap = this.doRefreshCache(tenantCode, codeList, true);
            }

            // Example: a first call for tenant T with codes [P9], where P9 is not in the database,
            // makes the refresh return an empty map, and the method returns null rather than an
            // empty list.
            if (productCodeProductFlatDtoMap.isEmpty()) {
                return null;
            }

            // Example: the cache holds P1 and the request is [P1, P2]. The first pass adds P1's
            // view and records P2 as a miss. The refresh then loads P2, and the second pass
            // appends its view, or null if the database has no P2, giving [voP1, voP2] or [voP1,
            // null].
            List<String> noCachedCodeList = Lists.newLinkedList();
            List<ProductFlatVo> resultList = Lists.newArrayList();
            // 从缓存中获取, 并将提供的不存在的编号存入 noCachedCodeList
            getResultFromCache(codeList, productCodeProductFlatDtoMap, true, noCachedCodeList, resultList);

            // 刷新缓存
            if (!noCachedCodeList.isEmpty()) {
                // 刷新 productCodeProductFlatDtoMap 缓存map
                productCodeProductFlatDtoMap = this.doRefreshCache(tenantCode, noCachedCodeList, true);
                // 刷新之后再去确认本次的结果, 如果缓存中没有则跳过即可
                getResultFromCache(noCachedCodeList, productCodeProductFlatDtoMap, false, null, resultList);
            }

            return resultList;

        } catch (InterruptedException e) {
            LOGGER.error(e.getMessage(), e);
            // Restores the interrupt flag for callers; control then falls through to return null.
            Thread.currentThread().interrupt();
        } finally {
            if (locked) {
                readLock.unlock();
            }
        }

        return null;
    }

    /**
     * Uses the current tenant from TenantUtils. Because findByProductCodeList keeps a null slot
     * for a code it cannot find once the tenant cache is populated, a null return can come from an
     * empty list or from that null slot.
     */
    @Override
    public ProductFlatVo findByProductCode(String productCode) {
        if (StringUtils.isBlank(productCode)) {
            return null;
        }

        List<String> codeList = Lists.newArrayList(productCode);
        List<ProductFlatVo> list = this.findByProductCodeList(codeList, TenantUtils.getTenantCode());
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * A blank code returns null, not Optional.empty(), so callers need to handle both. Otherwise
     * the single code goes through findBySpecificationCodeList, and ofNullable absorbs a null
     * first entry.
     */
    @Override
    public Optional<ProductFlatVo> findBySpecificationCode(String specificationCode) {

        if (StringUtils.isBlank(specificationCode)) {
            return null;
        }

        List<String> codeList = Lists.newArrayList(specificationCode);
        List<ProductFlatVo> list = this.findBySpecificationCodeList(codeList);
        return CollectionUtils.isEmpty(list) ? Optional.empty() : Optional.ofNullable(list.get(0));
    }

    /**
     * Turns specification codes into product codes, using the tenant's in-memory index first and
     * the database for codes the index lacks, then looks the products up by product code. Returns
     * null for empty input, and otherwise whatever findByProductCodeList returns.
     */
    @Override
    public List<ProductFlatVo> findBySpecificationCodeList(List<String> specificationCodeList) {

        if (CollectionUtils.isEmpty(specificationCodeList)) {
            return null;
        }

        Set<String> productCodeSet = Sets.newHashSet();
        Set<String> specCodeSet = Sets.newHashSet();

        // The index is read without the tenant lock. A tenant with no index yet sends every code
        // to the database.
        Map<String, String> specCodeIndex = specificationCodeIndex.get(TenantUtils.getTenantCode());
        if (specCodeIndex == null) {
            specCodeSet.addAll(specificationCodeList);
        } else {
            for (String code : specificationCodeList) {
                String productCode = specCodeIndex.get(code);
                // Blank or missing index entries count as not indexed and are resolved from the
                // database.
                if (StringUtils.isNotBlank(productCode)) {
                    productCodeSet.add(productCode);
                } else {
                    specCodeSet.add(code);
                }
            }
        }

        Set<String> productCodeSetDB = Sets.newHashSet();
        if (!CollectionUtils.isEmpty(specCodeSet)) {
            productCodeSetDB = productSpecificationService.findProductCodeBySpecificationCodes(specCodeSet);
        }

        // Union keeps each product code once. For example, S1 indexed to P1 and S2 resolved by the
        // database to P1 give [P1], so the caller gets one view, not two.
        List<String> codeList = (List) org.apache.commons.collections.CollectionUtils.union(productCodeSet, productCodeSetDB);

        // If neither source yields a product code, the list is empty and findByProductCodeList
        // returns null.
        return this.findByProductCodeList(codeList, TenantUtils.getTenantCode());

    }

    /**
     * Walks codeList in order and appends each cached view to resultList. With collectNoCached
     * true, misses go to noCachedCodeList and add nothing to the result. With it false,
     * noCachedCodeList may be null and each miss appends a null, so the result keeps one slot per
     * code.
     */
    private void getResultFromCache(List<String> codeList, Map<String, ProductFlatVo> productCodeProductFlatDtoMap,
                                    boolean collectNoCached, List<String> noCachedCodeList, List<ProductFlatVo> resultList) {
        for (String productCode : codeList) {
            ProductFlatVo productFlatVo = productCodeProductFlatDtoMap.get(productCode);
            if (productFlatVo == null && collectNoCached) {
                noCachedCodeList.add(productCode);
            } else {
                resultList.add(productFlatVo);
            }
        }
    }

    /**
     * True only when the list has at least one element and the tenant code is not blank; a null
     * list counts as empty.
     */
    private boolean validateParam(List<String> codeList, String tenantCode) {
        boolean validate = true;
        if (CollectionUtils.isEmpty(codeList)) {
            return !validate;
        }
        if (StringUtils.isBlank(tenantCode)) {
            return !validate;
        }
        return validate;
    }

    /**
     * Loads codeList for the tenant from the database and merges the views into the tenant's cache
     * map, returning that whole map rather than just the new entries. hasReadLock must be true
     * only when the caller holds this tenant's read lock exactly once, because it is released here
     * and retaken in the finally block. Invalid input returns a fresh empty map without touching
     * any lock. An empty database result or an interrupt also returns an empty map.
     */
    private Map<String, ProductFlatVo> doRefreshCache(String tenantCode, List<String> codeList, boolean hasReadLock) {
        if (!this.validateParam(codeList, tenantCode)) {
            return Maps.newConcurrentMap();
        }

        final ReentrantReadWriteLock.WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
        final ReentrantReadWriteLock.ReadLock readLock = this.getReadLockByTenantCode(tenantCode);

        try {
            // A ReentrantReadWriteLock cannot upgrade a read lock to its write lock. Asking for
            // the write lock below while still holding the read lock would block this thread
            // forever, so the read lock is dropped first.
            if (hasReadLock) {
                readLock.unlock();
            }

            Thread currentThread = Thread.currentThread();

            boolean isFlashingThread = false;

            // Only the thread whose compareAndSet moves the gate from null to itself refreshes;
            // the assignment inside the condition also sets isFlashingThread.
            if (isFlashingThread = atomicReference.compareAndSet(null, currentThread)) {
                flashingThread = currentThread;
            } else {
                Thread.yield();
            }

            if (!isFlashingThread) {
                // Losing threads spin and yield until the owner clears flashingThread, then return
                // the tenant's current map without loading their own codes. Codes the owner did
                // not load stay missing and come back as null slots in findByProductCodeList.
                while (flashingThread != null) {
                    Thread.yield();
                }
                return productInfoCacheMapping.getOrDefault(tenantCode, Maps.newConcurrentMap());
            }

            // 从DB查询列表
            List<Product> productList = productService.findByTenantCodeAndProductCodeIn(codeList);
            // No products found: the finally block still opens the gate and retakes the read lock
            // before the empty map is returned.
            if (CollectionUtils.isEmpty(productList)) {
                return Maps.newConcurrentMap();
            }

            // The write lock waits until every reader of this tenant has released. The database
            // query above runs before this point, so readers are not held up while it runs.
            writeLock.lockInterruptibly();

            LOGGER.info("product info cache refreshing ..... ");

            Map<String, ProductFlatVo> cacheMap = productInfoCacheMapping.get(tenantCode);

            // A tenant seen for the first time gets a new concurrent map, stored once the loop
            // finishes.
            cacheMap = Objects.isNull(cacheMap) ? Maps.newConcurrentMap() : cacheMap;

            for (Product product : productList) {
                ProductFlatVo dto = productEntityToDto(product);
                cacheMap.put(product.getProductCode(), dto);
                createIndex(tenantCode, dto);
            }

            // For a new tenant this publishes the map to readers; for an existing tenant it stores
            // the same instance again.
            productInfoCacheMapping.put(tenantCode, cacheMap);

            return cacheMap;

        } catch (InterruptedException e) {
            // An interrupt while waiting for the write lock is logged and the flag restored; the
            // finally block runs and the method then returns an empty map.
            LOGGER.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
        } finally {
            // Only the owner clears its marker and then the gate, so losing threads leave both as they are.
            if (atomicReference.get() == Thread.currentThread()) {
                flashingThread = null;
                atomicReference.set(null);
            }

            // The write lock is held only if lockInterruptibly returned; unlocking it on the
            // early-return paths would throw IllegalMonitorStateException.
            if (writeLock.isHeldByCurrentThread()) {
                writeLock.unlock();
            }

            // Retakes the read lock with lock(), which ignores interrupts, so the caller's finally
            // block always has a read lock to release.
            if (hasReadLock) {
                readLock.lock();
            }
        }

        // Reached only after an interrupt.
        return Maps.newConcurrentMap();
    }

    /**
     * 为单个产品建立规格索引
     *
     * @param tenantCode
     * @param dto
     */
    private void createIndex(String tenantCode, ProductFlatVo dto) {
        // Maps every specification code of the view to its product code, creating the tenant's
        // index on first use and storing it back. A specification code already indexed to another
        // product is overwritten, so the product loaded last wins.
        Map<String, String> specCodeIndex = specificationCodeIndex.get(tenantCode);
        if (specCodeIndex == null) {
            specCodeIndex = Maps.newConcurrentMap();
        }

        Map<String, ProductSpecificationFlatVo> productSpecificationMap = dto.getProductSpecificationMap();
        for (Map.Entry<String, ProductSpecificationFlatVo> entry : productSpecificationMap.entrySet()) {
            specCodeIndex.put(entry.getKey(), dto.getProductCode());
        }

        specificationCodeIndex.put(tenantCode, specCodeIndex);
    }

    /**
     * 移除单个产品的索引
     *
     * @param tenantCode
     * @param dto
     */
    private void removeIndex(String tenantCode, ProductFlatVo dto) {
        // Deletes the index entry for each specification code of the given view; the tenant's
        // index map stays in place even if it becomes empty.
        Map<String, String> specCodeIndex = specificationCodeIndex.get(tenantCode);
        // 产品未在缓存中时无索引可删
        if (specCodeIndex == null || dto == null) {
            return ;
        }

        Map<String, ProductSpecificationFlatVo> productSpecificationMap = dto.getProductSpecificationMap();
        for (Map.Entry<String, ProductSpecificationFlatVo> entry : productSpecificationMap.entrySet()) {
            specCodeIndex.remove(entry.getKey());
        }
    }

    /**
     * Builds a detached view of a Product. Scalar fields are set directly, each child collection
     * goes through the nebulaToolkitService copy, and several lookup maps are built from the
     * copies. The category and brand are dereferenced without checks, so they must be present.
     */
    private ProductFlatVo productEntityToDto(Product product) {
        ProductFlatVo dto = new ProductFlatVo();

        Set<ProductSpecificationFlatVo> specDtoSet = Sets.newHashSet();

        dto.setProductCode(product.getProductCode());
        dto.setProductName(product.getProductName());
        // 产品分类
        dto.setCategoryCode(product.getProductCategory().getCode());
        dto.setCategoryName(product.getProductCategory().getName());
        // 上级类型编号
        dto.setCategoryParentCode(product.getProductCategory().getParentCode());
        // categoryFlatCode
        dto.setCategoryFlatCode(product.getProductCategory().getFlatCode());
        // 品牌名称、编号
        dto.setBrandName(product.getProductBrand().getBrandName());
        dto.setBrandCode(product.getProductBrand().getBrandCode());
        // 品牌信息
        dto.setBrandLogoRelativePath(product.getProductBrand().getLogoRelativePath());
        dto.setBrandLogoFileName(product.getProductBrand().getLogoFileName());
        // 上下架状态
        dto.setShelfStatus(product.getShelfStatus());

        dto.setDefaultWarehouseCode(product.getDefaultWarehouseCode());

        // 仓库名称
        dto.setWarehouseName(product.getWarehouseName());

        dto.setSearchKeyword(product.getSearchKeyword());

        dto.setRemark(product.getRemark());

        // 产品文件
        Set<ProductFile> productFiles = product.getProductFiles();
        productFiles = (Set<ProductFile>) nebulaToolkitService.copyCollectionByWhiteList(productFiles, ProductFile.class,
                ProductFile.class, HashSet.class, ArrayList.class);
        dto.setProductFiles(productFiles);


        // 产品多规格
        Set<ProductMultipleSpecification> productMultipleSpecifications = product.getProductMultipleSpecifications();
        productMultipleSpecifications = (Set<ProductMultipleSpecification>) nebulaToolkitService.copyCollectionByWhiteList(productMultipleSpecifications,
                ProductMultipleSpecification.class, ProductMultipleSpecification.class, HashSet.class, ArrayList.class);
        dto.setProductMultipleSpecifications(productMultipleSpecifications);

        // 产品标签
        Set<ProductTag> tags = product.getTags();
        tags = (Set<ProductTag>) nebulaToolkitService.copyCollectionByWhiteList(tags, ProductTag.class,
                ProductTag.class, HashSet.class, ArrayList.class);
        dto.setTags(tags);

        // 产品单位设置以及报价信息
        Set<ProductUnitAndPrice> productUnitAndPrices = product.getProductUnitAndPrices();
        // The loop below reads getProductUnit() from the copied elements, not from the entity's
        // own set, so each copy needs its productUnit set.
        productUnitAndPrices = (Set<ProductUnitAndPrice>) nebulaToolkitService.copyCollectionByWhiteList(productUnitAndPrices,
                ProductUnitAndPrice.class, ProductUnitAndPrice.class, HashSet.class, ArrayList.class, "productUnit");
        dto.setProductUnitAndPrices(productUnitAndPrices);
        Map<String, ProductUnitAndPriceFlatVo> productUnitAndPriceFlatDtoMap = Maps.newHashMap();
        for (ProductUnitAndPrice productUnitAndPrice : productUnitAndPrices) {
            ProductUnitAndPriceFlatVo productUnitAndPriceFlatVo = nebulaToolkitService.copyObjectByWhiteList(productUnitAndPrice, ProductUnitAndPriceFlatVo.class, HashSet.class, ArrayList.class);
            productUnitAndPriceFlatVo.setUnitCode(productUnitAndPrice.getProductUnit().getUnitCode());
            productUnitAndPriceFlatVo.setUnitName(productUnitAndPrice.getProductUnit().getUnitName());
            // Keyed by unit code, so entries sharing a unit code leave only one of them in the
            // map.
            productUnitAndPriceFlatDtoMap.put(productUnitAndPrice.getProductUnit().getUnitCode(), productUnitAndPriceFlatVo);
        }
        dto.setProductUnitAndPriceMap(productUnitAndPriceFlatDtoMap);

        // 产品多规格的报价设置
        Set<ProductUnitSpecificationAndPrice> productUnitSpecificationAndPrices = product.getProductUnitSpecificationAndPrices();
        productUnitSpecificationAndPrices = (Set<ProductUnitSpecificationAndPrice>) nebulaToolkitService.copyCollectionByWhiteList(productUnitSpecificationAndPrices,
                ProductUnitSpecificationAndPrice.class, ProductUnitSpecificationAndPrice.class, HashSet.class, ArrayList.class,
                "productUnit", "productSpecification");
        dto.setProductUnitSpecificationAndPrices(productUnitSpecificationAndPrices);
        Map<String, ProductUnitSpecificationAndPriceFlatVo> productUnitSpecificationAndPriceFlatDtoMap = Maps.newHashMap();
        for (ProductUnitSpecificationAndPrice productUnitSpecificationAndPrice : productUnitSpecificationAndPrices) {
            ProductUnitSpecificationAndPriceFlatVo productUnitSpecificationAndPriceFlatVo = nebulaToolkitService.copyObjectByWhiteList(productUnitSpecificationAndPrice, ProductUnitSpecificationAndPriceFlatVo.class, HashSet.class, ArrayList.class);

            productUnitSpecificationAndPriceFlatVo.setUnitCode(productUnitSpecificationAndPrice.getProductUnit().getUnitCode());

            productUnitSpecificationAndPriceFlatVo.setUnitName(productUnitSpecificationAndPrice.getProductUnit().getUnitName());

            productUnitSpecificationAndPriceFlatVo.setProductSpecificationCode(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationCode());

            productUnitSpecificationAndPriceFlatVo.setProductSpecificationName(productUnitSpecificationAndPrice.getProductSpecification().getProductSpecificationName());

            // The key is the specification code followed directly by the unit code, with no
            // separator; for example, S01 and BOX give S01BOX.
            productUnitSpecificationAndPriceFlatDtoMap.put(StringUtils.join(productUnitSpecificationAndPriceFlatVo.getProductSpecificationCode(),
                    productUnitSpecificationAndPriceFlatVo.getUnitCode()), productUnitSpecificationAndPriceFlatVo);
        }
        dto.setProductUnitSpecificationAndPriceFlatDtoMap(productUnitSpecificationAndPriceFlatDtoMap);
        // 产品专有价格设置
        Set<ProductPricing> productPricings = product.getProductPricings();
        productPricings = (Set<ProductPricing>) nebulaToolkitService.copyCollectionByWhiteList(productPricings, ProductPricing.class,
                ProductPricing.class, HashSet.class, ArrayList.class, "productSpecification", "productPricingUnitSpecifications");
        dto.setProductPricings(productPricings);
        Map<String, ProductPricingFlatVo> productPricingFlatDtoHashMap = Maps.newHashMap();
        for (ProductPricing productPricing : productPricings) {
            ProductPricingFlatVo productPricingFlatVo = nebulaToolkitService.copyObjectByWhiteList(productPricing, ProductPricingFlatVo.class, HashSet.class, ArrayList.class, "productPricingUnits");
            // Keyed by customer code, so a later pricing for the same customer replaces an earlier
            // one.
            productPricingFlatDtoHashMap.put(productPricingFlatVo.getCustomerCode(), productPricingFlatVo);
        }
        dto.setProductPricingMap(productPricingFlatDtoHashMap);

        // This map and specDtoSet hold the same view objects; createIndex and removeIndex read
        // this map's keys.
        Map<String, ProductSpecificationFlatVo> productSpecificationFlatDtoMap = Maps.newHashMap();
        Set<ProductSpecification> productSpecifications = product.getProductSpecifications();
        for (ProductSpecification specification : productSpecifications) {
            ProductSpecificationFlatVo specDto = new ProductSpecificationFlatVo();
            specDto.setProductSpecificationCode(specification.getProductSpecificationCode());
            specDto.setProductSpecificationName(specification.getProductSpecificationName());
            specDto.setMinimumOrderQuantity(specification.getMinimumOrderQuantity());
            specDto.setMaximumOrderQuantity(specification.getMaximumOrderQuantity());
            specDto.setMainImagePath(specification.getMainImagePath());
            specDto.setMainImageName(specification.getMainImageName());

            // 条形码
            Set<ProductBarCodeInfo> productBarCodeInfos = specification.getProductBarCodeInfos();
            productBarCodeInfos = (Set<ProductBarCodeInfo>) nebulaToolkitService.copyCollectionByWhiteList(productBarCodeInfos, ProductBarCodeInfo.class,
                    ProductBarCodeInfo.class, HashSet.class, ArrayList.class);
            specDto.setProductBarCodeInfos(productBarCodeInfos);

            // 产品规格报价
            Set<ProductUnitSpecificationAndPrice> specificationAndPrices = specification.getProductUnitSpecificationAndPrices();
            specificationAndPrices = (Set<ProductUnitSpecificationAndPrice>) nebulaToolkitService.copyCollectionByWhiteList(specificationAndPrices,
                    ProductUnitSpecificationAndPrice.class, ProductUnitSpecificationAndPrice.class, HashSet.class, ArrayList.class,
                    "productUnit", "productSpecification");
            specDto.setProductUnitSpecificationAndPrices(specificationAndPrices);

            specDtoSet.add(specDto);

            // A duplicate specification code keeps only the last view in the map.
            productSpecificationFlatDtoMap.put(specDto.getProductSpecificationCode(), specDto);
        }
        dto.setProductSpecificationMap(productSpecificationFlatDtoMap);
        dto.setProductSpecifications(specDtoSet);

        return dto;
    }

    //-----------------------------内部方法----------------------------------//

    private ReentrantReadWriteLock.ReadLock getReadLockByTenantCode(String tenantCode) {
        // Creates the tenant's lock on first use. The check is repeated inside the block
        // synchronized on the mapping, so two threads cannot each install a lock and then lock
        // different objects for the same tenant. Locks are only ever added, never removed.
        while (productInfoLockMapping.get(tenantCode) == null) {
            synchronized (productInfoLockMapping) {
                if (productInfoLockMapping.get(tenantCode) == null) {
                    productInfoLockMapping.put(tenantCode, new ReentrantReadWriteLock());
                }
            }
        }
        ReentrantReadWriteLock lock = productInfoLockMapping.get(tenantCode);
        return lock.readLock();
    }

    /**
     * Same creation rule as the read-lock getter. Both views come from the single lock stored for
     * the tenant, which is what lets the write lock exclude the readers.
     */
    private ReentrantReadWriteLock.WriteLock getWriteLockByTenantCode(String tenantCode) {
        while (productInfoLockMapping.get(tenantCode) == null) {
            synchronized (productInfoLockMapping) {
                if (productInfoLockMapping.get(tenantCode) == null) {
                    productInfoLockMapping.put(tenantCode, new ReentrantReadWriteLock());
                }
            }
        }
        ReentrantReadWriteLock lock = productInfoLockMapping.get(tenantCode);
        return lock.writeLock();
    }

}
