package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.PolicyExecutor;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * PolicyExecutor相关的Repository接口
 * 
 *
 */
@Repository("_PolicyExecutorRepository")
public interface PolicyExecutorRepository extends JpaRepository<PolicyExecutor, String>, JpaSpecificationExecutor<PolicyExecutor> {

	/**
	 * 按照id读取策略执行器信息
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct policyExecutor from PolicyExecutor policyExecutor "
			+ " where policyExecutor.id=:id ")
	public PolicyExecutor findDetailsById(@Param("id") String id);
	/**
	 * 根据 策略执行器 code 查询项目
	 * @param executorCode
	 * @return
	 */
	@Query(" from PolicyExecutor f left join fetch f.policyExecutorVars " + " where f.executorCode = :executorCode")
	public PolicyExecutor findByExecutorCode(@Param("executorCode") String executorCode);
}
