/*
 * Spring Data JPA repository for DecorationTerminalMiniSchema rows keyed by a String id, with one
 * query that fetches the schema a tenant has saved.
 */
package com.torvevio.empower.business.decoration.repository;

import com.torvevio.empower.business.decoration.entity.DecorationTerminalMiniSchema;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * 小程序搭建页面数据
 **/
@Repository
public interface DecorationTerminalMiniRepository extends JpaRepository<DecorationTerminalMiniSchema, String>, JpaSpecificationExecutor<DecorationTerminalMiniSchema> {

    /**
     * The return type is a single entity, so no row gives null, and more than one row for the same
     * tenant makes the query fail instead of picking one.
     */
    @Query("from DecorationTerminalMiniSchema e where e.tenantCode = :tenantCode")
    DecorationTerminalMiniSchema findByTenantCode(@Param("tenantCode") String tenantCode);
}
