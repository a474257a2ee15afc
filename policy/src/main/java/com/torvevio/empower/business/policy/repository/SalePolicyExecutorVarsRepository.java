/*
 * Holds the variable rows attached to a sale-policy ladder threshold and removes them per ladder
 * in one bulk statement.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyExecutorVars;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 促销政策阀值变量信息的DAO
 * 
 */
@Repository("_SalePolicyExecutorVarsRepository")
public interface SalePolicyExecutorVarsRepository extends JpaRepository<SalePolicyExecutorVars, String>, JpaSpecificationExecutor<SalePolicyExecutorVars> {



	/**
	 * Keyed on the ladder's id rather than the policy's, so each ladder's variables are deleted
	 * with a separate call. It is a bulk JPQL delete and needs an active transaction.
	 */
	@Modifying
	@Query( "delete from SalePolicyExecutorVars spv where spv.executorLadder.id = :executorLadderId")
	/**
	 * 根据阀值信息ID删除对应的所有变量信息
	 * @param executorLadderId 阀值信息ID
	 */
	void deleteByExecutorLadder(
			@Param("executorLadderId") String executorLadderId
			);
}
