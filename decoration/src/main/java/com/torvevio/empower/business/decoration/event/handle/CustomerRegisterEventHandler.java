/*
 * Reacts to each customer registration by checking the registration's invitation code. It reads
 * the tenant, the inviting account and the code from the CustomerRegister and passes all three to
 * UserInvitationService.validateInvitationCode.
 */
package com.torvevio.empower.business.decoration.event.handle;

import com.torvevio.empower.business.customer.entity.CustomerRegister;
import com.torvevio.empower.business.customer.event.CustomerRegisterListener;
import com.torvevio.empower.business.decoration.service.UserInvitationService;

import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomerRegisterEventHandler implements CustomerRegisterListener {

    @Autowired
    private UserInvitationService userInvitationService;

    @Override
    public void onCreate(CustomerRegister customerRegister) {
        // Each Validate call throws before the service is reached, so a null registration or a
        // blank tenant, account or code never gets to the invitation lookup.
        Validate.notNull(customerRegister, "在验证用户邀请码时，实体信息不能为空");
        Validate.notBlank(customerRegister.getTenantCode(),"在验证用户邀请码时，用户的租户信息不能为空");
        Validate.notBlank(customerRegister.getInvitationAccount(),"在验证用户邀请码时，用户的账户信息不能为空");
        Validate.notBlank(customerRegister.getInvitationCode(),"在验证用户邀请码时，用户的邀请码实体信息不能为空");
        userInvitationService.validateInvitationCode(customerRegister.getTenantCode(), customerRegister.getInvitationAccount(),customerRegister.getInvitationCode());
    }
}
