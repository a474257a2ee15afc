/*
 * Spring Data repository for DefrayInfo that mixes JPQL lookups, two native MySQL aggregates and
 * the custom fragment DefrayInfoRepositoryCustom. Most lookups are scoped by tenant code and skip
 * defrayStatus 0. The two native queries total and count defrays with status 2 per account and
 * calendar day. Several queries use join fetch, so the related paymentInfo and other associations
 * are loaded in the same query instead of lazily later.
 */
package com.torvevio.empower.business.payment.repository;

import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.repository.internal.DefrayInfoRepositoryCustom;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 付款单Repository
 */
@Repository("_DefrayInfoRepository")
public interface DefrayInfoRepository extends JpaRepository<DefrayInfo, String>, JpaSpecificationExecutor<DefrayInfo>, DefrayInfoRepositoryCustom {

    /**
     * The left join fetch combined with a where on the joined id behaves as an inner join, so
     * defrays without a payment are excluded. Distinct removes duplicate parent rows produced by
     * the fetch.
     */
    @Query("select distinct defrayInfo from DefrayInfo defrayInfo "
            + " left join fetch defrayInfo.paymentInfo defrayInfo_paymentInfo "
            + " where defrayInfo_paymentInfo.id = :id order by defrayInfo.defrayTime desc")
    Set<DefrayInfo> findDetailsByPaymentInfo(@Param("id") String id);

    /**
     * Fetches three associations at once. defrayAttachments multiplies the joined rows, so
     * distinct is what lets a single DefrayInfo come back for one id.
     */
    @Query("select distinct defrayInfo from DefrayInfo defrayInfo "
            + " left join fetch defrayInfo.paymentInfo "
            + " left join fetch defrayInfo.fundsAccount "
            + " left join fetch defrayInfo.defrayAttachments "
            + " where defrayInfo.id=:id ")
    DefrayInfo findDetailsById(@Param("id") String id);

    /**
     * No fetch, so paymentInfo loads by its own mapping. If more than one row matches, Spring Data
     * throws instead of choosing one.
     */
    @Query(" from DefrayInfo f where f.defrayCode = :defrayCode and f.tenantCode=:tenantCode and f.defrayStatus<>0")
    DefrayInfo findByDefrayCode(@Param("defrayCode") String defrayCode, @Param("tenantCode") String tenantCode);

    /**
     * Same filter as findByDefrayCode, but paymentInfo is loaded in the same query.
     */
    @Query("select distinct defrayInfo from DefrayInfo defrayInfo "
            + " left join fetch defrayInfo.paymentInfo "
            + " where defrayInfo.defrayCode = :defrayCode and defrayInfo.tenantCode=:tenantCode and defrayInfo.defrayStatus<>0")
    DefrayInfo findDetailsByDefrayCode(@Param("defrayCode") String defrayCode, @Param("tenantCode") String tenantCode);

    /**
     * Compares only the calendar day: both timestamps are formatted as year-month-day, so 00:01
     * and 23:59 on the same day both match. The outer ifnull returns 0 instead of null when no
     * status-2 rows exist.
     */
    @Query(value = "select ifnull(sum(ifnull(defray_amount,0)),0) from defray_info where create_account=:account and date_format(defray_time,'%Y-%m-%d')=date_format(:defrayTime,'%Y-%m-%d') and tenant_code=:tenantCode and defray_status = 2", nativeQuery = true)
    BigDecimal sumTotalDefrayAmountByAccountAndDefrayTimeAndTenantCode(@Param("account") String account, @Param("defrayTime") Date defrayTime, @Param("tenantCode") String tenantCode);

    /**
     * Uses the same day, account, tenant and status-2 filter as the sum above, so the two figures
     * describe the same set of rows.
     */
    @Query(value = "select count(id) from defray_info where create_account=:account and date_format(defray_time,'%Y-%m-%d')=date_format(:defrayTime,'%Y-%m-%d') and tenant_code=:tenantCode and defray_status = 2", nativeQuery = true)
    long countTotalDefrayNumByAccountAndDefrayTimeAndTenantCode(@Param("account") String account, @Param("defrayTime") Date defrayTime, @Param("tenantCode") String tenantCode);

    /**
     * Has no tenant or status filter, unlike the single-code lookups, and returns the newest rows
     * first.
     */
    @Query("select defrayInfo from DefrayInfo defrayInfo left join fetch defrayInfo.paymentInfo where defrayInfo.defrayCode in (:defrayCodes) order by defrayInfo.createTime desc")
    List<DefrayInfo> findByDefrayCodes(@Param("defrayCodes") List<String> defrayCodes);

    /**
     * BETWEEN includes both startTime and endTime. The tstatus argument is compared with
     * defrayStatus.
     */
    @Query("select defrayInfo from DefrayInfo defrayInfo left join fetch defrayInfo.paymentInfo where defrayInfo.customerCode=:customerCode "
            + "and defrayInfo.defrayStatus=:tstatus and defrayInfo.createTime between :startTime and :endTime and defrayInfo.tenantCode=:tenantCode order by defrayInfo.createTime desc")
    List<DefrayInfo> findByCustomerCodeAndTstatusAndTimesAndTenantCode(@Param("customerCode") String customerCode,
                                                                       @Param("tstatus") Integer tstatus, @Param("startTime") Date startTime,
                                                                       @Param("endTime") Date endTime, @Param("tenantCode") String tenantCode);
}
