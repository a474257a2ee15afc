/*
 * Creates, enables, voids and looks up rebate accounts, all scoped to the current tenant. Creating
 * a list runs in one transaction. Each account gets its audit fields and tenant from the current
 * context and status 1. It is then validated: the customer must exist in the tenant and must have
 * no account yet. Finally it is saved and flushed, then passed to the common details service for
 * initialization. invalid and effective load an account by id, treat accounts of other tenants as
 * missing, set the status and save.
 */
package com.torvevio.empower.business.policy.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.policy.entity.RebateAccount;
import com.torvevio.empower.business.policy.repository.RebateAccountRepository;
import com.torvevio.empower.business.policy.service.RebateAccountCommonDetailsService;
import com.torvevio.empower.business.policy.service.RebateAccountService;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 返利账户服务实现类
 */
@Service("RebateAccountServiceImpl")
public class RebateAccountServiceImpl implements RebateAccountService {

    @Autowired
    private CustomerService customerService;
    /**
     * Called right after each new account is flushed, to initialize its detail records for the
     * account's customer code.
     */
    @Autowired
    private RebateAccountCommonDetailsService rebateAccountCommonDetailsService;
    @Autowired
    private RebateAccountRepository rebateAccountRepository;

    @Transactional
    @Override
    public void create(List<RebateAccount> rebateAccounts) {
        // A null or empty list fails with IllegalArgumentException. A failure on any later element
        // rolls back the accounts already saved in this call, because the loop shares the method's
        // transaction.
        Validate.isTrue(!CollectionUtils.isEmpty(rebateAccounts), "进行客户账户创建时，至少需要传入一个客户编号信息");
        for (RebateAccount rebateAccount : rebateAccounts) {
            create(rebateAccount);
        }
    }

    /**
     * Adds no step of its own; it delegates straight to createForm.
     */
    private RebateAccount create(RebateAccount rebateAccount) {
        return createForm(rebateAccount);
    }

    /**
     * 返利账户保存
     *
     * @param rebateAccount 返利账户实体
     */
    private RebateAccount createForm(RebateAccount rebateAccount) {

        // Time and user are read once, so the create and modify fields hold identical values.
        Date now = new Date();
        String tenantCode = TenantUtils.getTenantCode();
        String currentAccount = SecurityUtils.getUserAccount();

        // Any incoming id is cleared, so the entity is saved as a new row rather than matched to
        // an existing one by id.
        rebateAccount.setId(null);
        rebateAccount.setCreateAccount(currentAccount);
        rebateAccount.setCreateTime(now);
        rebateAccount.setModifyAccount(currentAccount);
        rebateAccount.setModifyTime(now);
        rebateAccount.setTenantCode(tenantCode);
        // 1：启用
        rebateAccount.setRebateAccountStatus(1);

        // Validation runs after the defaults are stamped, so the status check sees the 1 set
        // above. A failing check throws before anything is written.
        createValidation(rebateAccount);
        // Flushing forces the insert before init runs, so the details service works with a row
        // that already exists in the database.
        rebateAccountRepository.saveAndFlush(rebateAccount);
        rebateAccountCommonDetailsService.init(rebateAccount, rebateAccount.getCustomerCode());
        return rebateAccount;
    }

    /**
     * 数据添加时的数据校验
     *
     * @param rebateAccount 等待进行添加的数据信息
     */
    private void createValidation(RebateAccount rebateAccount) {
        // The customer and duplicate checks both use this tenant code, so the same customer code
        // can hold one account in each tenant.
        String tenantCode = TenantUtils.getTenantCode();

        Validate.notNull(rebateAccount, "进行当前操作时，信息对象必须传入!!");
        Validate.isTrue(StringUtils.isBlank(rebateAccount.getId()), "添加信息时，当期信息的数据编号（主键）不能有值！");
        rebateAccount.setId(null);

        String customerCode = rebateAccount.getCustomerCode();
        Validate.notBlank(customerCode, "添加信息时，客户编号不能为空！");
        Customer cCustomer = this.customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(cCustomer, "添加信息时，未找到经销商下指定的客户信息，请检查!!");

        // Allows at most one account per tenant and customer code. A second entry for the same
        // customer in the same list also fails here, because the first one was already flushed.
        RebateAccount exsitRebateAccount = rebateAccountRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.isTrue(exsitRebateAccount == null, "指定的客户已创建返利账户，不能重复创建!!");

        Validate.notNull(rebateAccount.getRebateAccountStatus(), "添加信息时，返利账户工作状态不能为空！");

        // 验证字段
        Validate.isTrue(rebateAccount.getCustomerCode() == null || rebateAccount.getCustomerCode().length() <= 64,
                "客户编号,在进行添加时填入值超过了限定长度(64)，请检查!");
    }


    @Transactional
    @Override
    public void invalid(String id) {
        // A blank id fails. An id that exists but belongs to another tenant is filtered out and
        // reported with the same not-found message.
        Validate.notBlank(id, "作废返利账户时，返利账户编号必须传入!!");
        String tenantCode = TenantUtils.getTenantCode();
        RebateAccount currentRebateAccount = rebateAccountRepository.findById(id)
                .filter(account -> StringUtils.equals(tenantCode, account.getTenantCode()))
                .orElse(null);
        Validate.notNull(currentRebateAccount, "作废返利账户时，未找到指定的返利账户信息，请检查!!");
        // 0：作废
        currentRebateAccount.setRebateAccountStatus(0);
        // The current status is not checked, so voiding an already voided account simply saves it
        // again.
        rebateAccountRepository.save(currentRebateAccount);
    }

    @Transactional
    @Override
    public void effective(String id) {
        // Works the same way as invalid, with the same tenant filter and no check of the current
        // status, but sets status 1.
        Validate.notBlank(id, "启用返利账户时，返利账户技术编号必须传入!!");
        String tenantCode = TenantUtils.getTenantCode();
        RebateAccount currentRebateAccount = rebateAccountRepository.findById(id)
                .filter(account -> StringUtils.equals(tenantCode, account.getTenantCode()))
                .orElse(null);
        Validate.notNull(currentRebateAccount, "启用返利账户时，未找到指定的返利账户信息，请检查!!");
        currentRebateAccount.setRebateAccountStatus(1);
        rebateAccountRepository.save(currentRebateAccount);
    }

    @Override
    public RebateAccount findByTenantCodeAndCustomerCode(String customerCode) {
        // A blank code returns null without querying the repository.
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return this.rebateAccountRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
    }
}
