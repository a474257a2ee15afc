/*
 * Issues, looks up and disables customer invitation codes through the invitation repository.
 * Create checks that the customer exists in the current tenant, then, under one Redis lock, either
 * returns that customer's live code or draws a fresh digit code that no other live code uses, and
 * saves it. A code counts as live only while its state is enabled and its expiry is later than the
 * current time, so every lookup here ignores expired or disabled rows, and disabling a code makes
 * those lookups stop finding it.
 */
package com.torvevio.empower.business.customer.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.constant.Constants;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.entity.CustomerInvitation;
import com.torvevio.empower.business.customer.repository.CustomerInvitationRepository;
import com.torvevio.empower.business.customer.service.CustomerInvitationService;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Issues six-digit invitation codes for a customer. Each code stays valid for 24 hours while its
 * state is enabled.
 */
@Service
public class CustomerInvitationServiceImpl implements CustomerInvitationService {

    /**
     * One shared generator supplies the random digits for every code drawn in create.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    @Autowired
    private CustomerInvitationRepository customerInvitationRepository;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private RedisMutexService redisMutexService;

    @Transactional
    @Override
    public CustomerInvitation create(String customerCode) {
        // Validate.notBlank throws for a null or blank code before the tenant or customer is
        // looked up.
        Validate.notBlank(customerCode, "请完善客户编码");
        // 要生成邀请码的客户必须存在
        String tenantCode = TenantUtils.getTenantCode();
        // The customer must exist within the current tenant.
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到对应客户：%s", customerCode);
        // A single lock key is shared by every customer and tenant, so code generation and the
        // uniqueness check never run concurrently. If the lock is not obtained, creation fails.
        String lockKey = "lock:customer:invitation:code";
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        // When the lock is not obtained, this throws IllegalArgumentException and nothing is
        // written.
        Validate.isTrue(isLocked, "服务繁忙，请稍后重试");
        try {
            Date now = new Date();
            // A customer with an enabled, unexpired code gets that code back and no new one is
            // made.
            CustomerInvitation invitation = customerInvitationRepository.findByTenantCodeAndCustomerCodeAndStateAndExpireTimeGreaterThan(tenantCode, customerCode, NormalStatusEnum.ENABLE.getStatus(), now);
            if (invitation != null) {
                return invitation;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // The expiry is now plus the configured number of hours. With 24 hours, a code created
            // at 10:00 expires at 10:00 the next day, and Calendar carries the date forward.
            calendar.add(Calendar.HOUR_OF_DAY, Constants.CUSTOMER_INVITATION_EXPIRE_TIME_HOUR);
            Date expireTime = calendar.getTime();
            // 重新生成，直到与有效期内的邀请码不重复
            String invitationCode = RandomStringUtils.random(6, 0, 0, false, true, null, SECURE_RANDOM);
            long count = customerInvitationRepository.countByInvitationCodeAndStateAndExpireTimeGreaterThan(invitationCode, NormalStatusEnum.ENABLE.getStatus(), now);
            // Only enabled, unexpired codes count as clashes, so a code that has expired or been
            // disabled may be drawn again. The loop has no retry cap and ends once a free code is
            // found.
            while (count > 0) {
                invitationCode = RandomStringUtils.random(6, 0, 0, false, true, null, SECURE_RANDOM);
                count = customerInvitationRepository.countByInvitationCodeAndStateAndExpireTimeGreaterThan(invitationCode, NormalStatusEnum.ENABLE.getStatus(), now);
            }
            String userAccount = SecurityUtils.getUserAccount();
            invitation = new CustomerInvitation();
            invitation.setTenantCode(tenantCode);
            invitation.setCustomerCode(customerCode);
            invitation.setInvitationCode(invitationCode);
            invitation.setExpireTime(expireTime);
            invitation.setState(NormalStatusEnum.ENABLE.getStatus());
            invitation.setCreateTime(now);
            invitation.setCreateAccount(userAccount);
            invitation.setModifyTime(now);
            invitation.setModifyAccount(userAccount);
            // The saved entity is returned, so the caller sees the stored state.
            return customerInvitationRepository.save(invitation);
        } finally {
            // The lock is released only while it is still held, for example not after it has timed
            // out.
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }
    }

    @Override
    public CustomerInvitation findByInvitationCode(String invitationCode) {
        if (StringUtils.isBlank(invitationCode)) {
            return null;
        }
        // This search spans all tenants, while findByCustomerCode is limited to the current
        // tenant. An enabled code past its expiry also returns null here.
        return customerInvitationRepository.findByInvitationCodeAndStateAndExpireTimeGreaterThan(invitationCode, NormalStatusEnum.ENABLE.getStatus(), new Date());
    }

    @Override
    public CustomerInvitation findByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        return customerInvitationRepository.findByTenantCodeAndCustomerCodeAndStateAndExpireTimeGreaterThan(TenantUtils.getTenantCode(), customerCode, NormalStatusEnum.ENABLE.getStatus(), new Date());
    }

    @Transactional
    @Override
    public void disableByInvitationCode(String invitationCode) {
        Validate.notBlank(invitationCode, "请输入邀请码");
        // A code that is unknown, expired or already disabled is left unchanged without error.
        CustomerInvitation invitation = customerInvitationRepository.findByInvitationCodeAndStateAndExpireTimeGreaterThan(invitationCode, NormalStatusEnum.ENABLE.getStatus(), new Date());
        if (invitation != null) {
            // Only the state changes. The modify time and modify account keep their earlier
            // values.
            invitation.setState(NormalStatusEnum.DISABLE.getStatus());
            customerInvitationRepository.save(invitation);
        }
    }

}
