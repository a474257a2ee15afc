/*
 * Caches fully built rebate policy views per tenant and answers lookups by code, by rebate type,
 * by customer and by product specification from that cache. Each tenant has a static map of policy
 * code to view, guarded by its own read/write lock. Readers take the read lock, and when the
 * tenant map is missing they call doRefreshCache. That method swaps the read lock for the write
 * lock, loads the currently valid effective policies and builds each view through
 * findDetailsByCodeFromRepository. clearCache drops a tenant's map so the next read rebuilds it,
 * and notifyCacheRefresh publishes the tenant code on a Redisson topic.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.entity.RebatePolicy;
import com.torvevio.empower.business.policy.entity.RebatePolicyCustomers;
import com.torvevio.empower.business.policy.repository.RebatePolicyRepository;
import com.torvevio.empower.business.policy.service.RebatePolicyVoService;
import com.torvevio.empower.business.policy.vo.RebatePolicyCustomersVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyProductsVo;
import com.torvevio.empower.business.policy.vo.RebatePolicyVo;
import com.torvevio.empower.business.product.entity.Product;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.entity.ProductCategory;
import com.torvevio.empower.business.product.service.ProductBrandService;
import com.torvevio.empower.business.product.service.ProductService;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductVo;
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
import org.redisson.Redisson;
import org.redisson.api.RTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 返利政策实体类 内部服务接口实现
 */
@Service
public class RebatePolicyVoServiceImpl implements RebatePolicyVoService {

	@Autowired
	private RebatePolicyRepository rebatePolicyRepository;

	@Autowired
	private ProductBrandService productBrandService;
	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;
	@Autowired
	private ProductService productService;
	
	@Autowired
	private CustomerService customerService;

	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	@Autowired
	private Redisson redisson;

	/**
	 * Static, so every instance shares it: maps tenant code to a map of rebate policy code to
	 * built view. A missing tenant entry means not loaded yet and triggers a reload. An empty map
	 * means the last load found no valid effective policies, and readers then return null without
	 * querying the repository.
	 */
	private static Map<String, Map<String, RebatePolicyVo>> rebatePolicyCacheMapping = Maps.newConcurrentMap();
	/**
	 * Holds one read/write lock per tenant code, created lazily and never removed, so a tenant's
	 * reads are serialised against that tenant's refresh and clear.
	 */
	private static Map<String, ReentrantReadWriteLock> rebatePolicyLockMapping = Maps.newConcurrentMap();

	private static final Logger LOGGER = LoggerFactory.getLogger(RebatePolicyVoServiceImpl.class);

	/**
	 * Returns the write half of the tenant's lock, creating the lock if it is absent. The inner
	 * recheck inside synchronized stops two threads racing on a new tenant from putting two locks,
	 * and the outer loop rereads until an entry is seen. Both getters read the same map entry, so
	 * a tenant's read and write locks belong to one lock object.
	 */
	private WriteLock getWriteLockByTenantCode(String tenantCode) {
		while (rebatePolicyLockMapping.get(tenantCode) == null) {
			synchronized (rebatePolicyLockMapping) {
				if (rebatePolicyLockMapping.get(tenantCode) == null) {
					rebatePolicyLockMapping.put(tenantCode, new ReentrantReadWriteLock());
				}
			}
		}
		ReentrantReadWriteLock lock = rebatePolicyLockMapping.get(tenantCode);
		return lock.writeLock();
	}

	/**
	 * Creates the lock lazily in the same way as getWriteLockByTenantCode and returns the read
	 * half of that shared lock.
	 */
	private ReadLock getReadLockByTenantCode(String tenantCode) {
		while (rebatePolicyLockMapping.get(tenantCode) == null) {
			synchronized (rebatePolicyLockMapping) {
				if (rebatePolicyLockMapping.get(tenantCode) == null) {
					rebatePolicyLockMapping.put(tenantCode, new ReentrantReadWriteLock());
				}
			}
		}
		ReentrantReadWriteLock lock = rebatePolicyLockMapping.get(tenantCode);
		return lock.readLock();
	}

