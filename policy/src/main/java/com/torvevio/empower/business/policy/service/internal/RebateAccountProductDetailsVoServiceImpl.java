/*
 * Manages physical-goods rebate records for a rebate account through three paths: a two-step
 * creation guarded by a Redis marker and lock, a paged lookup that fills in product, specification
 * and unit names, and a tenant-scoped lookup by relevance code. preCreate must be called first,
 * and the prefix it returns has to come back in the VO passed to create. create consumes that
 * prefix, so the same prefix cannot create twice. findByConditions gets names from the product
 * specification service in one batch call rather than one call per record.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountProductDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountProductDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountProductDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountProductDetailsVo;
import com.torvevio.empower.business.product.service.ProductSpecificationVoService;
import com.torvevio.empower.business.product.vo.ProductSpecificationVo;
import com.torvevio.empower.business.product.vo.ProductUnitSpecificationAndPriceVo;
import com.torvevio.empower.business.product.vo.ProductUnitVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("_RebateAccountProductDetailsVoServiceImpl")
public class RebateAccountProductDetailsVoServiceImpl implements RebateAccountProductDetailsVoService {

	@Autowired
	private RebateAccountProductDetailsService rebateAccountProductDetailsService;
	@Autowired
	private RebateAccountProductDetailsRepository rebateAccountProductDetailsRepository;
	@Autowired
	private ProductSpecificationVoService productSpecificationVoService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;
	@Autowired
	private RedisMutexService redisMutexService;

	/**
	 * Namespace under which every pre-create marker is kept in Redis; preCreate writes entries
	 * here and create reads and expires them.
	 */
	private static final String REBATE_POLICY_PRODUCT_GEN_PREFIX = "REBATE_POLICY_PRODUCT_GEN_PREFIX";

	@Override
	public String preCreate() {
		// A random UUID serves as both the marker key and its value and is kept for seven days,
		// i.e. 604,800,000 ms, which is how long create has to use it.
		String prefix = UUID.randomUUID().toString();
		redisMutexService.setMCode(REBATE_POLICY_PRODUCT_GEN_PREFIX, prefix, prefix,
				TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));
		return prefix;
	}

	@Override
	public RebateAccountProductDetailsVo create(RebateAccountProductDetailsVo rebateAccountProductDetail) {
		Validate.notNull(rebateAccountProductDetail, "添加返利账户-实物返利时，添加的信息必须传入!!");

		String prefix = rebateAccountProductDetail.getPrefix();
		Validate.notBlank(prefix, "错误的返利账户-实物返利预添加标记，请检查!!");
		// This first check, made without the lock, rejects unknown or already used prefixes before
		// any locking is tried.
		Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_PRODUCT_GEN_PREFIX, prefix)),
				"没有发现返利账户-实物返利的预添加标记，可能是因为重复操作的原因!!");

		boolean isLock = false;
		try {
			// The prefix doubles as the lock name, so only requests for the same pre-create
			// contend; a request that cannot take the lock within 1 ms is rejected as a duplicate
			// rather than queued.
			isLock = redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1);
			if (isLock) {
				// The marker is checked again under the lock because another request may have used
				// it between the first check and the lock. It is then rewritten with a 1 ms
				// lifetime, which in effect removes it so any later create with this prefix fails.
				Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_PRODUCT_GEN_PREFIX, prefix)),
						"没有发现返利账户-实物返利的预添加标记，可能是因为重复操作的原因!!");
				redisMutexService.setMCode(REBATE_POLICY_PRODUCT_GEN_PREFIX, prefix, prefix, 1L);
			} else {
				throw new IllegalArgumentException("请不要重复进行返利账户-实物返利添加!!");
			}
		} finally {
			// Unlock only when tryLock succeeded, so a failed attempt never releases a lock held
			// by another request.
			if (isLock) {
				redisMutexService.unlock(prefix);
			}
		}

		RebateAccountProductDetails cRebateAccountProductDetails = nebulaToolkitService.copyObjectByWhiteList(
				rebateAccountProductDetail, RebateAccountProductDetails.class, LinkedHashSet.class, ArrayList.class);
		// The account is attached as a new object carrying only its id, so the link to the
		// existing rebate account is made by id alone.
		RebateAccount rebateAccount = new RebateAccount();
		rebateAccount.setId(rebateAccountProductDetail.getRebateAccountId());
		cRebateAccountProductDetails.setRebateAccount(rebateAccount);
		cRebateAccountProductDetails = this.rebateAccountProductDetailsService.create(cRebateAccountProductDetails);
		rebateAccountProductDetail.setId(cRebateAccountProductDetails.getId());
		return rebateAccountProductDetail;
	}

	@Override
	public Page<RebateAccountProductDetailsVo> findByConditions(Pageable pageable,
			RebateAccountProductDetailsDto conditions) {
		Pageable currentPageable = pageable;
		// A missing or blank account id returns null rather than an empty page, so callers must
		// handle null; a missing pageable falls back to the first page of 20.
		if (conditions == null || StringUtils.isBlank(conditions.getRebateAccountId())) {
			return null;
		}
		if (currentPageable == null) {
			currentPageable = PageRequest.of(0, 20);
		}

		Page<RebateAccountProductDetails> resutls =
				this.rebateAccountProductDetailsRepository.findByCondition(currentPageable, conditions);

		if (resutls == null || resutls.isEmpty()) {
			return null;
		}

		Collection<RebateAccountProductDetailsVo> rebateAccountProductDetails =
				this.nebulaToolkitService.copyCollectionByWhiteList(resutls, RebateAccountProductDetails.class,
						RebateAccountProductDetailsVo.class, LinkedHashSet.class, ArrayList.class);
		// The converted records are rewrapped with the pageable and the original total count, so
		// the paging data matches the repository query.
		Page<RebateAccountProductDetailsVo> currentResutls =
				new PageImpl<>(Lists.newArrayList(rebateAccountProductDetails), currentPageable, resutls.getTotalElements());
		// Grouping by specification code lets one batch lookup serve every record sharing a code;
		// for example three records on code A and one on B give two keys and a single call with
		// [A, B].
		Map<String, List<RebateAccountProductDetailsVo>> rebateAccountProductDetailMapping =
				currentResutls.stream().collect(Collectors.groupingBy(RebateAccountProductDetailsVo::getProductSpecificationCode));

		if (CollectionUtils.isEmpty(rebateAccountProductDetailMapping)) {
			return null;
		}

		List<String> specificationCodes = Lists.newArrayList(rebateAccountProductDetailMapping.keySet());
		List<ProductSpecificationVo> productSpecifications = this.productSpecificationVoService.findBySpecificationCodeList(specificationCodes);
		// If no code resolves to a specification, null is returned and the records already fetched
		// are discarded.
		if (CollectionUtils.isEmpty(productSpecifications)) {
			return null;
		}

		for (ProductSpecificationVo productSpecification : productSpecifications) { // 遍历商品规格,获取商品名称,商品规格名称,商品单位
			String productSpecificationCode = productSpecification.getProductSpecificationCode();
			List<RebateAccountProductDetailsVo> rebateAccountProductDetailItems =
					rebateAccountProductDetailMapping.get(productSpecificationCode);
			if (CollectionUtils.isEmpty(rebateAccountProductDetailItems)) {
				continue;
			}
			for (RebateAccountProductDetailsVo rebateAccountProductDetailItem : rebateAccountProductDetailItems) {
				rebateAccountProductDetailItem.setProductName(productSpecification.getProduct().getProductName());
				rebateAccountProductDetailItem.setProductSpecificationName(productSpecification.getProductSpecificationName());

				// 处理单位信息
				Set<ProductUnitSpecificationAndPriceVo> productUnitAndPrices =
						productSpecification.getProduct().getProductUnitSpecificationAndPrices();
				// This continue moves to the next record of the same specification and leaves the
				// unit name unset when the product has no unit entries.
				if (CollectionUtils.isEmpty(productUnitAndPrices)) {
					continue;
				}
				String unitCode = rebateAccountProductDetailItem.getUnitCode();
				// The unit name comes from the product unit whose code equals the record's unit
				// code; if several match, the last one iterated wins.
				for (ProductUnitSpecificationAndPriceVo productUnitAndPriceVo : productUnitAndPrices) {
					ProductUnitVo productUnit = productUnitAndPriceVo.getProductUnit();
					if (productUnit != null && StringUtils.equals(productUnit.getUnitCode(), unitCode)) {
						rebateAccountProductDetailItem.setUnitName(productUnit == null ? "" : productUnit.getUnitName());
					}
				}
			}
		}
		return currentResutls;
	}

	@Override
	public Set<RebateAccountProductDetailsVo> findByRelevanceCode(String relevanceCode) {
		Set<RebateAccountProductDetails> rebateAccountProductDetails =
				this.rebateAccountProductDetailsRepository.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
		// Records are filtered by the current tenant code from TenantUtils as well as by relevance
		// code, and the copied VOs are collected into a HashSet, which is why the result is cast
		// to Set.
		Set<RebateAccountProductDetailsVo> rebateAccountProductDetailsVos =
				(Set<RebateAccountProductDetailsVo>) this.nebulaToolkitService.copyCollectionByWhiteList(rebateAccountProductDetails,
						RebateAccountProductDetails.class, RebateAccountProductDetailsVo.class, HashSet.class, ArrayList.class, "");
		return rebateAccountProductDetailsVos;
	}
}
