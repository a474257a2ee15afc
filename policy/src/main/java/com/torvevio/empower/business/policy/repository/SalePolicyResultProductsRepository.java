/*
 * Looks up SalePolicyResultProducts rows through their parent SalePolicyResult, keeping only
 * results with state 1 in the given tenant. Every filter reads the joined result, so rows without
 * a parent never match even though the joins are left joins.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyResultProducts;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * SalePolicyResultProducts的持久层接口
 * 
 *
 */
@Repository("_SalePolicyResultProductsRepository")
public interface SalePolicyResultProductsRepository extends JpaRepository<SalePolicyResultProducts, String>,
		JpaSpecificationExecutor<SalePolicyResultProducts> {

	/**
	 * Matches result products for one product specification under one policy code, across all
	 * customers.
	 */
	@Query("SELECT sprp FROM SalePolicyResultProducts sprp "
			+ "left join sprp.salePolicyResult spr "
			+ "where spr.state = 1 and spr.tenantCode = :tenantCode "
			+ "and sprp.productSpecificationCode = :specificationProductCode "
			+ "and spr.salePolicyCode = :salePolicyCode")
	Set<SalePolicyResultProducts> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCode(
			@Param("tenantCode") String tenantCode,
			@Param("salePolicyCode") String salePolicyCode,
			@Param("specificationProductCode") String specificationProductCode);

	/**
	 * Same as the previous lookup, narrowed to a single customer code on the parent result.
	 */
	@Query("SELECT sprp FROM SalePolicyResultProducts sprp "
			+ "left join sprp.salePolicyResult spr "
			+ "where spr.state = 1 and spr.tenantCode = :tenantCode "
			+ "and sprp.productSpecificationCode = :specificationProductCode "
			+ "and spr.salePolicyCode = :salePolicyCode "
			+ "and spr.customerCode = :customerCode")
	Set<SalePolicyResultProducts> findByTenantCodeAndSalePolicyCodeAndSpecificationProductCodeAndCustomerCode(
			@Param("tenantCode") String tenantCode,
			@Param("salePolicyCode") String salePolicyCode,
			@Param("specificationProductCode") String specificationProductCode,
			@Param("customerCode") String customerCode);
	
	/**
	 * Selects by the parent result's relevance code and keeps only products whose lastFlag is 1.
	 * Distinct removes repeated rows.
	 */
	@Query("SELECT distinct sprp FROM SalePolicyResultProducts sprp "
			+ "left join sprp.salePolicyResult spr "
			+ "where spr.state = 1 and spr.tenantCode = :tenantCode "
			+ "and spr.relevanceCode = :relevanceCode "
			+ "and sprp.lastFlag = 1")
	Set<SalePolicyResultProducts> findByRelevanceCode(
			@Param("relevanceCode") String relevanceCode,
			@Param("tenantCode") String tenantCode);

}