	/**
	 * Reloads the tenant's cache from policies that are effective and valid now. hasReadLock says
	 * whether the caller holds the tenant read lock. A ReentrantReadWriteLock read holder cannot
	 * take the write lock, so that hold is released first and taken back in the finally block.
	 */
	private void doRefreshCache(String tenantCode, boolean hasReadLock) {
		if (StringUtils.isBlank(tenantCode)) {
			return;
		}

		Date now = new Date();
		// The repository query runs before any lock is taken, so the slow read does not block
		// other readers.
		Set<RebatePolicy> rebatePolicies = rebatePolicyRepository.findByValidTimeAndPolicyEffective(tenantCode, now);
		WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
		ReadLock readLock = this.getReadLockByTenantCode(tenantCode);
		try {
			if (hasReadLock) {
				readLock.unlock();
			}
			// On interrupt, the interrupt flag is restored and the method returns without touching
			// the cache.
			writeLock.lockInterruptibly();
			LOGGER.info("rebate policy cache refreshing ..... ");
		} catch (InterruptedException e) {
			LOGGER.error(e.getMessage(), e);
			Thread.currentThread().interrupt();
			return;
		}
		try {
			// With no valid policies, the tenant map is replaced by an empty one, which readers
			// treat as nothing to find.
			if (CollectionUtils.isEmpty(rebatePolicies)) {
				rebatePolicyCacheMapping.put(tenantCode, Maps.newConcurrentMap());
				return;
			}
			// An existing tenant map is reused, so entries are overwritten by policy code rather
			// than cleared first. A policy whose detail lookup returns null is skipped.
			Map<String, RebatePolicyVo> rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			if (rebatePolicyDetailMapping == null) {
				rebatePolicyDetailMapping = Maps.newConcurrentMap();
				rebatePolicyCacheMapping.put(tenantCode, rebatePolicyDetailMapping);
			}
			for (RebatePolicy rebatePolicyItem : rebatePolicies) {
				// findDetailsByCodeFromRepository takes its tenant from TenantUtils, not from the
				// tenantCode argument.
				RebatePolicyVo rebatePolicyDetail = findDetailsByCodeFromRepository(rebatePolicyItem.getRebatePolicyCode());
				if (rebatePolicyDetail != null) {
					rebatePolicyDetailMapping.put(rebatePolicyDetail.getRebatePolicyCode(), rebatePolicyDetail);
				}
			}
		} finally {
			writeLock.unlock();
			if (hasReadLock) {
				readLock.lock();
			}
		}
	}

