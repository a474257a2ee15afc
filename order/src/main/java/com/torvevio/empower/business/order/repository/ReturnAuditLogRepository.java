/*
 * Spring Data JPA repository for return audit logs, with one JPQL lookup of every log belonging to
 * a return, sorted ascending by creation time in the query.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnAuditLog;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ReturnAuditLogRepository extends JpaRepository<ReturnAuditLog, String>, JpaSpecificationExecutor<ReturnAuditLog> {

    @Query("from ReturnAuditLog e where e.returnInfo.id = :returnId order by e.createTime")
    Set<ReturnAuditLog> findByReturnId(@Param("returnId") String returnId);
}
