/*
 * Stores the customers assigned to a rebate policy. Rows can be loaded per policy or per row with
 * the policy fetched in the same select, and all rows of one policy can be removed with a single
 * bulk statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.RebatePolicyCustomers;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 返利政策对应的客户信息的DAO
 * 
 */
@Repository("_RebatePolicyCustomersRepository")
public interface RebatePolicyCustomersRepository extends JpaRepository<RebatePolicyCustomers, String>, JpaSpecificationExecutor<RebatePolicyCustomers> {

	/**
	 * The fetch join loads each row's policy in the same select. Because the where clause filters
	 * on the joined alias, rows without a policy never match, so the left join behaves as an inner
	 * one. An unknown policy id gives an empty set.
	 */
	@Query ("select distinct rebatePolicyCustomers from RebatePolicyCustomers rebatePolicyCustomers " +
			" left join fetch rebatePolicyCustomers.rebatePolicy rebatePolicyCustomers_rebatePolicy " +
			" where rebatePolicyCustomers_rebatePolicy.id = :id")
	/**
	 * 根据返利政策ID的rebatePolicy进行关联查询
	 * @param id            所属返利政策ID
	 * @return              返利政策对应的客户详细信息
	 */
	Set<RebatePolicyCustomers> findDetailsByRebatePolicy(
			@Param("id") String id
	);


	/**
	 * Same fetch as the per-policy lookup but keyed on the row's own id. It returns null when no
	 * row has that id.
	 */
	@Query ("select distinct rebatePolicyCustomers from RebatePolicyCustomers rebatePolicyCustomers " +
			" left join fetch rebatePolicyCustomers.rebatePolicy rebatePolicyCustomers_rebatePolicy " +
			" where rebatePolicyCustomers.id=:id ")
	/**
	 * 查询返利政策对应的客户详细信息
	 * @param id id信息
	 * @return 返利政策对应的客户详细信息
	 */
	RebatePolicyCustomers findDetailsById(@Param("id") String id);
	
	/**
	 * Bulk JPQL delete: it runs no entity lifecycle callbacks or cascades, leaves
	 * RebatePolicyCustomers instances already loaded in the persistence context as they are, and
	 * needs an active transaction.
	 */
	@Modifying
	@Query("delete from RebatePolicyCustomers rpc where rpc.rebatePolicy.id = :id ")
	/**
	 * 根据返利政策ID来删除对应的所有的关联客户
	 * @param id
	 */
	void deleteByRebatePolicy(
			@Param("id") String id
			);
}
