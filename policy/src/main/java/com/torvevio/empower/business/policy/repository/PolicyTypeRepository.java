package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.PolicyType;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * PolicyType对象的相关Repository对象
 * 
 *
 */
@Repository("_PolicyTypeEntityRepository")
public interface PolicyTypeRepository extends JpaRepository<PolicyType, String>, JpaSpecificationExecutor<PolicyType> {
	/**
	 * 依赖于PolicyExecutor的相关信息，读取所有的PolicyType信息
	 * 
	 * @param executorId
	 * @return
	 */
	@Query("select distinct policyTypeEntity from PolicyType policyTypeEntity "
			+ " left join fetch policyTypeEntity.policyExecutor policyTypeEntity_policyExecutor "
			+ " where policyTypeEntity_policyExecutor.id = :id")
	public Set<PolicyType> findDetailsByPolicyExecutor(@Param("id") String executorId);

	/**
	 * 政策类型详情
	 * 
	 * @param id
	 * @return
	 */
	@Query("select distinct pt from PolicyType pt "
			+ " left join fetch pt.policyExecutor pte "
			+ " left join fetch pte.policyExecutorVars ptev "
			+ " left join fetch pt.globalLimitMappings ptm "
			+ " where pt.id=:id ")
	public PolicyType findDetailsById(@Param("id") String id);
	
	/**
	 * 根据 策略类型code 查询项目
	 * @param policyTypeCode
	 * @return
	 */
	@Query(" from PolicyType f where f.policyTypeCode = :policyTypeCode")
	public PolicyType findByPolicyTypeCode(@Param("policyTypeCode") String policyTypeCode);
	
	/**
	 * 按照状态查询所有政策类型
	 * 
	 * @param status
	 * @return
	 */
	public Set<PolicyType> findByPolicyTypeStatus(Integer status);
}
