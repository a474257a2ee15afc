/*
 * Spring Data JPA repository for order audit settings, with one JPQL lookup by the owning order's
 * id.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.OrderAuditSetting;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_OrderAuditSettingRepository")
public interface OrderAuditSettingRepository extends JpaRepository<OrderAuditSetting, String>, JpaSpecificationExecutor<OrderAuditSetting> {

    /**
     * Single-result return: no match yields null, and more than one match makes Spring Data throw
     * rather than pick one.
     */
    @Query("from OrderAuditSetting e where e.orderInfo.id = :orderId")
    OrderAuditSetting findByOrderId(@Param("orderId") String orderId);
}
