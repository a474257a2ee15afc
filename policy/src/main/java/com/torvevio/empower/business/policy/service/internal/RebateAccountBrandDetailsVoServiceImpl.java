/*
 * Issues one-time creation markers for brand-amount detail records, creates records against them,
 * and reads detail records back as view objects with brand names attached. A caller must first
 * call preCreate to get a random prefix, then pass that prefix on the object given to create.
 * Create checks the marker, locks on the prefix, checks the marker again and overwrites it before
 * saving the record. The paged query converts stored entities to view objects and fills in brand
 * names from the product brand service.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountBrandDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountBrandDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountBrandDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountBrandDetailsVo;
import com.torvevio.empower.business.product.entity.ProductBrand;
import com.torvevio.empower.business.product.service.ProductBrandService;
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

/**
 * 返利账户-品牌金额明细VO服务
 * 
 */
@Service("RebateAccountBrandDetailsVoServiceImpl")
public class RebateAccountBrandDetailsVoServiceImpl implements RebateAccountBrandDetailsVoService {

	@Autowired
	private RebateAccountBrandDetailsService rebateAccountBrandDetailsService;
	@Autowired
	private RebateAccountBrandDetailsRepository rebateAccountBrandDetailsRepository;
	@Autowired
	private ProductBrandService productBrandService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	@Autowired
	private RedisMutexService redisMutexService;
	/**
	 * Namespace under which every pre-create marker is stored, with the prefix itself as the key.
	 */
	private static final String REBATE_POLICY_BRAND_GEN_PREFIX = "REBATE_POLICY_BRAND_GEN_PREFIX";

	@Override
	public String preCreate() {
		// Each call yields a fresh UUID, so markers from different callers never share a key.
		String prefix = UUID.randomUUID().toString();
		// The last argument is 604,800,000, which is seven days expressed in milliseconds.
		redisMutexService.setMCode(REBATE_POLICY_BRAND_GEN_PREFIX, prefix, prefix,
				TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS));
		return prefix;
	}

	@Override
	public RebateAccountBrandDetailsVo create(RebateAccountBrandDetailsVo rebateAccountCommonDetail) {
		Validate.notNull(rebateAccountCommonDetail, "添加返利账户-通用明细时，添加的信息必须传入!!");
		String prefix = rebateAccountCommonDetail.getPrefix();
		Validate.notBlank(prefix, "错误的返利账户-品牌资金预添加标记，请检查!!");
		// Early check made before locking, so a request with no marker fails without contending
		// for the lock.
		Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_BRAND_GEN_PREFIX, prefix)),
				"没有发现返利账户-品牌资金的预添加标记，可能是因为重复操作的原因!!");

		boolean isLock = false;
		try {
			// isLock is set only when the lock is obtained, so the finally block never releases a
			// lock this call does not hold.
			if (!(isLock = redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1))) {
				throw new IllegalArgumentException("请不要重复进行返利政策添加!!");
			}
			// Rechecked under the lock because another call may have overwritten the marker
			// between the first check and the lock.
			Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_BRAND_GEN_PREFIX, prefix)),
					"没有发现返利账户-品牌资金的预添加标记，可能是因为重复操作的原因!!");
			// The marker is overwritten with a last argument of 1 instead of seven days, the step
			// the duplicate-operation messages above refer to.
			redisMutexService.setMCode(REBATE_POLICY_BRAND_GEN_PREFIX, prefix, prefix, 1);
		} finally {
			if (isLock) {
				redisMutexService.unlock(prefix);
			}
		}

		// The record is built only after the marker step succeeds, so a rejected request saves
		// nothing.
		RebateAccountBrandDetails rebateAccountBrandDetail = nebulaToolkitService.copyObjectByWhiteList(
				rebateAccountCommonDetail, RebateAccountBrandDetails.class, LinkedHashSet.class, ArrayList.class);
		// A stub account carrying only the id links the new record to its account.
		RebateAccount rebateAccount = new RebateAccount();
		rebateAccount.setId(rebateAccountCommonDetail.getRebateAccountId());

		rebateAccountBrandDetail.setRebateAccount(rebateAccount);
		rebateAccountBrandDetail = rebateAccountBrandDetailsService.create(rebateAccountBrandDetail);
		// The generated id is written onto the caller's object, which is then returned in place of
		// the saved entity.
		rebateAccountCommonDetail.setId(rebateAccountBrandDetail.getId());
		return rebateAccountCommonDetail;
	}

	@Override
	public Page<RebateAccountBrandDetailsVo> findByConditions(Pageable pageable,
			RebateAccountBrandDetailsDto conditions) {
		// Returns null rather than an empty page when no account id is given, so callers must
		// check for null.
		if (conditions == null || StringUtils.isBlank(conditions.getRebateAccountId())) {
			return null;
		}
		Pageable actualPageable = pageable;
		if (actualPageable == null) {
			// With no paging given, the first 20 records are returned.
			actualPageable = PageRequest.of(0, 20);
		}

		Page<RebateAccountBrandDetails> resutls = rebateAccountBrandDetailsRepository
				.findByCondition(actualPageable, conditions);
		if (resutls == null || resutls.isEmpty()) {
			// An empty result also gives null, not an empty page.
			return null;
		}

		Collection<RebateAccountBrandDetailsVo> rebateAccountBrandDetails = this.nebulaToolkitService
				.copyCollectionByWhiteList(resutls, RebateAccountBrandDetails.class, RebateAccountBrandDetailsVo.class,
						LinkedHashSet.class, ArrayList.class);

		List<String> codeList = rebateAccountBrandDetails.stream().map(RebateAccountBrandDetailsVo::getBrandCode)
				.distinct().collect(Collectors.toList());
		List<ProductBrand> productBrands = this.productBrandService.findByCodeList(codeList);
		if (!CollectionUtils.isEmpty(productBrands)) {
			// toMap throws IllegalStateException if the brand service returns two brands with the
			// same code; records with no matching brand keep a null name.
			Map<String, String> productBrandMapping = productBrands.stream()
					.collect(Collectors.toMap(ProductBrand::getBrandCode, ProductBrand::getBrandName));
			rebateAccountBrandDetails
					.forEach(item -> item.setBrandName(productBrandMapping.get(item.getBrandCode())));
		}

		// The total comes from the repository page, so it counts all matches, not just the 20 or
		// fewer shown.
		return new PageImpl<RebateAccountBrandDetailsVo>(
				Lists.newArrayList(rebateAccountBrandDetails), actualPageable, resutls.getTotalElements());
	}

	@Override
	public Set<RebateAccountBrandDetailsVo> findByRelevanceCode(String relevanceCode) {
		// Results are limited to the current tenant.
		Set<RebateAccountBrandDetails> rebateAccountBrandDetails = rebateAccountBrandDetailsRepository
				.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
		// The cast depends on HashSet being passed as the collection type.
		Set<RebateAccountBrandDetailsVo> rebateAccountBrandDetailsVos = (Set<RebateAccountBrandDetailsVo>) this.nebulaToolkitService
				.copyCollectionByWhiteList(rebateAccountBrandDetails, RebateAccountBrandDetails.class,
						RebateAccountBrandDetailsVo.class, HashSet.class, ArrayList.class, "");
		return rebateAccountBrandDetailsVos;
	}
}
