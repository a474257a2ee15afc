package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.PolicyGlobalLimit;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 全局限定数据持久层
 * 
 *
 */
@Repository("_PolicyGlobalLimitRepository")
public interface PolicyGlobalLimitRepository extends JpaRepository<PolicyGlobalLimit, String>, JpaSpecificationExecutor<PolicyGlobalLimit>{
	/**
	 * 根据政策类型查询全局限定数据
	 * @param policyTypeCode
	 * @return
	 */
	@Query("from PolicyGlobalLimit pgl " + " inner join fetch pgl.policyTypeGlobalLimitMappings mapping "
			+ " inner join fetch mapping.policyType pt " + " where pt.policyTypeCode = :policyTypeCode order by pgl.id ")
	public List<PolicyGlobalLimit> findByPolicyTypeCode(@Param("policyTypeCode") String policyTypeCode);
}
