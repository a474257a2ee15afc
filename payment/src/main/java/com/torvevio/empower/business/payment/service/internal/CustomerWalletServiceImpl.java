/*
 * Keeps each customer's electronic wallet balance within the current tenant: it creates wallets,
 * deducts from them for receipts, adds amounts back for recoveries, withdraws, and answers balance
 * queries. Each method that changes a balance follows the same steps. It validates its arguments,
 * takes a Redis mutex keyed by tenant and customer code, and reloads the wallet. It then changes
 * the balance and the modify audit fields, saves, and writes a signed bill entry through
 * CustomerWalletBillService. Lookups by customer code create a missing wallet on demand by calling
 * init through the Spring bean taken from ApplicationContext.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.common.enums.CustomerSmsBusinessType;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.customer.service.CustomerSmsService;
import com.torvevio.empower.business.payment.common.constant.Constants;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.entity.CustomerWallet;
import com.torvevio.empower.business.payment.repository.CustomerWalletRepository;
import com.torvevio.empower.business.payment.service.CustomerWalletBillService;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.platform.common.enums.NormalStatusEnum;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
  * 客户电子钱包
  *
 */
@Service("CustomerWalletServiceImpl")
public class CustomerWalletServiceImpl implements CustomerWalletService {

    @Autowired
    private CustomerWalletRepository customerWalletRepository;
    @Autowired
    private CustomerService customerService;
    @Autowired
    private RedisMutexService redisMutexService;
    /**
     * Used only to fetch this service's own Spring bean, so that init runs through the container
     * proxy rather than as a plain this-call.
     */
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private CustomerSmsService customerSmsService;
    @Autowired
    private CustomerWalletBillService customerWalletBillService;

