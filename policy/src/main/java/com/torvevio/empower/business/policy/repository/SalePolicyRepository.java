/*
 * Reads SalePolicy rows through Spring Data JPA, with the inherited JpaRepository and
 * specification methods plus SalePolicyRepositoryCustom adding generic and custom queries. Each
 * query declared here filters by tenant code. Several of them fetch-join associations, so the
 * returned policy comes back with its related data loaded by that same query.
 */
package com.torvevio.empower.business.policy.repository;

import com.torvevio.empower.business.policy.entity.SalePolicy;
import com.torvevio.empower.business.policy.repository.internal.SalePolicyRepositoryCustom;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * SalePolicy的持久层接口
 *
 */
@Repository("_SalePolicyEntityRepository")
public interface SalePolicyRepository extends JpaRepository<SalePolicy, String>, JpaSpecificationExecutor<SalePolicy>, SalePolicyRepositoryCustom {

    /**
     * Filtering on the joined policy type id means a policy with no policy type never matches,
     * despite the left join. Distinct drops duplicate rows, and the Set result holds each policy
     * once.
     */
    @Query("select distinct salePolicyEntity from SalePolicy salePolicyEntity "
            + " left join fetch salePolicyEntity.policyType salePolicyEntity_policyType " + " where salePolicyEntity_policyType.id = :id "
            + " and salePolicyEntity.tenantCode = :tenantCode ")
    Set<SalePolicy> findDetailsByPolicyType(@Param("id") String id, @Param("tenantCode") String tenantCode);

    /**
     * Loads one policy together with its products, gifts, excluded products, executor ladders and
     * their variables, customers, and its policy type with that type's executor and executor
     * variables. All of these are fetch-joined, so this single query fills them.
     */
    @Query("from SalePolicy sp " + " left join fetch sp.products spp" + " left join fetch sp.gifts spg "
            + " left join fetch sp.excludeProducts spe " + " left join fetch sp.policyType pt "
            + " left join fetch sp.salePolicyExecutorLadders pel " + " left join fetch pel.salePolicyExecutorVars pelv "
            + " left join fetch sp.customers spc " + " left join fetch pt.policyExecutor pe "
            + " left join fetch pe.policyExecutorVars pev " + " where sp.salePolicyCode = :salePolicyCode and sp.tenantCode = :tenantCode")
    SalePolicy findDetailsBySalePolicyCodeAndTenantCode(@Param("salePolicyCode") String salePolicyCode, @Param("tenantCode") String tenantCode);
    
    /**
     * Plain lookup with no fetch joins, so associations load as mapped. When no row matches, the
     * result is null.
     */
    @Query(" from SalePolicy f where f.salePolicyCode = :salePolicyCode and f.tenantCode = :tenantCode ")
    SalePolicy findBySalePolicyCodeAndTenantCode(@Param("salePolicyCode") String salePolicyCode, @Param("tenantCode") String tenantCode);
    
    /**
     * The inner joins drop any policy that lacks the given product specification or a policy type.
     * The fetched products collection holds only the products matching that code.
     */
    @Query("select distinct f  from SalePolicy f "
            + " inner join fetch f.products p "
            + " inner join fetch f.policyType "
            + " where f.salePolicyCode = :salePolicyCode"
            + " and p.productSpecificationCode = :productSpecificationCode and f.tenantCode = :tenantCode and f.tenantCode = :tenantCode ")
    SalePolicy findBySalePolicyCodeAndProductCode(@Param("salePolicyCode") String salePolicyCode, @Param("productSpecificationCode") String productSpecificationCode, @Param("tenantCode") String tenantCode);

    /**
     * Same filter and fetch behaviour as findBySalePolicyCodeAndProductCode, applied to every code
     * in the array and returning all matches.
     */
    @Query("select distinct f  from SalePolicy f "
            + " inner join fetch f.products p "
            + " inner join fetch f.policyType "
            + " where f.salePolicyCode in (:salePolicyCodes)"
            + " and p.productSpecificationCode = :productSpecificationCode and f.tenantCode = :tenantCode ")
    List<SalePolicy> findBySalePolicyCodesAndProductCode(@Param("salePolicyCodes") String[] salePolicyCodes, @Param("productSpecificationCode") String productSpecificationCode, @Param("tenantCode") String tenantCode);

    /**
     * Only the end of the validity window is compared, and the comparison is strict. A policy
     * ending exactly at startTime is left out, while an effective policy that has not yet begun
     * still matches.
     */
    @Query(" from SalePolicy sp "
            + " where sp.tenantCode = :tenantCode and sp.effective = true and sp.validEndTime > :startTime "
    )
    Set<SalePolicy> findByValidTimeAndPolicyEffective(@Param("tenantCode") String tenantCode,
            @Param("startTime") Date startTime);
}
