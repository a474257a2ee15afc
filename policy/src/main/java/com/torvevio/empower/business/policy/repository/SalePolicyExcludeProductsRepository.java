/*
 * Holds the products a sale policy excludes and clears them per policy in one bulk statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyExcludeProducts;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 存储了指定满额打折或者满额返利所需要排除的产品情的DAO
 * 
 */
@Repository("_SalePolicyExcludeProductsRepository")
public interface SalePolicyExcludeProductsRepository extends JpaRepository<SalePolicyExcludeProducts, String>, JpaSpecificationExecutor<SalePolicyExcludeProducts> {


	/**
	 * Removes every excluded-product row of the policy whose id is passed. As a bulk JPQL delete,
	 * it bypasses entity callbacks and the persistence context and needs an active transaction.
	 */
	@Modifying
	@Query("delete from SalePolicyExcludeProducts spg where spg.salePolicy.id = :salePolicy")
	/**
	 * 删除指定的参数促销政策包含的所有的排除产品
	 * @param salePolicy
	 */
	void deleteBySalePolicy(
			@Param("salePolicy")
			String salePolicy
			);   
}
