/*
 * Reads rebate accounts through Spring Data, either by primary key with an explicit JPQL query or
 * by tenant and customer code with a query derived from the method name. The derived query returns
 * null when nothing matches and throws IncorrectResultSizeDataAccessException when more than one
 * account matches.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.repository.internal.RebateAccountRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 返利信息的DAO
 * 
 */
@Repository("_RebateAccountRepository")
public interface RebateAccountRepository extends RebateAccountRepositoryCustom, JpaRepository<RebateAccount, String>, JpaSpecificationExecutor<RebateAccount> {

	/**
	 * Plain lookup by id, where distinct changes nothing because there are no joins. It returns
	 * null when no account has the id.
	 */
	@Query ("select distinct rebateAccount from RebateAccount rebateAccount " +
			" where rebateAccount.id=:id ")
	/**
	 * 查询返利信息详细信息
	 * @param id id信息
	 * @return 返利信息详细信息
	 */
	RebateAccount findDetailsById(@Param("id") String id);
	
	/**
	 * 根据渠道商账号编号与租户编号来查询对应的返利账号
	 * @param tenantCode
	 * @param customerCode
	 * @return
	 */
	RebateAccount findByTenantCodeAndCustomerCode(String tenantCode , String customerCode);
}
