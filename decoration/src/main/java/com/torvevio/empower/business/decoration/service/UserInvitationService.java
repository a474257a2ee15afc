package com.torvevio.empower.business.decoration.service;

import com.torvevio.empower.business.decoration.entity.UserInvitation;

import java.util.List;
import java.util.Set;

/**
 * Customer registration calls validateInvitationCode after checking that the tenant, account and
 * code are all non-blank.
 */
public interface UserInvitationService {

    /**
    * @Description: 对用户邀请码的保存
    * @Param: [invitation]
    * @return: com.torvevio.empower.business.decoration.entity.UserInvitation
    */
    UserInvitation create(UserInvitation invitation);

    UserInvitation createForm(UserInvitation invitation);

    /**
    * @Description: 通过用户账户key，查询匹配的用户邀请码实体数据
    * @Param: [userAccounts]
    * @return: java.util.List<com.torvevio.empower.business.decoration.entity.UserInvitation>
    */
    List<UserInvitation> findByUserAccount(Set<String> userAccounts);

    /**
     * @Description: 检查租户的用户账户，与指定的邀请码有匹配
     * @Param: [tenantCode, userAccount, invitationCode]
     */
    void validateInvitationCode(String tenantCode, String userAccount, String invitationCode);

    /**
     * Takes only an account with no tenant code, unlike the tenant-scoped repository queries.
     */
    void deleteByUserAccount(String userAccount);

    /**
     * 通过邀请码查询
     * @param invitationCode
     * @return
     */
    UserInvitation findByInvitationCode(String invitationCode);
}
