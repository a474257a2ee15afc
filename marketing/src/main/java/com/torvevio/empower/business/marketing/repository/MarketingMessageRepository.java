/*
 * Reads and updates marketing message rows by id or by message code and tenant code: two queries
 * return a single message, and three native updates overwrite the send status, the success and
 * failure counts, or the send time in place. Every update matches on both message code and tenant
 * code, so the same code under another tenant is left untouched.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.MarketingMessage;
import com.torvevio.empower.business.marketing.repository.internal.MarketingMessageRepositoryCustom;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_MarketingMessageRepository")
public interface MarketingMessageRepository extends JpaRepository<MarketingMessage, String> , JpaSpecificationExecutor<MarketingMessage>, MarketingMessageRepositoryCustom{

    @Query("select distinct marketingMessage from MarketingMessage marketingMessage  where marketingMessage.id=:id ")
    MarketingMessage findDetailsById(@Param("id") String id);
    
    /**
     * Returns one message or null for the pair; if more than one row matches, Spring Data raises
     * an exception instead of picking one, so the pair is expected to be unique.
     */
    @Query("select distinct marketingMessage from MarketingMessage marketingMessage  where marketingMessage.messageCode=:messageCode and marketingMessage.tenantCode=:tenantCode")
    MarketingMessage findDetailsByMessageCodeAndTenantCode(@Param("messageCode") String messageCode, @Param("tenantCode") String tenantCode);
    
    /**
     * Native bulk update: it needs an active transaction from the caller, and MarketingMessage
     * entities already loaded in the same persistence context keep their old values until
     * reloaded.
     */
    @Modifying
    @Query(value = "update marketing_message m set m.send_status = :sendStatus where m.message_code = :messageCode and m.tenant_code=:tenantCode",nativeQuery = true)
    void updateSendStatusByMessageCodeAndTenantCode(@Param("messageCode") String messageCode, @Param("sendStatus")Integer sendStatus, @Param("tenantCode") String tenantCode);

    /**
     * Both counts replace the stored values rather than adding to them, and as primitive ints they
     * can never be null.
     */
    @Modifying
    @Query(value = "update marketing_message m set m.sent_successfully = :customerSuccessCount ,send_failure = :customerFailCount where m.message_code = :messageCode and m.tenant_code =:tenantCode",nativeQuery = true)
    void updateQuantityByMessageCodeAndTenantCode(@Param("messageCode")String messageCode,@Param("customerSuccessCount") int customerSuccessCount,@Param("customerFailCount") int customerFailCount, @Param("tenantCode") String tenantCode);

    @Modifying
    @Query(value = "update marketing_message m set m.send_time = :sendTime where m.message_code = :messageCode and m.tenant_code =:tenantCode",nativeQuery = true)
    void updateSendTimeByMessageCodeAndTenantCode(@Param("messageCode")String messageCode,@Param("sendTime")Date sendTime, @Param("tenantCode") String tenantCode);
}
