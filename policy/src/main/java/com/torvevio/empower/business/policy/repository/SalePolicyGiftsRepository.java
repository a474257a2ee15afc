/*
 * Stores the gift items of a sale policy. Gifts can be loaded per policy or per row with the
 * policy fetched along, and a policy's gifts can be cleared in one bulk statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyGifts;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 促销政策赠品信息DAO
 * 
 */
@Repository("_SalePolicyGiftsRepository")
public interface SalePolicyGiftsRepository extends JpaRepository<SalePolicyGifts, String>, JpaSpecificationExecutor<SalePolicyGifts> {

	/**
	 * The where clause on the fetched alias excludes gifts without a policy, so the left join acts
	 * as an inner one. Distinct keeps each gift once, and an unknown id gives an empty set.
	 */
	@Query ("select distinct salePolicyGifts from SalePolicyGifts salePolicyGifts " +
			" left join fetch salePolicyGifts.salePolicy salePolicyGifts_salePolicy " +
			" where salePolicyGifts_salePolicy.id = :id")
	/**
	 * 根据促销政策ID的salePolicy进行关联查询
	 * @param id            所属促销政策ID
	 * @return              促销政策赠品信息详细信息
	 */
	Set<SalePolicyGifts> findDetailsBySalePolicy(
			@Param("id") String id
	);


	/**
	 * Same fetch keyed on the gift row's own id. It returns null when absent.
	 */
	@Query ("select distinct salePolicyGifts from SalePolicyGifts salePolicyGifts " +
			" left join fetch salePolicyGifts.salePolicy salePolicyGifts_salePolicy " +
			" where salePolicyGifts.id=:id ")
	/**
	 * 查询促销政策赠品信息详细信息
	 * @param id id信息
	 * @return 促销政策赠品信息详细信息
	 */
	SalePolicyGifts findDetailsById(@Param("id") String id);
	
	
	/**
	 * Bulk JPQL delete of all gift rows for the policy id. It bypasses callbacks, cascades and the
	 * persistence context and requires a transaction.
	 */
	@Modifying
	@Query("delete from SalePolicyGifts spg where spg.salePolicy.id = :salePolicy")
	/**
	 * 删除指定的促销活动的所有的赠品信息
	 * @param salePolicy
	 */
	void deleteBySalePolicy(
			@Param("salePolicy")
			String salePolicy
			);   
}
