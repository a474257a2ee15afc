/*
 * Spring Data JPA repository for return audit settings, with one JPQL lookup by the owning
 * return's id.
 */
package com.torvevio.empower.business.order.repository;

import com.torvevio.empower.business.order.entity.ReturnAuditSetting;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository("_ReturnAuditSettingRepository")
public interface ReturnAuditSettingRepository extends JpaRepository<ReturnAuditSetting, String>, JpaSpecificationExecutor<ReturnAuditSetting> {

    /**
     * Single-entity result: null when the return has no setting, and an error from Spring Data if
     * more than one matches.
     */
    @Query("from ReturnAuditSetting e where e.returnInfo.id = :returnId")
    ReturnAuditSetting findByReturnId(@Param("returnId") String returnId);
}
