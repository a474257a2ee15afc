/*
 * Reads the products assigned to sale policies. Rows can be fetched per policy or per row,
 * filtered to effective, unexpired policies of one sale type within a tenant (optionally leaving
 * one policy out), or matched on a policy and specification pair, and one policy's rows can be
 * bulk-deleted.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicyProducts;

import java.util.Date;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 促销政策所对应的产品信息的DAO
 * 
 */
@Repository("_SalePolicyProductsRepository")
public interface SalePolicyProductsRepository extends JpaRepository<SalePolicyProducts, String>, JpaSpecificationExecutor<SalePolicyProducts> {

	/**
	 * Loads every product row of one policy with the policy fetched alongside. Filtering on the
	 * joined alias drops rows without a policy, and an unknown id returns an empty set.
	 */
	@Query ("select distinct salePolicyProducts from SalePolicyProducts salePolicyProducts " +
			" left join fetch salePolicyProducts.salePolicy salePolicyProducts_salePolicy " +
			" where salePolicyProducts_salePolicy.id = :id")
	/**
	 * 根据促销政策ID的salePolicy进行关联查询
	 * @param id            所属促销政策ID
	 * @return              促销政策所属产品详细信息
	 */
	Set<SalePolicyProducts> findDetailsBySalePolicy(
			@Param("id") String id
	);

	
	/**
	 * The inner fetch joins load policy and policy type with each product row and drop rows whose
	 * policy has no type. A policy whose validEndTime equals startTime is excluded because the
	 * comparison is strict.
	 */
	@Query ("from SalePolicyProducts spp " +
			" inner join fetch spp.salePolicy sp " +
			" inner join fetch sp.policyType spt " +
			" where sp.tenantCode = :tenantCode and sp.effective = true " +
			" and spt.saleType = :saleType and sp.validEndTime > :startTime ")
	/**
	 * 根据订单类型查询生效的折扣政策
	 * @param startTime 验证时间：也就是当前时间
	 * @return 订单类型查询生效的折扣政策
	 */
	Set<SalePolicyProducts> findByValidTimeAndPolicyTypeAndPolicyEffective(@Param("tenantCode") String tenantCode, @Param("startTime") Date startTime, @Param("saleType") Integer saleType);

	
	/**
	 * Same as the previous query but leaves out the policy with excludeSalePolicyId. Passing null
	 * returns no rows, since a != comparison with null is never true in SQL.
	 */
	@Query ("from SalePolicyProducts spp " +
			" inner join fetch spp.salePolicy sp " +
			" inner join fetch sp.policyType spt " +
			" where sp.tenantCode = :tenantCode and sp.effective = true " +
			" and sp.id != :excludeSalePolicyId " +
			" and spt.saleType = :saleType and sp.validEndTime > :startTime ")
	/**
	 * 根据订单类型查询生效的折扣政策,当前方法使用了排除的促销政策标识
	 * @param startTime 验证时间：也就是当前时间
	 * @return 订单类型查询生效的折扣政策
	 */
	Set<SalePolicyProducts> findByValidTimeAndPolicyTypeAndPolicyEffectiveAndExcludePolicy(
			@Param("tenantCode") String tenantCode,
			@Param("startTime") Date startTime,
			@Param("saleType") Integer saleType,
			@Param("excludeSalePolicyId") String excludeSalePolicyId
			);

	/**
	 * Single product row by its own id with its policy fetched in the same select. It returns null
	 * when absent.
	 */
	@Query ("select distinct salePolicyProducts from SalePolicyProducts salePolicyProducts " +
			" left join fetch salePolicyProducts.salePolicy salePolicyProducts_salePolicy " +
			" where salePolicyProducts.id=:id ")
	/**
	 * 查询促销政策所属产品详细信息
	 * @param id id信息
	 * @return 促销政策所属产品详细信息
	 */
	SalePolicyProducts findDetailsById(@Param("id") String id);

	
	/**
	 * Matches on productSpecificationCode within one policy id and returns null when the policy
	 * lacks it. If more than one row matches, Spring Data throws
	 * IncorrectResultSizeDataAccessException.
	 */
	@Query ("from SalePolicyProducts spp where spp.salePolicy.id = :salePolicy and spp.productSpecificationCode = :productSpecificationCode")
	/**
	 * 查询一个促销政策是否包含了指定的产品编号
	 * @param salePolicy
	 * @param productSpecificationCode
	 * @return
	 */
	SalePolicyProducts findBySalePolicyAndProductCode(
			@Param("salePolicy")
			String salePolicy,
			@Param("productSpecificationCode")
			String productSpecificationCode
			);
	
	/**
	 * Bulk JPQL delete of every product row of the policy id. It runs no callbacks or cascades,
	 * leaves loaded entities unchanged and needs a transaction.
	 */
	@Modifying
	@Query("delete from SalePolicyProducts spp where spp.salePolicy.id = :salePolicy ")
	/**
	 * 根据促销政策来删除指定的所有关联产品情况
	 * @param salePolicy
	 */
	void deleteBySalePolicy(
			@Param("salePolicy") String salePolicy
			);
}
