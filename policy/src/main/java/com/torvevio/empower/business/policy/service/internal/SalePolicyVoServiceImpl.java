/*
 * Serves sale policy detail views from an in-memory cache split by tenant, filling it from the
 * repository on first use and rebuilding it on demand. Readers hold the tenant's read lock.
 * doRefreshCache gives up that read lock for the write lock while it reloads the policies the
 * repository returns for now, building each view through findDetailsByCodeFromRepository. That
 * builder copies the entity, sorts ladders and vars, resolves category or brand names, and fills
 * excluded products, global limits and customers. Query methods narrow the cached set by time
 * window, customer, sale type and product spec, stamping a valid type on every vo they return.
 * Brand and category deletions are vetoed while a policy names that code.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.entity.PolicyGlobalLimit;
import com.torvevio.empower.business.policy.entity.PolicyTypeGlobalLimitMapping;
import com.torvevio.empower.business.policy.entity.SalePolicy;
import com.torvevio.empower.business.policy.entity.SalePolicyGlobalLimitMapping;
import com.torvevio.empower.business.policy.entity.SalePolicyGlobalLimitMappingVars;
import com.torvevio.empower.business.policy.repository.PolicyGlobalLimitRepository;
import com.torvevio.empower.business.policy.repository.SalePolicyRepository;
import com.torvevio.empower.business.policy.service.SalePolicyVoService;
import com.torvevio.empower.business.policy.vo.PolicyGlobalLimitVo;
import com.torvevio.empower.business.policy.vo.PolicyTypeVo;
import com.torvevio.empower.business.policy.vo.SalePolicyCustomersVo;
import com.torvevio.empower.business.policy.vo.SalePolicyExcludeProductsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyExecutorLadderVo;
import com.torvevio.empower.business.policy.vo.SalePolicyExecutorVarsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyGlobalLimitVarsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyGlobalLimitVo;
import com.torvevio.empower.business.policy.vo.SalePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.SalePolicyVo;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.empower.business.product.service.ProductCategoryService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.service.notifier.ProductBrandEventListener;
import com.torvevio.empower.business.product.service.notifier.ProductCategoryEventListener;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.redisson.Redisson;
import org.redisson.api.RTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Caches and assembles sale policy views, publishes refresh notices on a Redisson topic, and
 * vetoes product brand and category deletions through the two event listener interfaces.
 */
