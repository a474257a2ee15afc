/*
 * Loads variable configurations by their owning marketing message or by their own id, and
 * bulk-deletes the configurations of one message.
 */
package com.torvevio.empower.business.marketing.repository;

import com.torvevio.empower.business.marketing.entity.VariableConfig;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_VariableConfigRepository")
public interface VariableConfigRepository extends JpaRepository<VariableConfig, String> , JpaSpecificationExecutor<VariableConfig>{

    /**
     * The fetch join brings each config's message in the same query and distinct removes repeated
     * roots; configs are matched through the joined message's id.
     */
    @Query("select distinct variableConfig from VariableConfig variableConfig  left join fetch variableConfig.marketingMessage variableConfig_marketingMessage  where variableConfig_marketingMessage.id = :id")
    Set<VariableConfig> findDetailsByMarketingMessage(@Param("id") String id);
    
    @Query("select distinct variableConfig from VariableConfig variableConfig  left join fetch variableConfig.marketingMessage variableConfig_marketingMessage  where variableConfig.id=:id ")
    VariableConfig findDetailsById(@Param("id") String id);

    /**
     * Removes all configs of the message in one native statement without loading them, so entity
     * callbacks and cascades are skipped, and the caller must supply a transaction.
     */
    @Modifying
    @Query(value = "delete from variable_config where message_id = :messageId",nativeQuery = true)
    void deleteByMessageId(@Param("messageId") String messageId);
}
