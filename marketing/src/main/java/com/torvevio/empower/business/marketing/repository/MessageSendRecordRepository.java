/*
 * Queries and updates per-recipient send records of marketing messages. It looks records up by id,
 * customer name or message codes. Native updates write a delivery report or a click flag onto the
 * matching rows. Tenant-scoped searches find a customer's records within a creation-time window
 * that were not clicked or not followed by an order.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.MessageSendRecord;
import com.torvevio.empower.business.marketing.repository.internal.MessageSendRecordRepositoryCustom;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_MessageSendRecordRepository")
public interface MessageSendRecordRepository extends JpaRepository<MessageSendRecord, String> , JpaSpecificationExecutor<MessageSendRecord>, MessageSendRecordRepositoryCustom{

    @Query("select distinct messageSendRecord from MessageSendRecord messageSendRecord  where messageSendRecord.id=:id ")
    MessageSendRecord findDetailsById(@Param("id") String id);

    /**
     * Expects at most one record with this name; a second match raises an exception instead of
     * returning either row.
     */
    @Query(" from MessageSendRecord f where f.customerName = :customerName")
    MessageSendRecord findByCustomerName(@Param("customerName")String customerName);

    @Query("select m from MessageSendRecord m where m.messageCode in :messageCodes")
    List<MessageSendRecord> findByMessageCodes(@Param("messageCodes") List<String> messageCodes);

    @Query("select m from MessageSendRecord m where m.messageCode = :messageCode and m.tenantCode = :tenantCode")
    List<MessageSendRecord> findByMessageCodeAndTenantCode(@Param("messageCode") String messageCode, @Param("tenantCode") String tenantCode);

    /**
     * Every row with this message code, phone and tenant gets the same report values, overwriting
     * earlier ones; as a native update it needs the caller's transaction and leaves already loaded
     * entities stale.
     */
    @Modifying
    @Query(value = "update message_send_record m set m.send_time = :sendTime,m.receive_sms_count = :receiveSmsCount, m.send_status = :sendStatus, m.failure_reason = :failureReason where m.message_code = :messageCode and m.phone = :phone and m.tenant_code = :tenantCode", nativeQuery = true)
    void updateByReceiveReport(@Param("messageCode") String messageCode, @Param("phone") String phone, @Param("sendTime") Date sendTime, @Param("receiveSmsCount") int receiveSmsCount, @Param("sendStatus") Integer sendStatus, @Param("failureReason") String failureReason, @Param("tenantCode") String tenantCode);

    /**
     * Sets the is_click column on all of the customer's rows for that message within the tenant.
     */
    @Modifying
    @Query(value = "update  message_send_record m set m.is_click = :click where m.message_code = :messageCode and m.customer_code = :customerCode and m.tenant_code = :tenantCode",nativeQuery = true)
    void updateClickByMessageCodeAndCustomerCodeAndTenantCode(@Param("click") Boolean click, @Param("messageCode") String messageCode, @Param("customerCode") String customerCode, @Param("tenantCode") String tenantCode);

    /**
     * Both ends of the window are inclusive, and only rows with send status 1 and click false
     * qualify; a record created exactly at endTime is returned.
     */
    @Query("select m from MessageSendRecord m where m.customerCode = :customerCode and m.sendStatus = 1 and m.click = false and m.createTime >= :startTime and m.createTime <= :endTime and m.tenantCode = :tenantCode")
    List<MessageSendRecord> findNotClickByCustomerCodeAndCreateTimeAndTenantCode(@Param("customerCode") String customerCode, @Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("tenantCode") String tenantCode);

    /**
     * Uses the same filter as the not-clicked query but tests placeOrder, so one record can appear
     * in both lists.
     */
    @Query("select m from MessageSendRecord m where m.customerCode = :customerCode and m.sendStatus = 1 and m.placeOrder = false and m.createTime >= :startTime and m.createTime <= :endTime and m.tenantCode = :tenantCode")
    List<MessageSendRecord> findNotPlaceOrderByCustomerCodeAndCreateTimeAndTenantCode(@Param("customerCode") String customerCode,@Param("startTime") Date startTime, @Param("endTime") Date endTime, @Param("tenantCode") String tenantCode);
}
