package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyResultGift;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * SalePolicyResultGift的持久层接口
 * 
 *
 */
@Repository("_SalePolicyResultGiftRepository")
public interface SalePolicyResultGiftRepository extends JpaRepository<SalePolicyResultGift, String>, JpaSpecificationExecutor<SalePolicyResultGift> {

}
