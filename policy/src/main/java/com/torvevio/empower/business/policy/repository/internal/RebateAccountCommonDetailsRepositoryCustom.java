/*
 * Declares the paged lookup of the RebateAccountCommonDetails that belong to one rebate account,
 * implemented by RebateAccountCommonDetailsRepositoryImpl.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.entity.RebateAccountCommonDetails;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * RebateAccountCommonDetails的自定义持久层接口
 *
 */
public interface RebateAccountCommonDetailsRepositoryCustom {

    Page<RebateAccountCommonDetails> findByCondition(Pageable pageable, String rebateAccountId);
}
