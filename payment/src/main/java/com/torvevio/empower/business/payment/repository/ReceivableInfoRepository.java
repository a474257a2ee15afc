/*
 * Spring Data JPA repository for ReceivableInfo rows keyed by a String id. Spring Data also merges
 * in the methods declared by ReceivableInfoRepositoryCustom. Lookups by receivable code or
 * associated code load the linked receipts eagerly. Most methods count only rows with tstatus 1
 * and scope them by tenant. Several aggregates sum the receivable, waiting, confirming and
 * received amounts per tenant or per customer.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.repository.internal.ReceivableInfoRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 收款主Repository
 *
 * @Class: ReceivableInfoRepository
 * @Package com.torvevio.empower.business.payment.repository.ReceivableInfoRepository
 */
@Repository("_ReceivableInfoRepository")
public interface ReceivableInfoRepository extends JpaRepository<ReceivableInfo, String>, JpaSpecificationExecutor<ReceivableInfo>, ReceivableInfoRepositoryCustom {

    /**
     * Loads the receivable alone and does not check tstatus.
     */
    @Query("select distinct receivableInfo from ReceivableInfo receivableInfo "
            + " where receivableInfo.id=:id ")
    public ReceivableInfo findDetailsById(@Param("id") String id);

    /**
     * Fetches the receipts together with the receivable. Only rows with tstatus 1 can match.
     */
    @Query(" from ReceivableInfo f "
            + " left join fetch f.receiptInfos "
            + " where f.receivableCode = :receivableCode and f.tenantCode = :tenantCode and f.tstatus=1")
    public ReceivableInfo findByReceivableCodeAndTenantCode(@Param("receivableCode") String receivableCode, @Param("tenantCode") String tenantCode);

    /**
     * Uses the same fetch and tstatus rule, keyed by associated code.
     */
    @Query(" from ReceivableInfo f "
            + " left join fetch f.receiptInfos "
            + " where f.associatedCode = :associatedCode and f.tenantCode = :tenantCode and f.tstatus=1")
    public ReceivableInfo findByAssociatedCodeAndTenantCode(@Param("associatedCode") String associatedCode, @Param("tenantCode") String tenantCode);

    /**
     * Also fetches each receipt's funds account. Distinct collapses the rows to one per
     * receivable. Receipts are sorted by receiptCode ascending, with desc applying only to
     * receiptTime within the same code.
     */
    @Query("select distinct f from ReceivableInfo f "
            + " left join fetch f.receiptInfos receiptInfos "
            + "left join fetch receiptInfos.fundsAccount fundsAccount "
            + "where f.associatedCode in (:associatedCodes) and f.tenantCode = :tenantCode and f.tstatus=1 order by receiptInfos.receiptCode,receiptInfos.receiptTime desc")
    public List<ReceivableInfo> findByAssociatedCodesAndTenantCode(@Param("associatedCodes") Set<String> associatedCodes, @Param("tenantCode") String tenantCode);

    /**
     * The Map keys are the four aliases. Each sum is null when the tenant has no row with tstatus
     * 1.
     */
    @Query("select sum(f.receivableAmount) as receivableAmount,sum(f.waitReceiveAmount) as waitReceiveAmount,"
            + "sum(f.waitConfirmAmount) as waitConfirmAmount,sum(f.receivedAmount) as receivedAmount from ReceivableInfo f where f.tenantCode = :tenantCode and f.tstatus=1")
    public Map<String, Object> statistics(@Param("tenantCode") String tenantCode);

    /**
     * Returns null rather than 0 when no row matches.
     */
    @Query("select sum(r.waitReceiveAmount) from ReceivableInfo r where r.tenantCode = :tenantCode and r.tstatus = 1")
    public BigDecimal sumWaitReceiveAmountByTenantCode(@Param("tenantCode")String tenantCode);

    /**
     * Has no tstatus condition, so receivables of every status are returned, newest createTime
     * first.
     */
    @Query("select receivableInfo from ReceivableInfo receivableInfo where receivableInfo.customerCode=:customerCode and receivableInfo.tenantCode=:tenantCode order by receivableInfo.createTime desc")
    public List<ReceivableInfo> findByCustomerAndTenantCode(@Param("customerCode")String customerCode, @Param("tenantCode") String tenantCode);

    /**
     * Native query that groups by a single fixed customer, so it yields at most one row of totals.
     * receivableNum counts the non-null receivable codes.
     */
    @Query(value = "select c.customer_code as customerCode,count(c.receivable_code) as receivableNum,sum(c.receivable_amount) as receivableAmount,"
            + "sum(c.received_amount) as receivedAmount,sum(c.wait_receive_amount) as waitReceiveAmount,"
            + "sum(c.wait_confirm_amount) as waitConfirmAmount from receivable_info c where c.tstatus=1 and c.customer_code=:customerCode "
            + "and c.tenant_code=:tenantCode group by c.customer_code", nativeQuery = true)
    public Map<String, Object> findAggregationByCustomerCode(@Param("customerCode")String customerCode, @Param("tenantCode")String tenantCode);

    /**
     * The between test includes both start and end. The sum is null when the customer has no
     * matching receivable in that range.
     */
    @Query("select sum(ri.receivableAmount) from ReceivableInfo ri where ri.tenantCode = :tenantCode and ri.customerCode = :customerCode and ri.tstatus = 1 and ri.createTime between :start and :end")
    public BigDecimal sumCustomerReceiveAmountByTenantCodeAndCustomerCodeAndCreateTimeBetween(@Param("tenantCode")String tenantCode, @Param("customerCode")String customerCode, @Param("start")Date start, @Param("end")Date end);
}
