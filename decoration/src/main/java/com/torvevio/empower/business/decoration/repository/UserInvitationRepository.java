/*
 * Spring Data JPA repository for UserInvitation that finds rows by tenant and account, by
 * invitation code, by all three fields together, or in a batch of accounts within a tenant. The
 * single-result queries return null when nothing matches and fail when several rows match. The
 * distinct keyword only removes repeats of the same entity, not different rows. The lookup by code
 * alone ignores tenant, which the unique index on invitation_code makes unambiguous.
 */
package com.torvevio.empower.business.decoration.repository;

import com.torvevio.empower.business.decoration.entity.UserInvitation;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Registered under the explicit bean name _UserInvitationRepository instead of the default name
 * derived from the interface.
 */
@Repository("_UserInvitationRepository")
public interface UserInvitationRepository extends JpaRepository<UserInvitation, String>, JpaSpecificationExecutor<UserInvitation> {

    /**
    * @Description: 通过租户与用户账户查询用户邀请信息
    * @Param: [tenantCode, userAccount]
    * @return: com.torvevio.empower.business.decoration.entity.UserInvitation
    */
    @Query("select distinct userInvitation from UserInvitation userInvitation  where userInvitation.tenantCode=:tenantCode and userInvitation.userAccount=:userAccount")
    UserInvitation findByTenantCodeAndAccounts(@Param("tenantCode") String tenantCode,
                                               @Param("userAccount") String userAccoun);

    /**
    * @Description: 通过邀请码查询
    * @Param: [invitationCode]
    * @return: com.torvevio.empower.business.decoration.entity.UserInvitation
    */
    @Query("select distinct userInvitation from UserInvitation userInvitation  where userInvitation.invitationCode=:invitationCode")
    UserInvitation findByInvitationCode(@Param("invitationCode") String invitationCode);

    /**
    * @Description: 通过租户、用户账户和其邀请码查询
    * @Param: [tenantCode, userAccount, invitationCode]
    * @return: com.torvevio.empower.business.decoration.entity.UserInvitation
    */
    @Query("select distinct userInvitation from UserInvitation userInvitation  where userInvitation.tenantCode=:tenantCode and userInvitation.userAccount=:userAccount and userInvitation.invitationCode=:invitationCode")
    UserInvitation findAllByUserAccountAndInvitationCode(@Param("tenantCode") String tenantCode,@Param("userAccount") String userAccount, @Param("invitationCode") String invitationCode);

    /**
     * Batch form that matches the tenant and any account in the given set through an IN clause.
     * Accounts with no invitation are absent from the result, so the list can be shorter than the
     * set, and each row appears once.
     */
    @Query("select distinct userInvitation from UserInvitation userInvitation  where userInvitation.tenantCode=:tenantCode and userInvitation.userAccount in :userAccount")
    List<UserInvitation> findByUserAccount(@Param("tenantCode") String tenantCode,@Param("userAccount") Set<String> userAccount);
}
