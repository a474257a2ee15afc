/*
 * Reads recharge records for a tenant, either as rows or as the total recharged quantity.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.MessageRechargeRecord;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 类名: MessageRechargeRecordRepository  <br/>
 * 功能描述: 短信充值记录  <br/>
 */
@Repository("MessageRechargeRecordRepository")
public interface MessageRechargeRecordRepository extends JpaRepository<MessageRechargeRecord, String>, JpaSpecificationExecutor<MessageRechargeRecord> {

    /**
     * Null quantities count as 0, and a tenant with no rows yields 0 rather than null, which the
     * int return type could not take; for example, rows of 500, null and 200 sum to 700.
     */
    @Query(value = "select ifnull(sum(ifnull(recharge_quantity,0)),0) from message_recharge_record where tenant_code = :code",nativeQuery = true)
    int sumByTenantCode(@Param("code") String tenantCode);

    @Query("from MessageRechargeRecord where tenantCode = :code")
    Set<MessageRechargeRecord> findByTenantCode(@Param("code") String tenantCode);
}
