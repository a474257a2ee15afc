/*
 * Holds the ladder threshold rows of a sale policy and removes them per policy in a single bulk
 * statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyExecutorLadder;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 促销政策循环阀值信息的DAO
 * 
 */
@Repository("_SalePolicyExecutorLadderRepository")
public interface SalePolicyExecutorLadderRepository extends JpaRepository<SalePolicyExecutorLadder, String>, JpaSpecificationExecutor<SalePolicyExecutorLadder> {



	/**
	 * Deletes all ladder rows owned by the given policy id. It triggers no cascades, so it does
	 * not delete the variable rows of those ladders, and it requires a running transaction.
	 */
	@Modifying
	@Query( "delete from SalePolicyExecutorLadder spe where spe.salePolicy.id = :salePolicyId")
	/**
	 * 删除指定的促销政策所属的所有阀值的集合
	 * @param salePolicyId 
	 */
	void deleteBySalePolicy(
			@Param("salePolicyId") String salePolicyId
			);
}
