/*
 * Stores the products assigned to a rebate policy. Rows can be loaded per policy or per row with
 * the owning policy fetched in the same select, and all rows of one policy can be cleared with one
 * bulk statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebatePolicyProducts;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 返利政策分配产品信息的DAO
 * 
 */
@Repository("_RebatePolicyProductsRepository")
public interface RebatePolicyProductsRepository extends JpaRepository<RebatePolicyProducts, String>, JpaSpecificationExecutor<RebatePolicyProducts> {

	/**
	 * Filtering on the fetched policy alias means rows with no policy are dropped even though the
	 * join is a left join. The distinct keeps each product row once in the returned set, which is
	 * empty for an unknown id.
	 */
	@Query ("select distinct rebatePolicyProducts from RebatePolicyProducts rebatePolicyProducts " +
			" left join fetch rebatePolicyProducts.rebatePolicy rebatePolicyProducts_rebatePolicy " +
			" where rebatePolicyProducts_rebatePolicy.id = :id")
	/**
	 * 根据返利政策ID的rebatePolicy进行关联查询
	 * @param id            所属返利政策ID
	 * @return              返利政策分配产品详细信息
	 */
	Set<RebatePolicyProducts> findDetailsByRebatePolicy(
			@Param("id") String id
	);


	/**
	 * Single-row variant keyed on the product row's own id, with its policy loaded in the same
	 * select. It returns null when absent.
	 */
	@Query ("select distinct rebatePolicyProducts from RebatePolicyProducts rebatePolicyProducts " +
			" left join fetch rebatePolicyProducts.rebatePolicy rebatePolicyProducts_rebatePolicy " +
			" where rebatePolicyProducts.id=:id ")
	/**
	 * 查询返利政策分配产品详细信息
	 * @param id id信息
	 * @return 返利政策分配产品详细信息
	 */
	RebatePolicyProducts findDetailsById(@Param("id") String id);

	
	/**
	 * The parameter is the policy's id, not an entity. As a bulk JPQL delete, it skips callbacks
	 * and cascades, leaves loaded entities unchanged and requires a transaction.
	 */
	@Modifying
	@Query("delete from RebatePolicyProducts rpp where rpp.rebatePolicy.id = :rebatePolicy ")
	/**
	 * 根据返利政策来删除指定的所有关联产品情况
	 * @param rebatePolicy
	 */
	void deleteByRebatePolicy(
			@Param("rebatePolicy") String rebatePolicy
			);


}
