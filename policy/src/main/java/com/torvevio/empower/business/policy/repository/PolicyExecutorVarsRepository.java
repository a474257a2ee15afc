package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.PolicyExecutorVar;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * PolicyExecutor的变量明细相关的Repository接口
 * 
 *
 */
@Repository("_PolicyExecutorVarsRepository")
public interface PolicyExecutorVarsRepository extends JpaRepository<PolicyExecutorVar, String>, JpaSpecificationExecutor<PolicyExecutorVar> {

	/**
	 * 依据PolicyExecutor读取所有的PolicyExecutorVar信息
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct policyExecutorVars from PolicyExecutorVar policyExecutorVars "
			+ " left join fetch policyExecutorVars.policyExecutor policyExecutorVars_policyExecutor "
			+ " where policyExecutorVars_policyExecutor.id = :id")
	public List<PolicyExecutorVar> findDetailsByPolicyExecutor(@Param("id") String id);
	
	/**
	 * 删除策略执行器下所有的设置项
	 * @param executorId
	 * @return
	 */
	@Modifying
	@Query("delete from PolicyExecutorVar pevars where pevars.policyExecutor.id = :executorId ")
	public void deleteByExecutor(@Param("executorId") String executorId);
}
