/*
 * Reads usage records, rewrites their counts by message code, record type and tenant, and sums net
 * usage per tenant over today, the last week or all time. Each sum takes plan_send minus fail_send
 * per row, with nulls as 0, so a row planned at 100 with 3 failures adds 97.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.MessageUsageRecord;
import com.torvevio.empower.business.marketing.repository.internal.MessageUsageRecordRepositoryCustom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_MessageUsageRecordRepository")
public interface MessageUsageRecordRepository extends JpaRepository<MessageUsageRecord, String>, JpaSpecificationExecutor<MessageUsageRecord>, MessageUsageRecordRepositoryCustom {

    @Query("select distinct messageUsageRecord from MessageUsageRecord messageUsageRecord  where messageUsageRecord.id=:id ")
    MessageUsageRecord findDetailsById(@Param("id") String id);

    /**
     * Record type is part of the filter because the unique index allows one row per type for a
     * message code and tenant, so at most one row comes back.
     */
    @Query("select distinct messageUsageRecord from MessageUsageRecord messageUsageRecord  where messageUsageRecord.messageCode=:messageCode and messageUsageRecord.recordType=:recordType and messageUsageRecord.tenantCode =:tenantCode ")
    MessageUsageRecord findByMessageCodeAndRecordTypeAndTenantCode(@Param("messageCode")String messageCode, @Param("recordType")Integer recordType, @Param("tenantCode") String tenantCode);

    /**
     * Writes the success count into quantity and the failure count into fail_send, only on the row
     * of the given type; plan_send is left as it was, and the sums read that column.
     */
    @Modifying
    @Query(value = "update message_usage_record m set m.quantity = :smsSuccessCount,m.fail_send = :smsFailCount where m.message_code = :messageCode and m.record_type = :recordType and m.tenant_code =:tenantCode",nativeQuery = true)
    void updateQuantityByMessageCodeAndTenantCode(@Param("messageCode")String messageCode,@Param("smsSuccessCount") Integer smsSuccessCount,@Param("smsFailCount") Integer smsFailCount, @Param("recordType") Integer recordType, @Param("tenantCode") String tenantCode);

    /**
     * Counts only rows whose create_time falls on the database's current date; if no rows match,
     * it returns 0.
     */
    @Query(value = "select ifnull(sum(ifnull(plan_send,0) - ifnull(fail_send,0)),0) from message_usage_record where curdate() = date(create_time) and tenant_code = :tenantCode",nativeQuery = true)
    int sumByOneDayRecords(@Param("tenantCode")String tenantCode);

    /**
     * Includes every row dated on or after the day seven days before today, which spans eight
     * calendar days; run on the 10th, it counts the 3rd through the 10th.
     */
    @Query(value = "select ifnull(sum(ifnull(plan_send,0) - ifnull(fail_send,0)),0) from message_usage_record where DATE_SUB(CURDATE(), INTERVAL 7 DAY) <= date(create_time) and tenant_code = :tenantCode",nativeQuery = true)
    int sumBySevenDayRecords(@Param("tenantCode")String tenantCode);

    @Query(value = "select ifnull(sum(ifnull(plan_send,0) - ifnull(fail_send,0)),0) from message_usage_record where tenant_code = :tenantCode",nativeQuery = true)
    int sumByTenantCode(@Param("tenantCode") String tenantCode);

    @Modifying
    @Query(value = "update message_usage_record m set m.quantity = :compensate where m.message_code = :messageCode and m.record_type = :recordType and m.tenant_code =:tenantCode",nativeQuery = true)
    void updateReturnQuantityByMessageCodeAndTenantCode(@Param("messageCode")String messageCode,@Param("recordType") Integer recordType,@Param("compensate") Integer compensate, @Param("tenantCode") String tenantCode);
}