    /**
     * Creates a zero-balance, enabled wallet for an existing, enabled customer in the current
     * tenant and stamps the current user as creator and modifier. It fails if a wallet already
     * exists.
     */
    @Override
    @Transactional
    public CustomerWallet init(String customerCode) {
        Validate.notBlank(customerCode, "客户编码不能为空！");
        String tenantCode = TenantUtils.getTenantCode();
        // 查询客户
        Customer customer = customerService.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
        Validate.notNull(customer, "未找到客户：%s", customerCode);
        // Wallets are only created for enabled customers; a disabled customer makes this throw
        // before any lock is taken.
        Validate.isTrue(customer.getEnabledState(), "客户未启用");

        // 加锁
        String lockKey = String.format("lock:customer:wallet:%s:%s", tenantCode, customerCode);
        // Uses the same key format as receipt, recover and withdraw, so wallet creation and
        // balance changes for one customer are serialized; if the lock is not obtained within 5
        // seconds the call fails with a busy message.
        boolean locked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(locked, "操作繁忙，请稍后再试！");

        try {
            CustomerWallet wallet = customerWalletRepository.findByTenantCodeAndCustomerCode(tenantCode, customerCode);
            // The existence check is done while holding the lock, so two concurrent init calls for
            // the same customer cannot both pass it.
            Validate.isTrue(wallet == null, "客户电子钱包已初始化！");

            String userAccount = SecurityUtils.getUserAccount();
            Date now = new Date();

            wallet = new CustomerWallet();
            wallet.setTenantCode(tenantCode);
            wallet.setBalance(BigDecimal.ZERO);
            wallet.setCustomerCode(customerCode);
            wallet.setCustomerName(customer.getCustomerName());
            wallet.setState(NormalStatusEnum.ENABLE.getStatus());

            wallet.setCreateAccount(userAccount);
            wallet.setCreateTime(now);
            wallet.setModifyAccount(userAccount);
            wallet.setModifyTime(now);
            return customerWalletRepository.save(wallet);
        } finally {
            // Runs on every path, including validation failures inside the try, so the lock key is
            // always handed to RedisLockUtils for release.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Deducts a positive amount from the wallet for a business type in the receipt set. The wallet
     * must be enabled and hold at least the amount. For example, a balance of 100 and an amount of
     * 30 leave 70, and a bill of -30 is recorded under businessNo.
     */
    @Override
    @Transactional
    public CustomerWallet receipt(String customerCode, BigDecimal amount, Integer businessType, String businessNo, String remark) {
        Validate.notBlank(customerCode, "客户编码不能为空！");
        Validate.notNull(businessType, "业务类型不能为空！");
        Validate.notBlank(businessNo, "业务编码不能为空！");
        Validate.notNull(amount, "金额不能为空");
        WalletBillBusinessType billBusinessType = WalletBillBusinessType.valueOfType(businessType);
        Validate.notNull(billBusinessType, "不支持的业务类型:%s", businessType);
        // Only business types listed in WALLET_BILL_BUSINESS_TYPE_RECEIPT are accepted here; a
        // type code unknown to the enum already failed on the line above.
        Validate.isTrue(Constants.WALLET_BILL_BUSINESS_TYPE_RECEIPT.contains(billBusinessType), "不支持的业务类型:%s", businessType);
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "扣款金额必须大于0");

        String tenantCode = TenantUtils.getTenantCode();

        String lockKey = String.format("lock:customer:wallet:%s:%s", tenantCode, customerCode);
        boolean locked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(locked, "操作繁忙，请稍后再试！");

        try {
            // Goes through findByCustomerCode, so a customer without a wallet gets one created
            // with a zero balance, which then fails the balance check for any positive amount.
            CustomerWallet wallet = this.findByCustomerCode(customerCode);
            Validate.notNull(wallet, "当前客户未开通电子钱包");

            Validate.isTrue(NormalStatusEnum.ENABLE.getStatus().equals(wallet.getState()), "客户电子钱包已冻结");
            // An equal balance is allowed: a balance of 30 with an amount of 30 leaves exactly 0.
            Validate.isTrue((wallet.getBalance()).compareTo(amount) >= 0, "余额不足");
            BigDecimal balance = wallet.getBalance().subtract(amount);
            wallet.setBalance(balance);
            wallet.setModifyTime(new Date());
            wallet.setModifyAccount(SecurityUtils.getUserAccount());
            customerWalletRepository.save(wallet);

            // The bill amount is negated so that deductions appear as negative entries, while
            // recover records positive ones.
            customerWalletBillService.create(wallet, amount.negate(), billBusinessType, businessNo, remark);
            return wallet;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * SMS-confirmed variant: it checks the customer's code for ORDER_RECEIPT against the security
     * mobile number before doing the plain receipt. A failed verification is expected to throw, so
     * no deduction happens.
     */
    @Override
    @Transactional
    public CustomerWallet receipt(String customerCode, BigDecimal amount, Integer businessType, String businessNo, String validCode, String remark) {
        Validate.notBlank(customerCode, "客户编码不能为空！");
        Validate.notBlank(validCode, "验证码不能为空");

        Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(customer, "未找到客户：%s", customerCode);

        // 验证验证码是否正确
        customerSmsService.verifyValidCode(customerCode, customer.getSecurityMobile(), CustomerSmsBusinessType.ORDER_RECEIPT, validCode, 0L);

        // This is a this-call, so it runs inside this method's transaction rather than through the
        // proxy.
        return this.receipt(customerCode, amount, businessType, businessNo, remark);
    }

    /**
     * Adds a positive amount back for a business type in the recover set; the wallet must be
     * enabled. For example, a balance of 70 plus 30 gives 100, and a bill of +30 is recorded.
     */
    @Override
    @Transactional
    public CustomerWallet recover(String customerCode, BigDecimal amount, Integer businessType, String businessNo, String remark) {
        Validate.notBlank(customerCode, "客户编码不能为空！");
        Validate.notNull(businessType, "业务类型不能为空！");
        Validate.notBlank(businessNo, "业务编码不能为空！");
        Validate.notNull(amount, "金额不能为空");

        WalletBillBusinessType billBusinessType = WalletBillBusinessType.valueOfType(businessType);
        Validate.notNull(billBusinessType, "不支持的业务类型:%s", businessType);
        Validate.isTrue(Constants.WALLET_BILL_BUSINESS_TYPE_RECOVER.contains(billBusinessType), "不支持的业务类型:%s", businessType);

        String tenantCode = TenantUtils.getTenantCode();
        // Zero and negative amounts are rejected; the tenant code read just before is only used to
        // build the lock key.
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "恢复金额必须大于0");

        String lockKey = String.format("lock:customer:wallet:%s:%s", tenantCode, customerCode);
        boolean locked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(locked, "操作繁忙，请稍后再试！");

        try {
            CustomerWallet wallet = this.findByCustomerCode(customerCode);
            Validate.notNull(wallet, "当前客户未开通电子钱包");

            Validate.isTrue(NormalStatusEnum.ENABLE.getStatus().equals(wallet.getState()), "客户电子钱包已冻结");

            BigDecimal balance = wallet.getBalance().add(amount);
            wallet.setBalance(balance);
            wallet.setModifyTime(new Date());
            wallet.setModifyAccount(SecurityUtils.getUserAccount());
            customerWalletRepository.save(wallet);

            customerWalletBillService.create(wallet, amount, billBusinessType, businessNo, remark);
            return wallet;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Withdraws either the given amount or, when amount is null, the whole balance. The bill is
     * recorded as WITHDRAW with an empty business number. Unlike receipt and recover, the wallet
     * state is not checked here.
     */
    @Override
    @Transactional
    public CustomerWallet withdraw(String customerCode, BigDecimal amount, String remark) {
        Validate.notBlank(customerCode, "客户编码不能为空！");
        // Accepts null, meaning withdraw everything, or a strictly positive amount; zero is
        // rejected even though the message speaks of less than 0.
        Validate.isTrue(amount == null || amount.compareTo(BigDecimal.ZERO) > 0, "提现金额不能小于0");

        String tenantCode = TenantUtils.getTenantCode();

        String lockKey = String.format("lock:customer:wallet:%s:%s", tenantCode, customerCode);
        boolean locked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(locked, "操作繁忙，请稍后再试！");

        try {
            CustomerWallet wallet = this.findByCustomerCode(customerCode);
            Validate.notNull(wallet, "当前客户未开通电子钱包");

            // An empty wallet cannot be withdrawn from even when no amount is given, so a full
            // withdrawal never records a zero bill.
            Validate.isTrue((wallet.getBalance()).compareTo(BigDecimal.ZERO) > 0, "没有余额可提现");
            BigDecimal withdrawAmount = wallet.getBalance();
            // For example, with a balance of 50, a null amount withdraws 50 and leaves 0. An
            // amount of 20 leaves 30, and an amount of 60 fails as insufficient.
            if(amount != null) {
                Validate.isTrue((wallet.getBalance()).compareTo(amount) >= 0, "余额不足！");
                withdrawAmount = amount;
            }
            BigDecimal balance = wallet.getBalance().subtract(withdrawAmount);
            wallet.setBalance(balance);
            wallet.setModifyTime(new Date());
            wallet.setModifyAccount(SecurityUtils.getUserAccount());
            customerWalletRepository.save(wallet);

            customerWalletBillService.create(wallet, withdrawAmount.negate(), WalletBillBusinessType.WITHDRAW, "", remark);
            return wallet;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Read-only check of whether the customer's wallet covers a positive amount. Unlike
     * findByCustomerCode, it reads the repository directly, so a missing wallet throws instead of
     * being created.
     */
    @Override
    public boolean validReceipt(String customerCode, BigDecimal amount) {
        Validate.notBlank(customerCode, "客户编码不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "支付金额不能为空并且为正数");

        Customer customer = customerService.findDetailsByTenantCodeAndCustomerCode(
                TenantUtils.getTenantCode(),
                customerCode
        );
        Validate.notNull(customer, "客户【%s】不存在， 请检查！", customerCode);

        CustomerWallet wallet = customerWalletRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(wallet, "客户【%s】未开通电子钱包", customerCode);

        // Equality counts as enough: a balance of 20 with an amount of 20 returns true.
        return wallet.getBalance().compareTo(amount) >= 0;
    }

    @Override
    public CustomerWallet findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.customerWalletRepository.findById(id).orElse(null);
    }

    /**
     * Returns null for a blank code; otherwise it loads the tenant's wallet and creates one if
     * none exists, so callers get a non-null wallet unless init throws.
     */
    @Override
    public CustomerWallet findByCustomerCode(String customerCode) {
        if (StringUtils.isBlank(customerCode)) {
            return null;
        }
        CustomerWallet wallet = customerWalletRepository.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        if (wallet == null) {
            // 通过代理调用，使初始化在事务中执行
            CustomerWalletService customerWalletService = applicationContext.getBean(CustomerWalletService.class);
            // Goes through the bean so the transactional init applies; if the customer is missing
            // or disabled, init throws and this lookup fails too.
            wallet = customerWalletService.init(customerCode);
        }
        return wallet;
    }

    @Override
    public Page<CustomerWallet> findByConditions(Map<String, Object> conditions, Pageable pageable) {
        // Null pageable and null conditions fall back to defaults. The tenant code is always
        // written into the conditions, overriding any tenantCode the caller passed in.
        pageable = ObjectUtils.defaultIfNull(pageable, com.torvevio.platform.common.constant.Constants.DEFAULT_PAGEABLE);
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        conditions.put("tenantCode", TenantUtils.getTenantCode());
        return this.customerWalletRepository.findByConditions(conditions, pageable);
    }

    @Override
    public BigDecimal sumBalance() {
        String tenantCode = TenantUtils.getTenantCode();
        BigDecimal balance = customerWalletRepository.sumBalanceByTenantCode(tenantCode);
        // The repository sum can be null when the tenant has no wallets, so zero is returned in
        // that case.
        return balance == null ? BigDecimal.ZERO : balance;
    }
}
