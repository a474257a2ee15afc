/*
 * Declares the paged, condition-filtered lookup of RebateAccountBrandDetails, which
 * RebateAccountBrandDetailsRepositoryImpl implements.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountBrandDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccountBrandDetails;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * RebateAccountBrandDetails的自定义持久层接口
 *
 */
public interface RebateAccountBrandDetailsRepositoryCustom {

    /**
     * Null conditions, or conditions whose fields are all blank or null, add no filter, so the
     * pages cover all rows.
     */
    Page<RebateAccountBrandDetails> findByCondition(Pageable pageable, RebateAccountBrandDetailsDto conditions);
}