@Service
public class SalePolicyVoServiceImpl extends AbstractSalePolicyService
                implements
                    SalePolicyVoService,
                    ProductCategoryEventListener,
                    ProductBrandEventListener {

    /**
     * 营销活动对应的DAO接口
     */
    @Autowired
    private SalePolicyRepository salePolicyRepository;

    /**
     * 商品品牌对应的 service 接口，主要用于查找品牌的详情
     */
    @Autowired
    private ProductBrandService productBrandService;

    /**
     * 商品分类对应的 service 接口，主要用于查找分类的详情
     */
    @Autowired
    private ProductCategoryService productCategoryService;

    /**
     * Supplies image and name data for the excluded products of a policy view.
     */
    @Autowired
    private ProductSpecificationVoService productSpecificationVoService;

    /**
     * 客户对应的 service 接口，主要用于查找客户的详情
     */
    @Autowired
    private CustomerService customerService;

    /**
     * 政策类型的限定条件 DAO 接口
     */
    @Autowired
    private PolicyGlobalLimitRepository policyGlobalLimitRepository;

    /**
     * 工具服务接口，主要用于对象复制
     */
    @Autowired
    private NebulaToolkitService nebulaToolkitService;

    /**
     * 营销政策的数据缓存，按照租户的编号进行隔离， 租户编号 ==> 营销活动详情映射
     */
    private static Map<String, Map<String, SalePolicyVo>> salePolicyCacheMapping = Maps.newConcurrentMap();

    /**
     * 营销政策的数据更新锁
     */
    private static Map<String, ReentrantReadWriteLock> salePolicyLockMapping = Maps.newConcurrentMap();

    /**
     * Used only by notifyCacheRefresh, to publish a tenant code on a topic.
     */
    @Autowired
    private Redisson redisson;

    private static final Logger LOGGER = LoggerFactory.getLogger(SalePolicyVoServiceImpl.class);

    /**
     * Drops the tenant's whole detail map under the write lock, so it waits for in-flight readers,
     * and the next read finds no map and rebuilds it through doRefreshCache.
     */
    @Override
    public void clearCache(String tenantCode) {
        WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
        try {
            writeLock.lock();
            if (salePolicyCacheMapping != null) {
                salePolicyCacheMapping.remove(tenantCode);
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 刷新整个缓存信息
     */
    private void doRefreshCache(String tenantCode, boolean hasReadLock) {
        // A blank tenant returns before any lock is touched, so a caller that holds the read lock
        // still holds it.
        if (StringUtils.isBlank(tenantCode)) {
            return;
        }
        Date now = new Date();
        // The query runs before any lock is taken, so readers are not held out during the database
        // call.
        Set<SalePolicy> salePolicies = salePolicyRepository.findByValidTimeAndPolicyEffective(tenantCode, now);

        WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
        ReadLock readLock = this.getReadLockByTenantCode(tenantCode);
        try {
            // ReentrantReadWriteLock cannot upgrade a read lock to a write lock: a thread that
            // holds the read lock and asks for the write lock waits forever. The caller's read
            // lock is therefore released first.
            if (hasReadLock) {
                readLock.unlock();
            }
            // Blocks until every other reader of this tenant has left; another refresh may run
            // between the unlock above and this point.
            writeLock.lockInterruptibly();
            LOGGER.info("sale policy cache refreshing ..... ");
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the caller's read lock is taken back, so its
            // finally block unlocks a lock it really holds; the cache is left unchanged.
            LOGGER.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
            if (hasReadLock) {
                readLock.lock();
            }
            return;
        }

        try {
            // An empty result installs an empty map rather than removing the tenant, so readers
            // see a loaded tenant and do not start another refresh right away.
            if (CollectionUtils.isEmpty(salePolicies)) {
                salePolicyCacheMapping.put(tenantCode, Maps.newConcurrentMap());
                return;
            }
            // An existing map is reused: entries are only added or overwritten by policy code
            // here, never removed, so only clearCache drops stale entries.
            Map<String, SalePolicyVo> salePolicyDetailMapping = salePolicyCacheMapping.get(tenantCode);
            if (salePolicyDetailMapping == null) {
                salePolicyDetailMapping = Maps.newConcurrentMap();
                salePolicyCacheMapping.put(tenantCode, salePolicyDetailMapping);
            }

            for (SalePolicy salePolicyItem : salePolicies) {
                // Each policy is rebuilt in full by code; findDetailsByCodeFromRepository takes
                // the tenant from TenantUtils rather than from tenantCode, so the calling thread's
                // tenant decides which rows are read.
                SalePolicyVo salePolicyDetail = this.findDetailsByCodeFromRepository(salePolicyItem.getSalePolicyCode());
                if (salePolicyDetail != null) {
                    salePolicyDetailMapping.put(salePolicyDetail.getSalePolicyCode(), salePolicyDetail);
                }
            }
        } finally {
            // The read lock is taken again before the write lock is released, so the caller's own
            // finally block still has a read lock to unlock.
            if (hasReadLock) {
                readLock.lock();
            }
            // Unlocking the write lock after the read lock is taken is the usual lock downgrade,
            // leaving the caller exactly one read hold.
            writeLock.unlock();
        }
    }

    /**
     * Creates the tenant's ReentrantReadWriteLock on first use, with a double-checked put under a
     * monitor on the map, so concurrent first callers share one lock object; this method hands
     * back its write view.
     */
    private WriteLock getWriteLockByTenantCode(String tenantCode) {
        while (salePolicyLockMapping.get(tenantCode) == null) {
            synchronized (salePolicyLockMapping) {
                if (salePolicyLockMapping.get(tenantCode) == null) {
                    salePolicyLockMapping.put(tenantCode, new ReentrantReadWriteLock());
                }
            }
        }
        ReentrantReadWriteLock lock = salePolicyLockMapping.get(tenantCode);
        return lock.writeLock();
    }

    /**
     * Same lazy creation as getWriteLockByTenantCode, returning the read view of the same lock
     * instance, so reads and the refresh exclude each other per tenant.
     */
    private ReadLock getReadLockByTenantCode(String tenantCode) {
        while (salePolicyLockMapping.get(tenantCode) == null) {
            synchronized (salePolicyLockMapping) {
                if (salePolicyLockMapping.get(tenantCode) == null) {
                    salePolicyLockMapping.put(tenantCode, new ReentrantReadWriteLock());
                }
            }
        }
        ReentrantReadWriteLock lock = salePolicyLockMapping.get(tenantCode);
        return lock.readLock();
    }

    /**
     * Only publishes the tenant code on the "_SALE_POLICY_NOTIFY" topic; the local cache is not
     * touched here, and a blank tenant does nothing.
     */
    @Override
    public void notifyCacheRefresh(String tenantCode) {
        if (StringUtils.isBlank(tenantCode)) {
            return;
        }
        RTopic topic = redisson.getTopic("_SALE_POLICY_NOTIFY");
        topic.publish(tenantCode);
    }

    /**
     * Looks at every effective policy, including ones not yet started because processing is false,
     * whose product selection method is 2 and whose comma-separated classifications list the brand
     * code. Any match makes Validate.isTrue throw IllegalArgumentException naming the policies;
     * otherwise null is returned.
     */
    public String onDelete(ProductBrand productBrand) {
        String brandCode = productBrand.getBrandCode();
        String tenantCode = productBrand.getTenantCode();

        Set<SalePolicyVo> salePolicies = this.findDetailsByEffective(tenantCode, false);
        if (CollectionUtils.isEmpty(salePolicies)) {
            return null;
        }
        // equalsAny compares whole tokens: with classifications "B1,B10", deleting B1 matches,
        // while deleting B2 matches nothing.
        List<String> matchSalePolicyCodes = salePolicies.stream().filter(item -> item.getProductSelectionMethod() == 2
                        && StringUtils.equalsAny(brandCode, StringUtils.split(item.getClassifications(), ",")))
                        .map(SalePolicyVo::getSalePolicyCode).collect(Collectors.toList());
        Validate.isTrue(matchSalePolicyCodes.isEmpty(), "进行商品品牌删除时，发现当前商品品牌已经在营销活动[%s]中被指定，无法进行删除。",
                        StringUtils.join(matchSalePolicyCodes, ","));
        return null;
    }

    /**
     * Brand relationship changes pass with no check.
     */
    public String onRelationshipChange(ProductBrand productBrand) {
        return null;
    }

    /**
     * Same veto as the brand version, but for policies whose product selection method is 1,
     * matched against the category code.
     */
    public String onDelete(ProductCategory productCategory) {
        String productCategoryCode = productCategory.getCode();
        String tenantCode = productCategory.getTenantCode();

        Set<SalePolicyVo> salePolicies = this.findDetailsByEffective(tenantCode, false);
        if (CollectionUtils.isEmpty(salePolicies)) {
            return null;
        }
        // Example: a policy with method 1 and classifications "C1,C2" blocks deleting category C2,
        // and the message lists that policy's code.
        List<String> matchSalePolicyCodes = salePolicies.stream().filter(item -> item.getProductSelectionMethod() == 1
                        && StringUtils.equalsAny(productCategoryCode, StringUtils.split(item.getClassifications(), ",")))
                        .map(SalePolicyVo::getSalePolicyCode).collect(Collectors.toList());
        Validate.isTrue(matchSalePolicyCodes.isEmpty(), "进行商品分类删除时，发现当前商品分类已经在营销活动[%s]中被指定，无法进行删除。",
                        StringUtils.join(matchSalePolicyCodes, ","));
        return null;
    }

    /**
     * Category relationship changes pass with no check.
     */
    public String onRelationshipChange(ProductCategory productCategory) {
        return null;
    }

    /**
     * Resolves one policy for the current thread's tenant. A cache hit is returned directly. On a
     * miss, a code unknown to the repository gives null, and a policy that is switched off or
     * already ended is built fresh and not cached. A live policy missing from a non-empty cache
     * triggers a refresh and a recursive retry.
     */
    @Override
    public SalePolicyVo findDetailsByCode(String salePolicyCode) {
        if (StringUtils.isBlank(salePolicyCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        // Taken once before the lock wait and used to decide whether the stored policy has ended.
        Date now = new Date();

        ReadLock readLock = this.getReadLockByTenantCode(tenantCode);
        try {
            // Interruptible, so an interrupted caller gets null with its interrupt flag restored
            // instead of waiting.
            readLock.lockInterruptibly();
        } catch (InterruptedException e) {
            LOGGER.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
            return null;
        }

        try {
            Map<String, SalePolicyVo> salePolicyDetailMapping = salePolicyCacheMapping.get(tenantCode);
            if (salePolicyDetailMapping == null) {
                // First access for this tenant builds the cache while holding the read lock;
                // doRefreshCache swaps to the write lock and hands the read lock back.
                this.doRefreshCache(tenantCode, true);
                salePolicyDetailMapping = salePolicyCacheMapping.get(tenantCode);
            }
            // A tenant map that is still missing after the refresh gives null.
            if (salePolicyDetailMapping == null) {
                return null;
            }
            SalePolicyVo currentSalePolicyVo = salePolicyDetailMapping.get(salePolicyCode);

            if (currentSalePolicyVo != null) {
                // validType is recomputed on every read and written into the shared cached object,
                // not a copy.
                this.fetchValidType(currentSalePolicyVo);
                return currentSalePolicyVo;
            }

            SalePolicy rSalePolicy = this.salePolicyRepository.findBySalePolicyCodeAndTenantCode(salePolicyCode,
                            tenantCode);
            if (rSalePolicy == null) {
                return null;
            }
            // Example: a policy whose validEndTime was yesterday is served straight from the
            // repository on each call, because the cache is never given it here.
            if (!rSalePolicy.getEffective() || now.getTime() > rSalePolicy.getValidEndTime().getTime()) {
                SalePolicyVo result = this.findDetailsByCodeFromRepository(salePolicyCode);
                this.fetchValidType(result);
                return result;
            }
            // An empty tenant cache gives null here rather than refreshing again.
            if (salePolicyDetailMapping.isEmpty()) {
                return null;
            }
        } finally {
            readLock.unlock();
        }
        LOGGER.warn("====== 租户[" + tenantCode + "]缓存的营销活动信息，和营销活动实际信息不同步，请检查!![salePolicyCode = "
                        + salePolicyCode + "]");
        // The refresh runs with no read lock held, then the whole lookup repeats from the top
        // under a fresh read lock.
        this.doRefreshCache(tenantCode, false);
        SalePolicyVo result = this.findDetailsByCode(salePolicyCode);
        if (result != null) {
            this.fetchValidType(result);
        }
        return result;
    }

    /**
     * Builds the full view for one policy code of the current tenant, or null if the repository
     * has no such policy. The steps fill, in order, sorted ladders, classification names, excluded
     * product details, type-wide and selected global limits, and customer details.
     */
    private SalePolicyVo findDetailsByCodeFromRepository(String salePolicyCode) {
        String tenantCode = TenantUtils.getTenantCode();
        SalePolicy currentSalePolicy = salePolicyRepository.findDetailsBySalePolicyCodeAndTenantCode(salePolicyCode,
                        tenantCode);
        if (currentSalePolicy == null) {
            return null;
        }
        // The whitelist names the associations carried into the view; the global limit mappings
        // are not among them and are assembled from the entity further down.
        SalePolicyVo salePolicy = nebulaToolkitService.copyObjectByWhiteList(currentSalePolicy, SalePolicyVo.class,
                        LinkedHashSet.class, ArrayList.class,
                        new String[] {"products", "gifts", "excludeProducts", "policyType", "policyType.policyExecutor",
                                        "policyType.policyExecutor.policyExecutorVars", "salePolicyExecutorLadders",
                                        "salePolicyExecutorLadders.salePolicyExecutorVars", "customers",});

        // Ladders are sorted by indexs ascending into a LinkedHashSet so the order survives. The
        // vars inside each ladder are sorted the same way.
        Set<SalePolicyExecutorLadderVo> sourceSalePolicyExecutorLadders = salePolicy.getSalePolicyExecutorLadders();

        if (!CollectionUtils.isEmpty(sourceSalePolicyExecutorLadders)) {
            // Example: ladders with indexs 3, 1, 2 come out as 1, 2, 3, and the LinkedHashSet
            // keeps that order for the view.
            sourceSalePolicyExecutorLadders = Sets.newLinkedHashSet(sourceSalePolicyExecutorLadders.stream()
                            .sorted((source, target) -> source.getIndexs() - target.getIndexs())
                            .collect(Collectors.toList()));
            salePolicy.setSalePolicyExecutorLadders(sourceSalePolicyExecutorLadders);

            for (SalePolicyExecutorLadderVo salePolicyExecutorLadder : sourceSalePolicyExecutorLadders) {
                Set<SalePolicyExecutorVarsVo> sourceSalePolicyExecutorVars = salePolicyExecutorLadder
                                .getSalePolicyExecutorVars();
                if (!CollectionUtils.isEmpty(sourceSalePolicyExecutorVars)) {
                    sourceSalePolicyExecutorVars = Sets.newLinkedHashSet(sourceSalePolicyExecutorVars.stream()
                                    .sorted((source, target) -> source.getIndexs() - target.getIndexs())
                                    .collect(Collectors.toList()));
                    salePolicyExecutorLadder.setSalePolicyExecutorVars(sourceSalePolicyExecutorVars);
                }
            }
        }

        // Method 1 treats classifications as category codes, 2 as brand codes, and 3 passes on
        // with no name lookup. Other values log and return early, leaving exclusions, limits and
        // customers unfilled.
        Integer productSelectionMethod = salePolicy.getProductSelectionMethod();

        PolicyTypeVo policyType = salePolicy.getPolicyType();
        // A policy with no type is returned after sorting only, with names, exclusions, limits and
        // customers left as copied.
        if (policyType == null) {
            LOGGER.warn("错误的营销策略数据，请检查：错误的营销活动类型信息【" + salePolicyCode + "】!!");
            return salePolicy;
        }

        String classifications = salePolicy.getClassifications();
        if (productSelectionMethod == 1) {
            if (!StringUtils.isBlank(classifications)) {
                String[] classificationArray = StringUtils.split(classifications, ",");
                // Codes go through a HashSet, so "C1,C1,C2" looks up C1 and C2 once each, and the
                // joined names follow the service's result order, not the string's.
                List<String> categoryCodes = Lists.newArrayList(Sets.newHashSet(classificationArray));
                List<ProductCategory> productCategoryresults = productCategoryService.findByCodeList(categoryCodes);
                // Stays null when no category is found, which overwrites any copied names with
                // null.
                String classificationNames = null;
                if (!CollectionUtils.isEmpty(productCategoryresults)) {
                    List<String> categoryNames = Lists.newArrayList(productCategoryresults.stream()
                                    .map(ProductCategory::getName).collect(Collectors.toList()));
                    classificationNames = StringUtils.join(categoryNames.toArray(new String[0]), ",");
                }
                salePolicy.setClassificationNames(classificationNames);
            }
        } else if (productSelectionMethod == 2) {
            if (!StringUtils.isBlank(classifications)) {
                String[] classificationArray = StringUtils.split(classifications, ",");
                List<String> brandCodes = Lists.newArrayList(Sets.newHashSet(classificationArray));
                List<ProductBrand> productBrands = this.productBrandService.findByCodeList(brandCodes);
                String classificationNames = null;
                if (!CollectionUtils.isEmpty(productBrands)) {
                    List<String> brandNames = productBrands.stream().map(ProductBrand::getBrandName)
                                    .collect(Collectors.toList());

                    classificationNames = StringUtils.join(brandNames.toArray(new String[0]), ",");
                }
                salePolicy.setClassificationNames(classificationNames);
            }
        } else if (productSelectionMethod > 3 || productSelectionMethod <= 0) {
            LOGGER.warn("错误的营销策略数据，请检查：错误的商品选择形式【" + salePolicyCode + "】!!");
            return salePolicy;
        }

        // Excluded products are enriched only when the policy selects by category or brand.
        if (productSelectionMethod == 1 || productSelectionMethod == 2) {
            Set<SalePolicyExcludeProductsVo> salePolicyExcludeProducts = salePolicy.getExcludeProducts();
            if (!CollectionUtils.isEmpty(salePolicyExcludeProducts)) {
                List<String> productSpecificationCodes = salePolicyExcludeProducts.stream()
                                .map(SalePolicyExcludeProductsVo::getProductSpecificationCode).distinct()
                                .collect(Collectors.toList());
                List<ProductSpecificationVo> productSpecificationVos = this.productSpecificationVoService
                                .findBySpecificationCodeList(productSpecificationCodes);
                // For each spec the service returns, the first excluded entry with the same code
                // receives its image name, image path, code and name.
                for (ProductSpecificationVo productSpecificationItem : productSpecificationVos) {
                    SalePolicyExcludeProductsVo salePolicyExcludeProductItem = salePolicyExcludeProducts.stream()
                                    .filter(item -> StringUtils.equals(item.getProductSpecificationCode(),
                                                    productSpecificationItem.getProductSpecificationCode()))
                                    .findFirst().orElse(null);
                    String productSpecificationCode = salePolicyExcludeProductItem.getProductSpecificationCode();
                    ProductSpecificationVo productSpecificationVo = productSpecificationVos.stream()
                                    .filter(item -> StringUtils.equals(productSpecificationCode,
                                                    item.getProductSpecificationCode()))
                                    .findFirst().orElse(null);
                    if (productSpecificationVo == null) {
                        continue;
                    }
                    salePolicyExcludeProductItem.setMainImageName(productSpecificationVo.getMainImageName());
                    salePolicyExcludeProductItem.setMainImagePath(productSpecificationVo.getMainImagePath());
                    salePolicyExcludeProductItem
                                    .setProductSpecificationCode(productSpecificationVo.getProductSpecificationCode());
                    salePolicyExcludeProductItem
                                    .setProductSpecificationName(productSpecificationVo.getProductSpecificationName());
                }
            }
        }

        // All limits defined for the policy's type are attached, copied with an empty whitelist,
        // so no nested associations come along.
        String policyTypeCode = policyType.getPolicyTypeCode();
        List<PolicyGlobalLimit> policyGlobalLimits = this.policyGlobalLimitRepository
                        .findByPolicyTypeCode(policyTypeCode);
        if (!CollectionUtils.isEmpty(policyGlobalLimits)) {
            Set<PolicyGlobalLimitVo> policyGlobalLimitVos = Sets.newLinkedHashSet();
            for (PolicyGlobalLimit policyGlobalLimitItem : policyGlobalLimits) {
                PolicyGlobalLimitVo policyGlobalLimitVo = nebulaToolkitService.copyObjectByWhiteList(
                                policyGlobalLimitItem, PolicyGlobalLimitVo.class, LinkedHashSet.class, ArrayList.class,
                                new String[] {});
                policyGlobalLimitVos.add(policyGlobalLimitVo);
            }
            salePolicy.setPolicyGlobalLimits(policyGlobalLimitVos);
        }

        // The limits chosen for this policy come from the entity's mappings, each reduced to the
        // limit id plus its variables' name, type and value.
        Set<SalePolicyGlobalLimitMapping> salePolicyGlobalLimitMappings = currentSalePolicy
                        .getSalePolicyGlobalLimitMappings();
        if (!CollectionUtils.isEmpty(salePolicyGlobalLimitMappings)) {
            Set<SalePolicyGlobalLimitVo> salePolicyGlobalLimits = Sets.newLinkedHashSet();
            for (SalePolicyGlobalLimitMapping salePolicyGlobalLimitMappingItem : salePolicyGlobalLimitMappings) {
                PolicyTypeGlobalLimitMapping policyTypeGlobalLimitMapping = salePolicyGlobalLimitMappingItem
                                .getPolicyTypeGlobalLimitMapping();
                PolicyGlobalLimit policyGlobalLimit = policyTypeGlobalLimitMapping.getPolicyGlobalLimit();
                String policyGlobalLimitId = policyGlobalLimit.getId();
                salePolicyGlobalLimitMappingItem.getSalePolicyGlobalLimitMappingVars();

                SalePolicyGlobalLimitVo salePolicyGlobalLimitVo = new SalePolicyGlobalLimitVo();
                salePolicyGlobalLimitVo.setPolicyGlobalLimitId(policyGlobalLimitId);

                Set<SalePolicyGlobalLimitMappingVars> salePolicyGlobalLimitMappingVars = salePolicyGlobalLimitMappingItem
                                .getSalePolicyGlobalLimitMappingVars();
                if (!CollectionUtils.isEmpty(salePolicyGlobalLimitMappingVars)) {
                    Set<SalePolicyGlobalLimitVarsVo> salePolicyGlobalLimitVars = Sets.newLinkedHashSet();
                    for (SalePolicyGlobalLimitMappingVars salePolicyGlobalLimitMappingVarItem : salePolicyGlobalLimitMappingVars) {
                        SalePolicyGlobalLimitVarsVo salePolicyGlobalLimitVarsVo = new SalePolicyGlobalLimitVarsVo();
                        salePolicyGlobalLimitVarsVo
                                        .setVariableName(salePolicyGlobalLimitMappingVarItem.getVariableName());
                        salePolicyGlobalLimitVarsVo
                                        .setVariableType(salePolicyGlobalLimitMappingVarItem.getVariableType());
                        salePolicyGlobalLimitVarsVo
                                        .setVariableValue(salePolicyGlobalLimitMappingVarItem.getVariableValue());
                        salePolicyGlobalLimitVars.add(salePolicyGlobalLimitVarsVo);
                    }
                    salePolicyGlobalLimitVo.setSalePolicyGlobalLimitVars(salePolicyGlobalLimitVars);
                }

                salePolicyGlobalLimits.add(salePolicyGlobalLimitVo);
            }
            salePolicy.setSalePolicyGlobalLimits(salePolicyGlobalLimits);
        }

        // The copied customer entries are replaced with full customer records carrying category,
        // level and sales area; a code the service does not return drops out of the set.
        Set<SalePolicyCustomersVo> salePolicyCustomers = salePolicy.getCustomers();
        if (!CollectionUtils.isEmpty(salePolicyCustomers)) {
            List<String> customerCodes = salePolicyCustomers.stream()
                            .map(SalePolicyCustomersVo::getCustomerCode).collect(Collectors.toList());
            List<Customer> customers = this.customerService
                            .findDetailsByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
            Set<SalePolicyCustomersVo> customerVos = Sets
                            .newLinkedHashSet(this.nebulaToolkitService.copyCollectionByWhiteList(customers,
                                            Customer.class, SalePolicyCustomersVo.class, LinkedHashSet.class,
                                            ArrayList.class,
                                            new String[] {"customerCategory", "customerLevel", "salesArea",}));
            salePolicy.setCustomers(customerVos);
        }

        return salePolicy;
    }

    /**
     * Returns the tenant's cached policies that are effective and end after now, sorted by start
     * time ascending in a LinkedHashSet. With processing, the start time must also be before now.
     * Null comes back for a blank tenant, an interrupt or an empty cache; no match gives an empty
     * set.
     */
    @Override
    public Set<SalePolicyVo> findDetailsByEffective(String tenantCode, boolean processing) {
        if (StringUtils.isBlank(tenantCode)) {
            return null;
        }
        Date now = new Date();

        ReadLock readLock = this.getReadLockByTenantCode(tenantCode);
        try {
            readLock.lockInterruptibly();
        } catch (InterruptedException e) {
            LOGGER.error(e.getMessage(), e);
            Thread.currentThread().interrupt();
            return null;
        }

        try {
            Map<String, SalePolicyVo> salePolicyDetailMapping = salePolicyCacheMapping.get(tenantCode);
            if (salePolicyDetailMapping == null) {
                // First use for the tenant builds the cache while the read lock is held;
                // doRefreshCache hands the read lock back.
                this.doRefreshCache(tenantCode, true);
                salePolicyDetailMapping = salePolicyCacheMapping.get(tenantCode);
            }
            if (salePolicyDetailMapping == null || salePolicyDetailMapping.isEmpty()) {
                return null;
            }

            List<SalePolicyVo> effectiveSalePolicyVos;
            if (!processing) {
                // Example: a policy starting tomorrow and ending next week is kept here but
                // dropped when processing is true.
                effectiveSalePolicyVos = salePolicyDetailMapping.values().stream().filter(
                                item -> item.getEffective() && item.getValidEndTime().getTime() > now.getTime())
                                .sorted((source,
                                                target) -> Long.compare(source.getValidStartTime().getTime(),
                                                                target.getValidStartTime().getTime()))
                                .collect(Collectors.toList());
            } else {
                effectiveSalePolicyVos = salePolicyDetailMapping.values().stream()
                                .filter(item -> item.getEffective() && item.getValidEndTime().getTime() > now.getTime()
                                                && item.getValidStartTime().getTime() < now.getTime())
                                .sorted((source,
                                                target) -> Long.compare(source.getValidStartTime().getTime(),
                                                                target.getValidStartTime().getTime()))
                                .collect(Collectors.toList());
            }
            // The vos are the cached instances, so stamping validType and any later change by a
            // caller alter the cache itself.
            this.fetchValidType(effectiveSalePolicyVos);
            return Sets.newLinkedHashSet(effectiveSalePolicyVos);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Keeps, in start-time order, the effective policies whose customer list contains the code; a
     * policy with no customers never matches, and no match gives null rather than an empty set.
     */
    @Override
    public Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCode(String tenantCode, boolean processing,
                    String customerCode) {
        if (StringUtils.isBlank(tenantCode) || StringUtils.isBlank(customerCode)) {
            return null;
        }
        Set<SalePolicyVo> salePolicies = this.findDetailsByEffective(tenantCode, processing);
        if (CollectionUtils.isEmpty(salePolicies)) {
            return null;
        }

        List<SalePolicyVo> result = Lists.newArrayList();
        for (SalePolicyVo salePolicyItem : salePolicies) {
            Set<SalePolicyCustomersVo> salePolicyCustomers = salePolicyItem.getCustomers();
            if (CollectionUtils.isEmpty(salePolicyCustomers)) {
                continue;
            }

            long matchCount = salePolicyCustomers.stream()
                            .filter(item -> StringUtils.equals(item.getCustomerCode(), customerCode)).count();
            if (matchCount > 0L) {
                result.add(salePolicyItem);
            }
        }
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        this.fetchValidType(result);
        return Sets.newLinkedHashSet(result);
    }

    /**
     * A null collection is ignored; each element gets its validType set in place.
     */
    private void fetchValidType(Iterable<SalePolicyVo> iters) {
        if (iters == null) {
            return;
        }
        for (SalePolicyVo salePolicyItem : iters) {
            this.fetchValidType(salePolicyItem);
        }
    }

    /**
     * Derives validType from the effective flag and the end and start times using the parent
     * class's rule; getEffective is unboxed here.
     */
    private void fetchValidType(SalePolicyVo salePolicyItem) {
        Date validEndTime = salePolicyItem.getValidEndTime(), validStartTime = salePolicyItem.getValidStartTime();
        boolean effective = salePolicyItem.getEffective();
        salePolicyItem.setValidType(super.fetchValidTypeForSalePolicy(effective, validEndTime, validStartTime));
    }

    /**
     * Same lookup with no policy excluded.
     */
    @Override
    public Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodes(String tenantCode,
                    boolean processing, Integer saleType, String customerCode, String productSpecificationCode) {
        return this.findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodesAndExcludePolicy(tenantCode,
                        processing, saleType, customerCode, productSpecificationCode, null);
    }

    /**
     * Narrows the effective policies step by step: drop the excluded id, keep the same sale type,
     * keep those whose products list the spec code, keep those whose customers list the customer
     * code. Early steps give null when nothing is left, but the last filter can return an empty
     * set.
     */
    @Override
    public Set<SalePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodesAndExcludePolicy(
                    String tenantCode, boolean processing, Integer saleType, String customerCode,
                    String productSpecificationCode, String excludeSalePolicyId) {
        if (saleType == null || StringUtils.isBlank(productSpecificationCode) || StringUtils.isBlank(customerCode)) {
            return null;
        }
        Set<SalePolicyVo> currentSalePolicy = this.findDetailsByEffective(tenantCode, processing);
        if (CollectionUtils.isEmpty(currentSalePolicy)) {
            return null;
        }
        if (StringUtils.isNotBlank(excludeSalePolicyId)) {
            // Collectors.toSet builds an unordered set, so the start-time order from
            // findDetailsByEffective does not survive this or the later filters.
            currentSalePolicy = currentSalePolicy.stream()
                            .filter(item -> !StringUtils.equals(item.getId(), excludeSalePolicyId))
                            .collect(Collectors.toSet());
        }
        currentSalePolicy = currentSalePolicy.stream().filter(item -> item.getPolicyType().getSaleType() == saleType)
                        .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(currentSalePolicy)) {
            return null;
        }
        // Example: spec "S1" keeps a policy only if one of its product entries has exactly that
        // code; the loop returns at the first hit.
        currentSalePolicy = currentSalePolicy.stream().filter(item -> {
            Set<SalePolicyProductsVo> salePolicyProducts = item.getProducts();
            for (SalePolicyProductsVo salePolicyProductItem : salePolicyProducts) {
                if (StringUtils.equals(salePolicyProductItem.getProductSpecificationCode(),
                                productSpecificationCode)) {
                    return true;
                }
            }
            return false;
        }).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(currentSalePolicy)) {
            return null;
        }
        // Same exact-match test against the policy's customer codes, with the same short-circuit
        // on the first hit.
        currentSalePolicy = currentSalePolicy.stream().filter(item -> {
            Set<SalePolicyCustomersVo> salePolicyCustomers = item.getCustomers();
            for (SalePolicyCustomersVo salePolicyCustomerItem : salePolicyCustomers) {
                if (StringUtils.equals(salePolicyCustomerItem.getCustomerCode(), customerCode)) {
                    return true;
                }
            }
            return false;
        }).collect(Collectors.toSet());
        return currentSalePolicy;
    }

}
