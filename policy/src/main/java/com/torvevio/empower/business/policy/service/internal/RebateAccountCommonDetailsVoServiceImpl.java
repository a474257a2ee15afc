/*
 * Value-object front end for the general fund details, with a two-step create. preCreate hands out
 * a random token kept in Redis, and create accepts one submit per token by locking on it and then
 * cutting its lifetime. It copies the value object into an entity, writes it through the entity
 * service and copies the new ID back. The read methods copy repository entities into value objects
 * through the toolkit's white-list copy.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;
import com.torvevio.empower.business.policy.repository.RebateAccountCommonDetailsRepository;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsVoService;
import com.torvevio.empower.business.policy.vo.RebateAccountCommonDetailsVo;
import com.torvevio.platform.common.service.NebulaToolkitService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 返利账户-通用账户明细 Vo服务实现
 * 
 */
@Service("RebateAccountCommonDetailsVoServiceImpl")
public class RebateAccountCommonDetailsVoServiceImpl implements RebateAccountCommonDetailsVoService {

	@Autowired
	private RebateAccountCommonDetailsService rebateAccountCommonDetailsService;
	@Autowired
	private RebateAccountCommonDetailsRepository rebateAccountCommonDetailsRepository;
	@Autowired
	private RedisMutexService redisMutexService;
	@Autowired
	private NebulaToolkitService nebulaToolkitService;

	/**
	 * Group key under which every preCreate token is stored in Redis.
	 */
	private static final String REBATE_POLICY_COMMON_GEN_PREFIX = "REBATE_POLICY_COMMON_GEN_PREFIX";

	/**
	 * Returns a new UUID token stored for seven days, given in milliseconds. The caller must send
	 * it back as the prefix in create.
	 */
	@Override
	public String preCreate() {
		String prefix = UUID.randomUUID().toString();
		redisMutexService.setMCode(REBATE_POLICY_COMMON_GEN_PREFIX, prefix, prefix, TimeUnit.MILLISECONDS.convert(7,
				TimeUnit.DAYS));
		return prefix;
	}

	/**
	 * Accepts a value object whose prefix was issued by preCreate, and only the first submit with
	 * a given prefix gets through. The account is passed by ID only; the entity service loads and
	 * checks it.
	 */
	@Override
	public RebateAccountCommonDetailsVo create(RebateAccountCommonDetailsVo rebateAccountCommonDetail) {
		Validate.notNull(rebateAccountCommonDetail, "添加返利账户-通用明细时，添加的信息必须传入!!");
		String prefix = rebateAccountCommonDetail.getPrefix();
		Validate.notBlank(prefix, "错误的返利账户-通用账户预添加标记，请检查!!");

		Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_COMMON_GEN_PREFIX, prefix)),
				"没有发现返利账户-通用账户的预添加标记，可能是因为重复操作的原因!!");

		boolean isLock = false;
		try {
			// Uses the prefix as the lock name, so two concurrent submits of the same token cannot
			// both go past this point.
			if (!(isLock = redisMutexService.tryLock(prefix, TimeUnit.MILLISECONDS, 1))) {
				throw new IllegalArgumentException("请不要重复进行返利政策添加!!");
			}
			// The token is checked again under the lock, because a submit that held the lock
			// earlier may already have consumed it.
			Validate.isTrue(StringUtils.isNotBlank(redisMutexService.getMCode(REBATE_POLICY_COMMON_GEN_PREFIX, prefix)),
					"没有发现返利账户-通用账户的预添加标记，可能是因为重复操作的原因!!");

			// Stores the token again with a lifetime of 1, where preCreate used seven days in
			// milliseconds. It lapses at once, so later submits fail the checks above. This
			// happens before the insert, so a failed insert still uses up the token.
			redisMutexService.setMCode(REBATE_POLICY_COMMON_GEN_PREFIX, prefix, prefix, 1l);

			RebateAccountCommonDetails cRebateAccountCommonDetail = nebulaToolkitService
					.copyObjectByWhiteList(rebateAccountCommonDetail, RebateAccountCommonDetails.class, LinkedHashSet.class,
							ArrayList.class);
			// A shell holding only the ID; createForm reads the stored account from it.
			RebateAccount rebateAccount = new RebateAccount();
			rebateAccount.setId(rebateAccountCommonDetail.getRebateAccountId());
			cRebateAccountCommonDetail.setRebateAccount(rebateAccount);
			cRebateAccountCommonDetail = rebateAccountCommonDetailsService.create(cRebateAccountCommonDetail);
			rebateAccountCommonDetail.setId(cRebateAccountCommonDetail.getId());

			return rebateAccountCommonDetail;
		} finally {
			if (isLock) {
				redisMutexService.unlock(prefix);
			}
		}
	}

	/**
	 * Pages the details of one account, defaulting to page 0 with 20 rows. It returns null rather
	 * than an empty page when the account ID is blank or nothing matches.
	 */
	@Override
	public Page<RebateAccountCommonDetailsVo> findByConditions(Pageable pageable, String rebateAccountId) {
		if (StringUtils.isBlank(rebateAccountId)) {
			return null;
		}
		if (pageable == null) {
			pageable = PageRequest.of(0, 20);
		}
		Page<RebateAccountCommonDetails> resutls = rebateAccountCommonDetailsRepository.findByCondition(pageable,
				rebateAccountId);
		if (resutls != null && !resutls.isEmpty()) {
			Collection<RebateAccountCommonDetailsVo> rebateAccountCommonDetails = nebulaToolkitService
					.copyCollectionByWhiteList(resutls, RebateAccountCommonDetails.class,
							RebateAccountCommonDetailsVo.class, LinkedHashSet.class, ArrayList.class);
			return new PageImpl<RebateAccountCommonDetailsVo>(Lists.newArrayList(rebateAccountCommonDetails), pageable,
					resutls.getTotalElements());
		}
		return null;
	}

	/**
	 * Copies the current tenant's rows for the document code into value objects. The cast to Set
	 * holds because HashSet is passed as the target collection type.
	 */
	@Override
	public Set<RebateAccountCommonDetailsVo> findByRelevanceCode(String relevanceCode) {
		Set<RebateAccountCommonDetails> rebateAccountCommonDetails = rebateAccountCommonDetailsRepository
				.findByRelevanceCode(relevanceCode, TenantUtils.getTenantCode());
		Set<RebateAccountCommonDetailsVo> rebateAccountCommonDetailsVos = (Set<RebateAccountCommonDetailsVo>) nebulaToolkitService
				.copyCollectionByWhiteList(rebateAccountCommonDetails, RebateAccountCommonDetails.class,
						RebateAccountCommonDetailsVo.class, HashSet.class, ArrayList.class, "");
		return rebateAccountCommonDetailsVos;
	}

}
