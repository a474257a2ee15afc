/*
 * Spring Data JPA repository for sale policy result rows, where every query is filtered by tenant
 * code. Two native updates change rows by relevance code, and one of them sets state to 0. Three
 * JPQL aggregates (a count and two sums) see only rows for one policy whose state is 1, so
 * disabled rows drop out of all of them. The sums return null when no row matches. In the cost
 * sum, a row whose discount or gift value is null adds null, which SUM skips. The updates run as
 * modifying queries, so callers must run them inside a transaction.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyResult;

import java.math.BigDecimal;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * SalePolicyResult的持久层接口
 * 
 *
 */
@Repository("_SalePolicyResultRepository")
public interface SalePolicyResultRepository extends JpaRepository<SalePolicyResult, String>,
		JpaSpecificationExecutor<SalePolicyResult> {


	/**
	 * Moves every row of this tenant from the source relevance code to the target code, whatever
	 * its state, and leaves state unchanged. For example, rows with code A under tenant T become
	 * B, while rows with code A under other tenants keep A. The update is native and goes straight
	 * to the table, so entities already loaded in the persistence context still show the old code.
	 */
	@Modifying
	@Query(value = "update sale_policy_result set relevance_code = :targetRelevanceCode where relevance_code = :sourceRelevanceCode and tenant_code = :tenantCode",
			nativeQuery = true)
    void updateRelevanceCode(
		@Param("sourceRelevanceCode") String sourceRelevanceCode, 
		@Param("targetRelevanceCode")String targetRelevanceCode,
		@Param("tenantCode") String tenantCode);
	

	/**
	 * Results are set to state 0, not deleted. They then drop out of every state = 1 count and sum
	 * in this interface.
	 */
	@Modifying
	@Query(value = "update sale_policy_result set state = 0 where relevance_code = :relevanceCode and tenant_code = :tenantCode ",
			nativeQuery = true)
    void disableByRelevanceCode(
		@Param("relevanceCode") String relevanceCode,
		@Param("tenantCode") String tenantCode);


	/**
	 * 查找指定政策下 所有优惠结果的数量
	 * @param tenantCode
	 * @param salePolicyCode
	 * @return
	 */
	@Query("select count(*) from SalePolicyResult sp where sp.tenantCode = :tenantCode and sp.salePolicyCode = :salePolicyCode AND sp.state = 1 ")
	long countByTenantCodeAndSalePolicyCode(@Param("tenantCode") String tenantCode,
			@Param("salePolicyCode") String salePolicyCode);

	/**
	 * 查找指定政策下 所有商品成交金额（未减优惠金额和赠品价值）
	 * @param tenantCode
	 * @param salePolicyCode
	 * @return
	 */
	@Query("select sum(sp.subtotalProductAmount) from SalePolicyResult sp where sp.tenantCode = :tenantCode and sp.salePolicyCode = :salePolicyCode AND sp.state = 1 ")
	BigDecimal sumProductAmountByTenantCodeAndSalePolicyCode(@Param("tenantCode") String tenantCode,
			@Param("salePolicyCode") String salePolicyCode);

	/**
	 * 查找指定政策下 所有优惠金额和赠品价值之和
	 * @param tenantCode
	 * @param salePolicyCode
	 * @return
	 */
	@Query("select sum(sp.subtotalDiscountAmount + sp.giftValue) from SalePolicyResult sp where sp.tenantCode = :tenantCode and sp.salePolicyCode = :salePolicyCode AND sp.state = 1 ")
	BigDecimal sumCostByTenantCodeAndSalePolicyCode(@Param("tenantCode") String tenantCode,
			@Param("salePolicyCode") String salePolicyCode);
}