	/**
	 * Removes the tenant's map under the write lock, so it never disappears while a reader is
	 * using it. The next lookup for that tenant finds the map missing and rebuilds it. The lock
	 * entry stays in place.
	 */
	@Override
	public void clearCache(String tenantCode) {
		WriteLock writeLock = this.getWriteLockByTenantCode(tenantCode);
		try {
			writeLock.lock();
			if (rebatePolicyCacheMapping != null) {
				rebatePolicyCacheMapping.remove(tenantCode);
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Publishes the tenant code on the "_REBATE_POLICY_NOTIFY" Redisson topic and ignores blank
	 * codes. Nothing in this class subscribes to that topic.
	 */
	@Override
	public void notifyCacheRefresh(String tenantCode) {
		if (StringUtils.isBlank(tenantCode)) {
			return;
		}
		RTopic topic = redisson.getTopic("_REBATE_POLICY_NOTIFY");
		topic.publish(tenantCode);
	}

	/**
	 * Looks up one policy view for the current tenant and returns a cache hit as is. On a miss the
	 * repository is asked: if the policy is absent the result is null, and if it is not effective
	 * or its end time has passed, a view is built directly without caching. Otherwise the cache is
	 * treated as stale: a warning is logged, the cache is refreshed, and the method calls itself
	 * again.
	 */
	@Override
	public RebatePolicyVo findDetailsByCode(String rebatePolicCode) {
		if (StringUtils.isBlank(rebatePolicCode)) {
			return null;
		}

		String tenantCode = TenantUtils.getTenantCode();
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
			Map<String, RebatePolicyVo> rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			if (rebatePolicyDetailMapping == null) {
				// The read lock is held here, so the refresh is told to release it and take it
				// back around the write.
				doRefreshCache(tenantCode, true);
				rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			}
			// An empty tenant map yields null at once, even when the code exists in the
			// repository.
			if (rebatePolicyDetailMapping.isEmpty()) {
				return null;
			}
			RebatePolicyVo currentRebatePolicyVo = rebatePolicyDetailMapping.get(rebatePolicCode);
			if (currentRebatePolicyVo != null) {
				return currentRebatePolicyVo;
			}

			// On a cache miss, the repository decides whether the code exists and whether the
			// cache should have held it.
			RebatePolicy rRebatePolicy = rebatePolicyRepository.findByRebatePolicyCodeAndTenantCode(rebatePolicCode, tenantCode);
			if (rRebatePolicy == null) {
				return null;
			}
			// Policies that are no longer effective or already expired are not cached; load them directly
			if (!rRebatePolicy.getEffective() || now.getTime() > rRebatePolicy.getValidEndTime().getTime()) {
				return findDetailsByCodeFromRepository(rebatePolicCode);
			}
		} finally {
			readLock.unlock();
		}
		// Reached only for an effective, unexpired policy that is missing from the cache. The read
		// lock is already released here, so doRefreshCache is called with hasReadLock false.
		LOGGER.warn("====== \u79df\u6237[" + tenantCode + "]\u7f13\u5b58\u7684\u8fd4\u5229\u653f\u7b56\u4fe1\u606f\uff0c\u548c\u8fd4\u5229\u653f\u7b56\u5b9e\u9645\u4fe1\u606f\u4e0d\u540c\u6b65\uff0c\u8bf7\u68c0\u67e5!![rebatePolicCode = " + rebatePolicCode + "]");
		doRefreshCache(tenantCode, false);
		return findDetailsByCode(rebatePolicCode);
	}

	/**
	 * Builds a full view for one policy of the current tenant, or returns null if the repository
	 * has none. The entity is copied along with its products, and customer views are filled from
	 * customer records fetched by the linked customer codes. For type 3, each product line gets
	 * details from its specification and owning product. For type 2, brand codes become brand
	 * names.
	 */
	private RebatePolicyVo findDetailsByCodeFromRepository(String rebatePolicyCode) {
		String tenantCode = TenantUtils.getTenantCode();
		RebatePolicy rebatePolicy = rebatePolicyRepository.findByDetailsRebatePolicyCode(rebatePolicyCode, tenantCode);
		if (rebatePolicy == null) {
			return null;
		}
		RebatePolicyVo rebatePolicyVo = nebulaToolkitService.copyObjectByWhiteList(rebatePolicy, RebatePolicyVo.class, LinkedHashSet.class,
				ArrayList.class, new String[] { "products" });

		// Customer views are copied from the Customer records found for the linked codes, with
		// category, level and sales area included.
		Set<RebatePolicyCustomers> rebatePolicyCustomers = rebatePolicy.getCustomers();
		if (!CollectionUtils.isEmpty(rebatePolicyCustomers)) {
			List<String> customerCodes = rebatePolicyCustomers.stream().map(RebatePolicyCustomers::getCustomerCode)
					.collect(Collectors.toList());
			List<Customer> customers = customerService.findDetailsByTenantCodeAndCustomerCodes(tenantCode, customerCodes);
			Set<RebatePolicyCustomersVo> customerVos = Sets.newLinkedHashSet(
					nebulaToolkitService.copyCollectionByWhiteList(customers, Customer.class, RebatePolicyCustomersVo.class, LinkedHashSet.class,
							ArrayList.class, new String[] { "customerCategory", "customerLevel", "salesArea" }));
			rebatePolicyVo.setCustomers(customerVos);
		}

		Set<RebatePolicyProductsVo> rebatePolicyProducts = rebatePolicyVo.getProducts();
		if (rebatePolicyVo.getRebatePolicyType() == 3 && !CollectionUtils.isEmpty(rebatePolicyProducts)) {
			// Product lines are keyed by specification code so each fetched specification finds
			// its line directly. Collectors.toMap throws IllegalStateException if two lines share
			// a code.
			Map<String, RebatePolicyProductsVo> rebatePolicyProductMapping = rebatePolicyProducts.stream()
					.collect(Collectors.toMap(RebatePolicyProductsVo::getProductSpecificationCode, item -> item));
			List<String> productSpecificationCodes = new ArrayList<>(rebatePolicyProductMapping.keySet());
			List<ProductSpecificationVo> productSpecifications = productSpecificationVoService
					.findBySpecificationCodeList(productSpecificationCodes);
			for (ProductSpecificationVo productSpecificationVoItem : productSpecifications) {
				RebatePolicyProductsVo rebatePolicyProduct = rebatePolicyProductMapping.get(productSpecificationVoItem.getProductSpecificationCode());
				if (rebatePolicyProduct != null) {
					rebatePolicyProduct.setMainImageName(productSpecificationVoItem.getMainImageName());
					rebatePolicyProduct.setMainImagePath(productSpecificationVoItem.getMainImagePath());

					ProductVo productVo = productSpecificationVoItem.getProduct();
					// A second lookup by product id supplies category and brand. A missing
					// product, category or brand leaves those fields unset.
					Product product = productService.findById(productVo.getId());
					if (product != null) {
						ProductCategory productCategory = product.getProductCategory();
						if (productCategory != null) {
							rebatePolicyProduct.setCategoryCode(productCategory.getCode());
							rebatePolicyProduct.setCategoryName(productCategory.getName());
						}

						ProductBrand productBrand = product.getProductBrand();
						if (productBrand != null) {
							rebatePolicyProduct.setProductBrandCode(productBrand.getBrandCode());
							rebatePolicyProduct.setProductBrandName(productBrand.getBrandName());
						}
					}
				}
			}

		}
		// For brand-based policies, resolve the brand names from the comma-separated brand codes
		String classifications = rebatePolicyVo.getClassifications();
		if (rebatePolicyVo.getRebatePolicyType() == 2 && !StringUtils.isBlank(classifications)) {
			// Example: "B1,B2" becomes codes [B1, B2]. If the brand service returns brands named X
			// and Y, classificationNames becomes "X,Y", in the order the service returns them.
			// Nothing is set when no brands are found.
			List<String> brandCodes = Lists.newArrayList(classifications.split(","));
			List<ProductBrand> productBrands = productBrandService.findByCodeList(brandCodes);
			if (!CollectionUtils.isEmpty(productBrands)) {
				rebatePolicyVo.setClassificationNames(StringUtils.join(productBrands.stream().map(ProductBrand::getBrandName).collect(Collectors.toList()), ","));
			}
		}
		return rebatePolicyVo;
	}
	/**
	 * Returns the tenant's cached effective policies of one rebate type, sorted by ascending start
	 * time in an insertion-ordered set. It returns null on blank input, an empty cache or an
	 * interrupt, and an empty set if nothing matches. With processing false, any policy ending
	 * after now qualifies, even one not yet started; with processing true, the start must also be
	 * before now. Example: with now at 10, a policy running from 12 to 20 qualifies only when
	 * processing is false.
	 */
	@Override
	public Set<RebatePolicyVo> findDetailsByEffectiveAndRebateType(String tenantCode,boolean processing, Integer rebateType) {
		if (StringUtils.isBlank(tenantCode) || rebateType == null) {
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
			Map<String, RebatePolicyVo> rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			if (rebatePolicyDetailMapping == null) {
				// Follows the same refresh-under-read-lock path as findDetailsByCode.
				doRefreshCache(tenantCode, true);
				rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			}
			if (rebatePolicyDetailMapping.isEmpty()) {
				return null;
			}
			List<RebatePolicyVo> effectiveRebatePolicyVos;
			if(processing==false) {
				 effectiveRebatePolicyVos = rebatePolicyDetailMapping.values().stream().filter(
						 item -> item.getEffective() && item.getRebatePolicyType().intValue() == rebateType.intValue()
								 && item.getValidEndTime().getTime() > now.getTime())
						 .sorted((source, target)-> Long.compare(source.getValidStartTime().getTime(), target.getValidStartTime().getTime())).
						 collect(Collectors.toList());
			 }else {
				 // processing=true: only policies that have already started
				 effectiveRebatePolicyVos = rebatePolicyDetailMapping.values().stream().filter(
						 item -> item.getEffective() && item.getRebatePolicyType().intValue() == rebateType.intValue()
								 && item.getValidEndTime().getTime() > now.getTime()
								 && item.getValidStartTime().getTime()<now.getTime())
						 .sorted((source, target)-> Long.compare(source.getValidStartTime().getTime(), target.getValidStartTime().getTime())).
						 collect(Collectors.toList());
			 }
			return Sets.newLinkedHashSet(effectiveRebatePolicyVos);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Selects cached policies like findDetailsByEffectiveAndRebateType but without a type filter:
	 * effective, unexpired and, if processing, already started, sorted by start time. It then
	 * keeps only policies whose customer views include customerCode. The result is null if no
	 * policy passes the time filter, and an empty set if some pass but none lists the customer.
	 */
	@Override
	public Set<RebatePolicyVo> findDetailsByEffectiveAndCustomerCode(String tenantCode,boolean  processing, String customerCode) {
		if (StringUtils.isBlank(tenantCode) || StringUtils.isBlank(customerCode)) {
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
			Map<String, RebatePolicyVo> rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			if (rebatePolicyDetailMapping == null) {
				doRefreshCache(tenantCode, true);
				rebatePolicyDetailMapping = rebatePolicyCacheMapping.get(tenantCode);
			}
			if (rebatePolicyDetailMapping.isEmpty()) {
				return null;
			}
			List<RebatePolicyVo> effectiveRebatePolicys;
			if(processing==false) {
				effectiveRebatePolicys = rebatePolicyDetailMapping.values().stream().filter(item -> item.getEffective())
						.filter(item -> item.getValidEndTime().getTime() > now.getTime())
						.sorted((source, target)-> Long.compare(source.getValidStartTime().getTime(), target.getValidStartTime().getTime())).collect(Collectors.toList());
			}else {
				effectiveRebatePolicys = rebatePolicyDetailMapping.values().stream().filter(item -> item.getEffective())
						.filter(item -> item.getValidEndTime().getTime() > now.getTime()
								&&item.getValidStartTime().getTime()<now.getTime())
						.sorted((source, target)-> Long.compare(source.getValidStartTime().getTime(), target.getValidStartTime().getTime())).collect(Collectors.toList());
			}
			if (CollectionUtils.isEmpty(effectiveRebatePolicys)) {
				return null;
			}
			// keep only the policies that include the given customer
			for (int index = 0; index < effectiveRebatePolicys.size(); index++) {
				// Removing at index shifts later items left, so index steps back to recheck the
				// same slot. Example: in [A, B, C], if B lacks the customer, B is removed at 1,
				// index drops to 0 and then rises to 1, which now holds C.
				RebatePolicyVo effectiveRebatePolicy = effectiveRebatePolicys.get(index);
				Set<RebatePolicyCustomersVo> rebatePolicyCustomers = effectiveRebatePolicy.getCustomers();
				// A policy with no customers is dropped, never treated as applying to everyone.
				if (CollectionUtils.isEmpty(rebatePolicyCustomers)) {
					effectiveRebatePolicys.remove(index);
					index--;
					continue;
				}
				boolean matched = false;
				for (RebatePolicyCustomersVo rebatePolicyCustomer : rebatePolicyCustomers) {
					if (StringUtils.equals(rebatePolicyCustomer.getCustomerCode(), customerCode)) {
						matched = true;
						break;
					}
				}
				if (!matched) {
					effectiveRebatePolicys.remove(index);
					index--;
				}
			}
			return Sets.newLinkedHashSet(effectiveRebatePolicys);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Narrows the result of findDetailsByEffectiveAndRebateType to policies that have a product
	 * line whose specification code equals productSpecificationCode. It returns null for a blank
	 * specification code or when no policy matches, so it never returns an empty set.
	 */
	@Override
	public Set<RebatePolicyVo> findDetailsByEffectiveAndCustomerCodesAndProductSpecificationCodes(String tenantCode,
			boolean  processing, Integer rebateType, String customerCode, String productSpecificationCode) {
		if (StringUtils.isBlank(productSpecificationCode)) {
			return null;
		}
		Set<RebatePolicyVo> rebatePolicies = this.findDetailsByEffectiveAndRebateType(tenantCode,processing, rebateType);
		if (CollectionUtils.isEmpty(rebatePolicies)) {
			return null;
		}

		List<RebatePolicyVo> result = Lists.newArrayList();
		for (RebatePolicyVo rebatePolicyItem : rebatePolicies) {
			Set<RebatePolicyProductsVo> rebatePolicyProducts = rebatePolicyItem.getProducts();
			if (CollectionUtils.isEmpty(rebatePolicyProducts)) {
				continue;
			}
			// Any count above zero keeps the policy, so duplicate lines for the same code still
			// add it only once.
			long matchCount = rebatePolicyProducts.stream()
					.filter(item -> StringUtils.equals(item.getProductSpecificationCode(), productSpecificationCode)).count();
			if (matchCount > 0) {
				result.add(rebatePolicyItem);
			}
		}

		if (CollectionUtils.isEmpty(result)) {
			return null;
		}
		return Sets.newLinkedHashSet(result);
	}

}
