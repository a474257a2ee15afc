/*
 * Issues per-tenant invitation codes for staff accounts and looks them up, validates them or
 * deletes them. Creation validates the input, confirms the staff user exists and holds no code
 * yet, then draws six-digit random codes. It re-checks each candidate under a Redis lock keyed by
 * tenant and code before saving, and retries when a code is already taken. The tenant code always
 * comes from TenantUtils, except in validateInvitationCode, where the caller passes it in.
 */
package com.torvevio.empower.business.decoration.service.internal;

import com.torvevio.empower.business.decoration.entity.UserInvitation;
import com.torvevio.empower.business.decoration.repository.UserInvitationRepository;
import com.torvevio.empower.business.decoration.service.UserInvitationService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.user2.entity.UserEntity;
import com.torvevio.platform.user2.service.user.UserService;

import java.security.SecureRandom;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("UserInvitationServiceImpl")
public class UserInvitationServiceImpl implements UserInvitationService {

    @Autowired
    private UserInvitationRepository userInvitationRepository;
    @Autowired
    private UserService userService;
    @Autowired
    private RedisMutexService redisMutexService;


    private static final Logger log = LoggerFactory.getLogger(UserInvitationServiceImpl.class);

    /**
     * Number of digits in each generated code.
     */
    private static final Integer USER_INVITATION_LENGTH = 6;

    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Override
    @Transactional
    public UserInvitation create(UserInvitation userInvitation) {
        // Delegates so both entry points share the same validation and retry path.
        return this.createForm(userInvitation);
    }

    @Override
    @Transactional
    public UserInvitation createForm(UserInvitation userInvitation) {
        //设置租户编号
        userInvitation.setTenantCode(TenantUtils.getTenantCode());
        // Must run after the tenant code is set, because the validation rejects a blank tenant
        // code.
        this.createValidation(userInvitation);
        String userAccount = userInvitation.getUserAccount();
        Validate.notBlank(userAccount, "生成邀请码时，对应的员工账户不应为空!");
        UserEntity user = userService.findByTenantCodeAndAccount(TenantUtils.getTenantCode(), userAccount);
        Validate.notNull(user, "生成邀请码时，对应的员工不存在!");
        UserInvitation dbUserInvitation = findByTenantCodeAndAccount(TenantUtils.getTenantCode(), userAccount);
        // Passes when no record exists, or when the stored record has a blank code.
        Validate.isTrue(Objects.isNull(dbUserInvitation) || StringUtils.isBlank(dbUserInvitation.getInvitationCode()), "该员工已经生成邀请码无需再生成");

        // The first attempt always runs, then up to three more while the result is null: 4
        // attempts in total, since i goes 3→2→1→0.
        int i = 3;
        UserInvitation saveUserInvitation;
        do {
            saveUserInvitation = this.resolveInvitationCodeAndSave(userInvitation);
        } while (Objects.isNull(saveUserInvitation) && i-- > 0);
        // Reached with null only when every attempt either ran out of generation retries or lost
        // the lock-time duplicate check.
        Validate.notNull(saveUserInvitation, "生成邀请码失败，有可能是生成的邀请码重复!");
        return saveUserInvitation;
    }

