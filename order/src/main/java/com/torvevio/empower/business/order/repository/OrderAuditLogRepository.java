/*
 * Spring Data JPA repository for order audit log rows, adding two JPQL lookups by the owning
 * order's id, both sorted oldest first by creation time.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderAuditLog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_OrderAuditLogRepository")
public interface OrderAuditLogRepository extends JpaRepository<OrderAuditLog, String>, JpaSpecificationExecutor<OrderAuditLog> {

    @Query("from OrderAuditLog e where e.orderInfo.id = :orderId order by e.createTime")
    List<OrderAuditLog> findByOrderId(@Param("orderId") String orderId);

    /**
     * Adds an exact string match on auditVersion, so only logs stamped with that version come
     * back, still in creation order.
     */
    @Query("from OrderAuditLog e where e.orderInfo.id = :orderId and e.auditVersion = :version order by e.createTime")
    List<OrderAuditLog> findByOrderIdAndVersion(@Param("orderId") String orderId,@Param("version") String version);
}
