/*
 * Spring Data repository that looks up invitations by tenant and customer, or by invitation code,
 * keeping only rows in a given state whose expiry lies after a supplied date.
 */
package com.torvevio.empower.business.customer.repository;

import com.torvevio.empower.business.customer.entity.CustomerInvitation;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface CustomerInvitationRepository extends JpaRepository<CustomerInvitation, String>, JpaSpecificationExecutor<CustomerInvitation> {
    /**
     * GreaterThan is strict, so an invitation whose expireTime equals the given date is excluded.
     * No match returns null, and more than one match makes Spring Data throw
     * IncorrectResultSizeDataAccessException.
     */
    CustomerInvitation findByTenantCodeAndCustomerCodeAndStateAndExpireTimeGreaterThan(
            @Param("tenantCode") String tenantCode,
            @Param("customerCode") String customerCode,
            @Param("state") Integer state,
            @Param("expireTime") Date expireTime);

    /**
     * Applies the same strict expiry test as the lookups; a result above zero means a matching
     * invitation exists.
     */
    long countByInvitationCodeAndStateAndExpireTimeGreaterThan(@Param("invitationCode") String invitationCode,
                                                               @Param("state") Integer state,
                                                               @Param("expireTime") Date expireTime);

    /**
     * Returns the matching invitation itself, with the same null and multiple-match behavior as
     * the customer-code lookup.
     */
    CustomerInvitation findByInvitationCodeAndStateAndExpireTimeGreaterThan(@Param("invitationCode") String invitationCode,
                                                                          @Param("state") Integer state,
                                                                          @Param("expireTime") Date expireTime);

}
