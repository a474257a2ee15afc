/*
 * Declares the paged, condition-filtered lookup of RebateAccount, which
 * RebateAccountRepositoryImpl implements.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountDto;
import com.torvevio.empower.business.policy.entity.RebateAccount;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * RebateAccount的自定义持久层接口
 *
 */
public interface RebateAccountRepositoryCustom {

    /**
     * Null conditions give all accounts, page by page.
     */
    Page<RebateAccount> findByCondition(Pageable pageable, RebateAccountDto conditions);
}