    /**
     * 生成邀请码前的校验：租户编号与用户账户不能为空，且不能超过限定长度
     */
    private void createValidation(UserInvitation userInvitation) {
        Validate.notNull(userInvitation, "进行当前操作时，信息对象必须传入!!");
        // A caller-supplied primary key is rejected so the save always inserts a new row.
        Validate.isTrue(StringUtils.isBlank(userInvitation.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        userInvitation.setId(null);
        Validate.notBlank(userInvitation.getTenantCode(), "添加信息时，租户编号不能为空！");
        Validate.notBlank(userInvitation.getUserAccount(), "添加信息时，业务员账户不能为空！");
        // The comparisons are strict: a 255-character tenant code or a 64-character account fails.
        Validate.isTrue(userInvitation.getTenantCode() == null
                        || userInvitation.getTenantCode().length() <
                        255,
                "租户编号,在进行添加时填入值超过了限定长度(255)，请检查!");
        Validate.isTrue(userInvitation.getUserAccount() == null
                        || userInvitation.getUserAccount().length() <
                        64,
                "业务员账户,在进行添加时填入值超过了限定长度(64)，请检查!");
    }

    private UserInvitation findByTenantCodeAndAccount(String tenantCode, String userAccount) {
        // Returns null instead of querying when either key is blank.
        if (StringUtils.isAnyBlank(tenantCode, userAccount)) {
            return null;
        }
        return userInvitationRepository.findByTenantCodeAndAccounts(tenantCode, userAccount);
    }




    /**
     * 生成邀请码 并且保存到信息实体
     */
    private UserInvitation resolveInvitationCodeAndSave(UserInvitation userInvitation) {
        String invitationCode = this.generateInvitationCode(USER_INVITATION_LENGTH, 5);
        // A blank code means every generation retry hit an existing code.
        if (StringUtils.isBlank(invitationCode)) {
            return null;
        }
        String cacheLock = String.format("customer:register:cache:lock：%s:%s", TenantUtils.getTenantCode(), invitationCode);
        try {
            redisMutexService.lock(cacheLock);
            // Re-checks under the lock, because another request may have saved the same code after
            // generateInvitationCode saw it as free.
            UserInvitation existingUserInvitation = this.getUserInvitationByInvitationCode(invitationCode);
            if (Objects.isNull(existingUserInvitation)) {
                //将邀请码信息对象，设置邀请码填入
                userInvitation.setInvitationCode(invitationCode);
                userInvitationRepository.saveAndFlush(userInvitation);
                return userInvitation;
            }
            log.warn("生成的邀请码: {} 已存在！！", invitationCode);
        } catch (Exception e) {
            log.error("生成邀请码失败：", e);
            throw new IllegalStateException("生成邀请码失败", e);
        } finally {
            // Releases the lock on every path, including the duplicate path that falls through to
            // return null.
            redisMutexService.unlock(cacheLock);
        }
        return null;
    }

    /**
     * 生成 邀请码
     */
    private String generateInvitationCode(Integer codeLength, int retries) {
        // A negative retry count falls back to 5.
        if (retries < 0) {
            retries = 5;
        }
        do {
            // Digits only, because letters=false and numbers=true, with start and end both 0 so
            // the whole character range is used. This yields six-digit strings such as 042917.
            String invitationCode = RandomStringUtils.random(codeLength, 0, 0, false, true, null, SECURE_RANDOM);
            UserInvitation userInvitation = this.getUserInvitationByInvitationCode(invitationCode);
            if (Objects.isNull(userInvitation)) {
                return invitationCode;
            }
        } while (retries-- > 0);
        return null;
    }

    /**
     * 获取指定员工邀请码对应信息
     */

    private UserInvitation getUserInvitationByInvitationCode(String invitationCode) {
        // Throws on a blank code, so callers must pass a non-blank value.
        Validate.notBlank(invitationCode, "获取指定员工邀请码信息时，邀请码不能为空");
        return userInvitationRepository.findByInvitationCode(invitationCode);
    }




    @Override
    public List<UserInvitation> findByUserAccount(Set<String> userAccount) {
        // An empty or null set returns null, not an empty list.
        if (CollectionUtils.isEmpty(userAccount)) {
            return null;
        }
        return userInvitationRepository.findByUserAccount(TenantUtils.getTenantCode(),userAccount);
    }

    @Override
    @Transactional
    public void deleteByUserAccount(String userAccount) {
        Validate.notBlank(userAccount, "删除业务为员邀请码时，必须指定业务员账户信息!!");
        // Scoped to the current tenant. A missing record makes the delete a silent no-op.
        UserInvitation current = userInvitationRepository.findByTenantCodeAndAccounts(TenantUtils.getTenantCode(), userAccount);
        if (current != null) {
            userInvitationRepository.delete(current);
        }
    }

    @Override
    public void validateInvitationCode(String tenantCode, String userAccount, String invitationCode) {
        Validate.notBlank(tenantCode, "验证邀请码时，租户码必填");
        Validate.notBlank(userAccount, "验证邀请码时，业务员账号必填");
        Validate.notBlank(invitationCode, "验证邀请码是时，邀请码必填");

        UserInvitation userInvitation = userInvitationRepository.findAllByUserAccountAndInvitationCode(tenantCode, userAccount, invitationCode);
        // Throws IllegalArgumentException with the code in its message when no record matches all
        // three values.
        Validate.notNull(userInvitation, "指定租户的业务员邀请码：%s 不存在", invitationCode);
    }

    @Override
    public UserInvitation findByInvitationCode(String invitationCode) {
        // A blank code returns null without querying, unlike the private lookup, which throws.
        if (StringUtils.isBlank(invitationCode)) {
            return null;
        }
        return userInvitationRepository.findByInvitationCode(invitationCode);
    }


}
