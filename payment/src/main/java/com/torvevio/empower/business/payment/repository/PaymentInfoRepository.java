/*
 * Spring Data repository for PaymentInfo with JPQL lookups that match only tstatus 1, tenant-wide
 * and per-customer aggregates returned as maps, and the custom fragment
 * PaymentInfoRepositoryCustom. The map results are keyed by the query aliases, so callers read
 * amounts by those names.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.repository.internal.PaymentInfoRepositoryCustom;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 应付账款Repository
 */
@Repository("_PaymentInfoRepository")
public interface PaymentInfoRepository extends JpaRepository<PaymentInfo, String>, JpaSpecificationExecutor<PaymentInfo>, PaymentInfoRepositoryCustom {

    /**
     * Loads defrayInfos in the same query. Distinct collapses the repeated parent rows the
     * collection join produces into one PaymentInfo.
     */
    @Query("select distinct paymentInfo from PaymentInfo paymentInfo "
            + " left join fetch paymentInfo.defrayInfos "
            + " where paymentInfo.id=:id ")
    PaymentInfo findDetailsById(@Param("id") String id);

    /**
     * Active rows only. If two active rows share the code in one tenant, Spring Data throws rather
     * than returning one.
     */
    @Query(" from PaymentInfo f where f.paymentCode = :paymentCode and f.tenantCode = :tenantCode and f.tstatus=1")
    PaymentInfo findByPaymentCodeAndTenantCode(@Param("paymentCode") String paymentCode, @Param("tenantCode") String tenantCode);

    /**
     * Like the code lookup, but keyed by the associated document code within the tenant.
     */
    @Query(" from PaymentInfo f where f.associatedCode = :associatedCode and f.tenantCode = :tenantCode and f.tstatus=1")
    PaymentInfo findByAssociatedCodeAndTenantCode(@Param("associatedCode") String associatedCode, @Param("tenantCode") String tenantCode);

    /**
     * Keys are paymentAmount, waitPayAmount, waitConfirmAmount and payedAmount. With no active
     * rows each sum is null, not zero.
     */
    @Query("select sum(f.payAmount) as paymentAmount,sum(f.waitPayAmount) as waitPayAmount,"
            + "sum(f.waitConfirmAmount) as waitConfirmAmount,sum(f.payedAmount) as payedAmount from PaymentInfo f where f.tenantCode = :tenantCode and f.tstatus=1")
    Map<String, Object> statistics(@Param("tenantCode") String tenantCode);

    /**
     * Returns null rather than 0 when the tenant has no active payables, since nothing wraps the
     * SQL sum.
     */
    @Query("select sum(p.waitPayAmount) from PaymentInfo p where p.tenantCode = :tenantCode and p.tstatus = 1")
    BigDecimal sumWaitPayAmountByTenantCode(@Param("tenantCode") String tenantCode);

    /**
     * Filtering on one customer means the group by yields at most one row. Its keys are the column
     * aliases, such as paymentNum for the count of payment codes.
     */
    @Query(value = "select c.customer_code as customerCode,count(c.payment_code) as paymentNum,sum(c.pay_amount) as payAmount,"
            + "sum(c.payed_amount) as payedAmount,sum(c.wait_pay_amount) as waitPayAmount,"
            + "sum(c.wait_confirm_amount) as waitConfirmAmount from payment_info c where c.tstatus=1 and c.customer_code=:customerCode "
            + "and c.tenant_code=:tenantCode group by c.customer_code", nativeQuery = true)
    Map<String, Object> findAggregationByCustomerCode(@Param("customerCode") String customerCode, @Param("tenantCode") String tenantCode);
}
