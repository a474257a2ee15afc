/*
 * Declares the paged, condition-filtered lookup of RebateAccountProductDetails, which
 * RebateAccountProductDetailsRepositoryImpl implements.
 */
package com.torvevio.empower.business.policy.repository.internal;

import com.torvevio.empower.business.policy.dto.RebateAccountProductDetailsDto;
import com.torvevio.empower.business.policy.entity.RebateAccountProductDetails;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * RebateAccountProductDetails的自定义持久层接口
 *
 */
public interface RebateAccountProductDetailsRepositoryCustom {

    /**
     * Null conditions, or conditions whose fields are all blank or null, give all rows page by
     * page.
     */
    Page<RebateAccountProductDetails> findByCondition(Pageable pageable, RebateAccountProductDetailsDto conditions);
}
