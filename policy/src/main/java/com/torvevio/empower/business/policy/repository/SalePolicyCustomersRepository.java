/*
 * Reads the customer assignments that belong to effective, unexpired sale policies of one sale
 * type within a tenant, and bulk-deletes all assignments of a given policy.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyCustomers;

import java.util.Date;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 促销政策对应的客户信息的DAO
 * 
 */
@Repository("_SalePolicyCustomersRepository")
public interface SalePolicyCustomersRepository extends JpaRepository<SalePolicyCustomers, String>, JpaSpecificationExecutor<SalePolicyCustomers> {

	/**
	 * The inner fetch joins load each row's policy and policy type in one select and drop rows
	 * whose policy has no type. The tenant filter applies to the policy, and policies whose
	 * validEndTime is not strictly after startTime are excluded.
	 */
	@Query ("from SalePolicyCustomers spc " +
			" inner join fetch spc.salePolicy sp " +
			" inner join fetch sp.policyType spt " +
			" where sp.tenantCode = :tenantCode and sp.effective = true " +
			" and spt.saleType = :saleType and sp.validEndTime > :startTime ")
	/**
	 * 根据订单类型查询生效的折扣政策
	 * @param startTime 验证时间：也就是当前时间
	 * @return 订单类型查询生效的折扣政策
	 */
	Set<SalePolicyCustomers> findByValidTimeAndPolicyTypeAndPolicyEffective(@Param("tenantCode") String tenantCode, @Param("startTime") Date startTime, @Param("saleType") Integer saleType);
	
	/**
	 * Bulk JPQL delete by policy id: it runs no callbacks or cascades, leaves loaded instances
	 * unchanged and must run inside a transaction.
	 */
	@Modifying
	@Query("delete from SalePolicyCustomers spc where spc.salePolicy.id = :salePolicyId")
	/**
	 * 删除指定的salePolicyId的所有对应的客户情况
	 * @param salePolicyId
	 */
	void deleteBySalePolicy(@Param("salePolicyId") String salePolicyId);
	
}
