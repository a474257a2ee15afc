/*
 * Writes credit-change records and pages them by customer. create stores the change amount
 * alongside the resulting balance and frozen amount, all supplied by the caller. This service does
 * no arithmetic, so the caller must already have computed those figures.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.entity.CustomerCredit;
import com.torvevio.empower.business.payment.entity.CustomerCreditRecord;
import com.torvevio.empower.business.payment.repository.CustomerCreditRecordRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditRecordService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.util.tenant.TenantUtils;

import java.math.BigDecimal;
import java.util.Date;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 客户信用额度变化记录
 */
@Service("CustomerCreditRecordServiceImpl")
public class CustomerCreditRecordServiceImpl implements CustomerCreditRecordService {

    @Autowired
    private CustomerCreditRecordRepository customerCreditRecordRepository;

    @Override
    @Transactional
    public CustomerCreditRecord create(CustomerCredit customerCredit, BigDecimal amount, BigDecimal balance, BigDecimal frozenAmount, String businessNo) {
        // Only the credit, its id and the amount are required. Balance, frozenAmount and
        // businessNo are stored as given, null included.
        Validate.notNull(customerCredit, "客户信用不能为空");
        Validate.notBlank(customerCredit.getId(), "客户信用主键不能为空");
        Validate.notNull(amount, "变动额度不能为空");
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        CustomerCreditRecord record = new CustomerCreditRecord();
        record.setCustomerCredit(customerCredit);
        record.setAmount(amount);
        record.setBalance(balance);
        record.setFrozenAmount(frozenAmount);
        record.setBusinessNo(businessNo);
        record.setCreateAccount(account);
        record.setCreateTime(now);
        record.setModifyAccount(account);
        record.setModifyTime(now);
        // save without flush leaves the insert to be written when the surrounding transaction
        // flushes or commits.
        return customerCreditRecordRepository.save(record);
    }

    @Override
    public Page<CustomerCreditRecord> findByCustomerCode(Pageable pageable, String customerCode) {
        // A null pageable falls back to the platform default. A blank customer code then returns
        // an empty page for that pageable without querying.
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);
        if (StringUtils.isBlank(customerCode)) {
            return Page.empty(pageable);
        }
        // Results are limited to the current tenant.
        return customerCreditRecordRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode, pageable);
    }
}
