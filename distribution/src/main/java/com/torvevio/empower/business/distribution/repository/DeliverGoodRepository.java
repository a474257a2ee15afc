/*
 * Spring Data JPA repository for DeliverGood rows, adding JPQL lookups by id, delivery code,
 * relevance code and order code, plus a scheduling query. Every lookup except the one by id is
 * limited to a single tenantCode.
 */
package com.torvevio.empower.business.distribution.repository;

import com.torvevio.empower.business.distribution.entity.DeliverGood;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_DeliverGoodRepository")
public interface DeliverGoodRepository
		extends
			JpaRepository<DeliverGood, String>,
			JpaSpecificationExecutor<DeliverGood> {

	@Query("select distinct deliverGood from DeliverGood deliverGood  where deliverGood.id=:id ")
	public DeliverGood findDetailsById(@Param(value = "id") String id);

	/**
	 * Matches any code in the list within one tenant, returning one entity per matching row.
	 */
	@Query("select distinct deliverGood from DeliverGood deliverGood  where deliverGood.deliverGoodCode in :deliverGoodCodes and deliverGood.tenantCode = :tenantCode ")
	public List<DeliverGood> findByDeliverGoodCodesAndTenantCode(@Param(value = "deliverGoodCodes") List<String> deliverGoodCodes,@Param(value = "tenantCode") String tenantCode);

	/**
	 * Single-result query: it returns null when nothing matches, and Spring Data throws when more
	 * than one good in the tenant shares the code.
	 */
	@Query("select distinct deliverGood from DeliverGood deliverGood  where deliverGood.deliverGoodCode = :deliverGoodCode and deliverGood.tenantCode = :tenantCode ")
	public DeliverGood findByDeliverGoodCodeAndTenantCode(@Param(value = "deliverGoodCode")String deliverGoodCode,@Param(value = "tenantCode")String tenantCode);

	/**
	 * Follows the same single-result rule as the code lookup, here keyed on relevanceCode.
	 */
	@Query("select distinct deliverGood from DeliverGood deliverGood  where deliverGood.relevanceCode = :relevanceCode and deliverGood.tenantCode = :tenantCode ")
	public DeliverGood findByRelevanceCodeAndTenantCode(@Param(value = "relevanceCode")String relevanceCode,@Param(value = "tenantCode")String tenantCode);

	@Query("select distinct deliverGood from DeliverGood deliverGood  where deliverGood.orderCode = :orderCode and deliverGood.tenantCode = :tenantCode ")
	public List<DeliverGood> findByOrderCodeAndTenantCode(@Param(value = "orderCode")String orderCode,@Param(value = "tenantCode")String tenantCode);

	/**
	 * Selects goods of the given customers whose planned delivery time is at or before taskTime,
	 * with plan false and deliverStatus 1, earliest planned time first. Unlike the other lookups,
	 * it has no distinct.
	 */
	@Query("select deliverGood from DeliverGood deliverGood  where deliverGood.customerCode in :customerCodes and deliverGood.planDeliverTime<=:taskTime and deliverGood.plan = false and deliverGood.deliverStatus = 1 and deliverGood.tenantCode = :tenantCode order by deliverGood.planDeliverTime asc")
	public List<DeliverGood> findByCustomerCodesAndDeliverTimeAndTenantCode(@Param(value = "customerCodes") List<String> customerCodes,@Param(value = "taskTime")Date taskTime,@Param(value = "tenantCode")String tenantCode);
}
