/*
 * Loads and removes message-to-customer mapping rows, reaching them by the owning marketing
 * message's id or by the mapping's own id.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.MessageCustomerMapping;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 类名: MessageCustomerMappingRepository <br/>
 * 功能描述: 营销短信与客户关系映射表 <br/>
 */
@Repository("_MessageCustomerMappingRepository")
public interface MessageCustomerMappingRepository extends JpaRepository<MessageCustomerMapping, String> , JpaSpecificationExecutor<MessageCustomerMapping>{

    /**
     * The fetch join loads each mapping's message in the same query, and distinct drops the
     * duplicate roots such a join can yield; filtering on the joined message's id leaves out
     * mappings that have no message.
     */
    @Query("select distinct messageCustomerMapping from MessageCustomerMapping messageCustomerMapping  left join fetch messageCustomerMapping.marketingMessage messageCustomerMapping_marketingMessage  where messageCustomerMapping_marketingMessage.id = :id")
    Set<MessageCustomerMapping> findDetailsByMarketingMessage(@Param("id") String id);
    
    @Query("select distinct messageCustomerMapping from MessageCustomerMapping messageCustomerMapping  left join fetch messageCustomerMapping.marketingMessage messageCustomerMapping_marketingMessage  where messageCustomerMapping.id=:id ")
    MessageCustomerMapping findDetailsById(@Param("id") String id);

    /**
     * Native delete of every mapping for the message in one statement; it works outside the entity
     * lifecycle, so no cascades or callbacks fire, and it needs the caller's transaction.
     */
    @Modifying
    @Query(value = "delete from message_customer_mapping where message_id = :messageId",nativeQuery = true)
    void deleteByMessageId(@Param("messageId") String messageId);
}
