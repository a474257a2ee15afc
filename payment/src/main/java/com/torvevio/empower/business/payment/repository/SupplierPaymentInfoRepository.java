/*
 * Spring Data repository for SupplierPaymentInfo that adds an id lookup and two tenant-scoped
 * lookups to the standard CRUD and specification queries, plus the custom fragment
 * SupplierPaymentInfoRepositoryCustom. Only the tenant-scoped lookups are limited to tstatus 1, so
 * voided rows stay reachable by id alone.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.repository.internal.SupplierPaymentInfoRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 供应商应付账款Repository
 */
@Repository("_SupplierPaymentInfoRepository")
public interface SupplierPaymentInfoRepository extends JpaRepository<SupplierPaymentInfo, String>, JpaSpecificationExecutor<SupplierPaymentInfo>, SupplierPaymentInfoRepositoryCustom {

    /**
     * Has no tstatus filter, so a voided record (tstatus 0) is still returned.
     */
    @Query("select s from SupplierPaymentInfo s where s.id = :id")
    SupplierPaymentInfo findDetailsById(@Param("id") String id);

    /**
     * A single-result query: more than one active match in a tenant makes Spring Data throw, and
     * none gives null.
     */
    @Query(" from SupplierPaymentInfo s where s.paymentCode = :paymentCode and s.tenantCode = :tenantCode and s.tstatus=1")
    SupplierPaymentInfo findByPaymentCodeAndTenantCode(@Param("paymentCode") String paymentCode, @Param("tenantCode") String tenantCode);

    /**
     * Served by the entity's tenant_code/associated_code index. A null associatedCode never
     * matches.
     */
    @Query(" from SupplierPaymentInfo s where s.associatedCode = :associatedCode and s.tenantCode = :tenantCode and s.tstatus=1")
    SupplierPaymentInfo findByAssociatedCodeAndTenantCode(@Param("associatedCode") String associatedCode, @Param("tenantCode") String tenantCode);
}
