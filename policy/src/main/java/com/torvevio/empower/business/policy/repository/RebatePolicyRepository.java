/*
 * Reads the rebate policies of one tenant. A policy can be found by its code, with or without its
 * product and customer collections fetched in the same select, or the tenant's effective policies
 * that are still running at a given time can be read as a set. A custom fragment adds further
 * methods.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebatePolicy;
import com.torvevio.empower.business.policy.repository.internal.RebatePolicyRepositoryCustom;

import java.util.Date;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 返利政策DAO
 * 
 */
@Repository("_RebatePolicyRepository")
public interface RebatePolicyRepository extends RebatePolicyRepositoryCustom, JpaRepository<RebatePolicy, String>, JpaSpecificationExecutor<RebatePolicy> {

	/**
	 * Fetch-joins both collections, so the SQL returns one row per product and customer pair, and
	 * distinct folds them back into one policy. Example: 3 products and 2 customers give 6 rows
	 * and one result. A policy with neither collection still comes back because both joins are
	 * left joins.
	 */
	@Query ("select distinct rp from RebatePolicy rp " +
			" left join fetch rp.products rpp " +
			" left join fetch rp.customers rpc " +
			"  where rp.rebatePolicyCode=:rebatePolicyCode AND rp.tenantCode = :tenantCode ")
	/**
	 * 查询返利政策详细信息
	 * @param rebatePolicyCode 返利政策编号信息
	 * @param tenantCode 当前租户信息
	 * @return 返利政策详细信息
	 */
	RebatePolicy findByDetailsRebatePolicyCode(@Param("rebatePolicyCode") String rebatePolicyCode, @Param("tenantCode") String tenantCode);
	
	/**
	 * Same filter as findByRebatePolicyCodeAndTenantCode, without fetch joins. It returns null
	 * when no policy of the tenant has the code.
	 */
	@Query (" from RebatePolicy f where f.rebatePolicyCode = :rebatePolicyCode AND f.tenantCode = :tenantCode")
	/**
	 * 根据返利政策编号查询返利政策详细信息
	 * @param rebatePolicyCode 返利政策编号信息
	 * @param tenantCode 租户编号:
	 * @return 返利政策详细信息
	 */
	RebatePolicy findByRebatePolicyCode(@Param("rebatePolicyCode") String rebatePolicyCode, @Param("tenantCode") String tenantCode);
		
	/**
	 * Only validEndTime is compared, and strictly, so a policy ending exactly at startTime is
	 * excluded. The effective flag must also be true.
	 */
	@Query (" from RebatePolicy rp " +
			" where rp.tenantCode = :tenantCode and rp.effective = true and rp.validEndTime > :startTime ")
	/**
	 * 查询当前租户下生效且未过期的返利政策
	 * @param tenantCode 租户编号
	 * @param startTime 验证时间：也就是当前时间
	 * @return 生效的返利政策
	 */
	Set<RebatePolicy> findByValidTimeAndPolicyEffective(@Param("tenantCode") String tenantCode, @Param("startTime") Date startTime);
	
	/**
	 * The query text matches findByRebatePolicyCode, and neither of them fetches the product or
	 * customer collections in the select.
	 */
	@Query (" from RebatePolicy f where f.rebatePolicyCode = :rebatePolicyCode and f.tenantCode = :tenantCode ")
	/**
	 * 根据返利政策编号查询返利政策详细信息	
	 * 这个方法无论如何其中包含一张表的所有信息，因此在使用此接口时
	 * 必须要考虑此接口内部清洗代码
	 * @param rebatePolicyCode 返利政策编号信息
	 * @param tenantCode 租户编号:
	 * @return 返利政策详细信息
	 */
	RebatePolicy findByRebatePolicyCodeAndTenantCode(@Param("rebatePolicyCode") String rebatePolicyCode, @Param("tenantCode") String tenantCode);
}
