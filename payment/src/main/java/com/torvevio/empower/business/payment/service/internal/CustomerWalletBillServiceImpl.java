/*
 * Creates customer wallet bill rows with generated bill numbers, pages a customer's bills, and
 * sums bill amounts by type over a time window, each scoped to the current tenant. create relies
 * on generateBillNo, which draws a sequence from Redis keyed by tenant and day. Bill numbers are
 * therefore shared by all wallets of a tenant on the same day.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.common.constant.Constants;
import com.torvevio.empower.business.payment.common.constant.RedisKeys;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.entity.CustomerWalletBill;
import com.torvevio.empower.business.payment.repository.CustomerWalletBillRepository;
import com.torvevio.empower.business.payment.service.CustomerWalletBillService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 客户钱包流水：流水类型即钱包的业务类型（WalletBillBusinessType），扣款为负数
 */
@Service("CustomerWalletBillServiceImpl")
public class CustomerWalletBillServiceImpl implements CustomerWalletBillService {

    @Autowired
    private CustomerWalletBillRepository customerWalletBillRepository;
    @Autowired
    private RedisMutexService redisMutexService;

    @Override
    @Transactional
    public CustomerWalletBill create(CustomerWallet customerWallet, BigDecimal amount, WalletBillBusinessType type, String businessNo, String remark) {
        // Wallet, wallet id, amount and type are required; businessNo and remark may be null. The
        // amount is stored with the sign the caller gives it.
        Validate.notNull(customerWallet, "客户钱包不能为空");
        Validate.notBlank(customerWallet.getId(), "客户钱包主键不能为空");
        Validate.notNull(amount, "流水金额不能为空");
        Validate.notNull(type, "流水类型不能为空");
        Date now = new Date();
        String account = SecurityUtils.getUserAccount();
        CustomerWalletBill bill = new CustomerWalletBill();
        bill.setWallet(customerWallet);
        bill.setAmount(amount);
        bill.setType(type.getType());
        bill.setBusinessNo(businessNo);
        bill.setRemark(remark);
        // The same timestamp feeds both the bill number and the audit times. The number's date
        // therefore matches createTime's day in the server time zone.
        bill.setBillNo(this.generateBillNo(now));
        bill.setCreateAccount(account);
        bill.setCreateTime(now);
        bill.setModifyAccount(account);
        bill.setModifyTime(now);
        return customerWalletBillRepository.save(bill);
    }

    @Override
    public Page<CustomerWalletBill> findByCustomerCodeAndConditions(String customerCode, Pageable pageable, Map<String, Object> params) {
        // The platform Constants is written out in full because the imported simple name Constants
        // already refers to the payment constants.
        pageable = ObjectUtils.defaultIfNull(pageable, com.torvevio.platform.common.constant.Constants.DEFAULT_PAGEABLE);
        if (StringUtils.isBlank(customerCode)) {
            return Page.empty(pageable);
        }
        // A null params map is replaced with a new one. tenantCode is then put in, overwriting any
        // caller value, so the query is always limited to the current tenant. A map passed in by
        // the caller is modified in place.
        params = ObjectUtils.defaultIfNull(params, Maps.newHashMap());
        params.put("tenantCode", TenantUtils.getTenantCode());
        return customerWalletBillRepository.findByCustomerCodeAndConditions(customerCode, pageable, params);
    }

    @Override
    public BigDecimal sumAmountByTypeAndTimeBetween(Integer incomeType, Date start, Date end) {
        // If type, start or end is null, the result is zero without a query. A null sum from the
        // repository also becomes zero, so callers can always add the result.
        if (!ObjectUtils.allNotNull(incomeType, start, end)) {
            return BigDecimal.ZERO;
        }
        BigDecimal sum = customerWalletBillRepository.sumAmountByTenantCodeAndTypeAndCreateTimeBetween(TenantUtils.getTenantCode(), incomeType, start, end);
        return ObjectUtils.defaultIfNull(sum, BigDecimal.ZERO);
    }

    /**
     * 流水单号：前缀YE + 日期(yyyyMMdd) + 按租户按天递增的6位序号
     */
    private String generateBillNo(Date now) {
        // The day is formatted in the server's default time zone and appears in both the Redis key
        // and the number. The sequence therefore restarts for each tenant every day.
        String day = new SimpleDateFormat("yyyyMMdd").format(now);
        String redisKey = String.format(RedisKeys.CUSTOMER_WALLET_BILL_NO_INDEX, TenantUtils.getTenantCode(), day);
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 6, 25L, TimeUnit.HOURS);
        return StringUtils.join(Constants.WALLET_BILL_NO_PREFIX, day, index);
    }
}
