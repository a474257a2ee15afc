/*
 * Spring Data repository for SupplierReceivableInfo. It offers an id lookup, single lookups by
 * receivable code or associated code, and a batch lookup over a set of associated codes. It also
 * includes the custom fragment SupplierReceivableInfoRepositoryCustom. The code-based queries are
 * scoped to a tenant and to tstatus 1, while the id lookup returns voided rows too.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.repository.internal.SupplierReceivableInfoRepositoryCustom;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 供应商应收账款Repository
 */
@Repository("_SupplierReceivableInfoRepository")
public interface SupplierReceivableInfoRepository extends JpaRepository<SupplierReceivableInfo, String>, JpaSpecificationExecutor<SupplierReceivableInfo>, SupplierReceivableInfoRepositoryCustom {

    /**
     * Ignores tstatus, so voided receivables are returned as well.
     */
    @Query("select s from SupplierReceivableInfo s where s.id = :id")
    SupplierReceivableInfo findDetailsById(@Param("id") String id);

    /**
     * Returns null when no active row matches; more than one active match makes Spring Data throw.
     */
    @Query(" from SupplierReceivableInfo s where s.receivableCode = :receivableCode and s.tenantCode = :tenantCode and s.tstatus=1")
    SupplierReceivableInfo findByReceivableCodeAndTenantCode(@Param("receivableCode") String receivableCode, @Param("tenantCode") String tenantCode);

    /**
     * One active receivable per associated code and tenant is assumed by the single return type;
     * duplicates cause an exception.
     */
    @Query(" from SupplierReceivableInfo s where s.associatedCode = :associatedCode and s.tenantCode = :tenantCode and s.tstatus=1")
    SupplierReceivableInfo findByAssociatedCodeAndTenantCode(@Param("associatedCode") String associatedCode, @Param("tenantCode") String tenantCode);

    /**
     * Codes with no active row are simply missing from the result, and a code's position in the
     * set has no link to list order. Callers must match rows back by associatedCode.
     */
    @Query(" from SupplierReceivableInfo s where s.associatedCode in (:associatedCodes) and s.tenantCode = :tenantCode and s.tstatus=1")
    List<SupplierReceivableInfo> findByAssociatedCodesAndTenantCode(@Param("associatedCodes") Set<String> associatedCodes, @Param("tenantCode") String tenantCode);
}
