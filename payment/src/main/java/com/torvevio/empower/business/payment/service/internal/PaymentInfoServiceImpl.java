/*
 * Manages payable bills for the current tenant. A bill is created for an associated document or
 * for a customer, and it can be amended or voided only while nothing has been paid. Each bill
 * tracks three amounts: waiting to pay, waiting to confirm, and paid. waitPay reserves part of the
 * open amount, and confirmPay or cancelWaitPay then settles or releases that reservation; give
 * settles directly and also calls the credit or wallet recover service. Every mutating call on an
 * existing bill takes a Redis mutex keyed by tenant and payment code, then reloads the row under a
 * pessimistic write lock, and settlement notifies any registered PaymentEventListener beans.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.PaymentStatus;
import com.torvevio.empower.business.payment.common.enums.PaymentType;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.entity.DefrayInfo;
import com.torvevio.empower.business.payment.entity.PaymentInfo;
import com.torvevio.empower.business.payment.repository.PaymentInfoRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.empower.business.payment.service.notifier.PaymentEventListener;
import com.torvevio.empower.business.payment.vo.AssociatedPaymentVo;
import com.torvevio.empower.business.payment.vo.CustomerPaymentVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 应付账款服务类
 */
@Service("PaymentInfoServiceImpl")
public class PaymentInfoServiceImpl implements PaymentInfoService {

    @Autowired
    private PaymentInfoRepository paymentInfoRepository;

    // Redis服务
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Optional injection: with no listener beans this stays null, which is why payEvent and
     * completeEvent guard with CollectionUtils.isNotEmpty before iterating.
     */
    @Autowired(required = false)
    private List<PaymentEventListener> paymentEventListeners;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private CustomerCreditService customerCreditService;

    @Autowired
    private CustomerWalletService customerWalletService;

    /**
     * Used only to refresh a bill under a pessimistic write lock before its amounts are checked
     * and changed.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public PaymentInfo findDetailsById(String id) {
        // A blank id short-circuits to null rather than reaching the repository.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.paymentInfoRepository.findDetailsById(id);
    }

    @Override
    public PaymentInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.paymentInfoRepository.findById(id).orElse(null);
    }

    @Override
    public PaymentInfo findByPaymentCode(String paymentCode) {
        if (StringUtils.isBlank(paymentCode)) {
            return null;
        }
        // The lookup is scoped to the current tenant, so the same payment code under another
        // tenant is never returned.
        return this.paymentInfoRepository.findByPaymentCodeAndTenantCode(paymentCode, TenantUtils.getTenantCode());
    }

    @Override
    public PaymentInfo findByAssociatedCode(String associatedCode) {
        if (StringUtils.isBlank(associatedCode)) {
            return null;
        }
        return this.paymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
    }

    @Override
    @Transactional
    public PaymentInfo createByAssociatedCode(String customerCode, String associatedCode, BigDecimal amount, PaymentType paymentType) {
        // The lock key uses the associated code, or the customer code when none is given. For
        // example, tenant T1 with associated code A100 gives lock:payment:order:T1:A100, so
        // concurrent creations for one document are serialized.
        String lockKey = null;
        if (StringUtils.isNotBlank(associatedCode)) {
            lockKey = String.format("lock:payment:order:%s:%s", TenantUtils.getTenantCode(), associatedCode);
        } else {
            lockKey = String.format("lock:payment:order:%s:%s", TenantUtils.getTenantCode(), customerCode);
        }
        // If the lock is not obtained, Validate throws before the try block, so the finally never
        // releases a lock this call does not hold.
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应付账单繁忙，请稍后再试");
        PaymentInfo paymentInfo = new PaymentInfo();
        try {
            // Validation runs while the lock is held, so its duplicate-bill check cannot
            // interleave with another creation under the same key.
            this.createByAssociatedCodeValidation(customerCode, associatedCode, amount, paymentType);
            // The customer must exist for this tenant; its name is copied onto the bill.
            Customer customer = this.customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
            Validate.notNull(customer, "客户信息异常，请检查");
            Date now = new Date();
            // 创建与修改信息
            paymentInfo.setCreateAccount(SecurityUtils.getUserAccount());
            paymentInfo.setCreateTime(now);
            paymentInfo.setModifyAccount(SecurityUtils.getUserAccount());
            paymentInfo.setModifyTime(now);
            // 关联单号
            paymentInfo.setAssociatedCode(associatedCode);
            // 租户编号
            paymentInfo.setTenantCode(TenantUtils.getTenantCode());
            // 应付账单号
            paymentInfo.setPaymentCode(this.generateNo());
            // 客户编号
            paymentInfo.setCustomerCode(customerCode);
            // 客户名称
            paymentInfo.setCustomerName(customer.getCustomerName());
            // 付款类型
            paymentInfo.setPayType(paymentType.getValue());
            // 待付款金额
            paymentInfo.setWaitPayAmount(amount);
            // 待确认付款金额
            paymentInfo.setWaitConfirmAmount(BigDecimal.ZERO);
            // 应付款金额
            paymentInfo.setPayAmount(amount);
            // 已付款金额
            paymentInfo.setPayedAmount(BigDecimal.ZERO);
            // 付款状态
            paymentInfo.setPaymentStatus(PaymentStatus.NO_PAYMENT.getValue());
            // 状态
            paymentInfo.setTstatus(1);

            // save returns the persisted instance, which replaces the local reference and is what
            // the caller receives.
            paymentInfo = this.paymentInfoRepository.save(paymentInfo);
        } finally {
            // The lock is kept until the transaction ends, so a concurrent creation for the same
            // document checks for an existing bill only after this one is committed.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
        return paymentInfo;
    }

    @Override
    public CustomerPaymentVo findAggregationByCustomerCode(String customerCode) {
        // The repository returns an empty map when the customer has no bills, handled by the zero
        // branch below.
        Map<String, Object> data = this.paymentInfoRepository.findAggregationByCustomerCode(customerCode, TenantUtils.getTenantCode());
        CustomerPaymentVo vo = new CustomerPaymentVo();
        if (data.isEmpty()) {
            vo.setCustomerCode(customerCode);
            vo.setPaymentNum(0);
            vo.setPaymentAmount(BigDecimal.ZERO);
            vo.setPayedAmount(BigDecimal.ZERO);
            vo.setWaitPayAmount(BigDecimal.ZERO);
            vo.setWaitConfirmAmount(BigDecimal.ZERO);
        } else {
            vo.setCustomerCode((String) data.get("customerCode"));
            // The count arrives as a BigInteger and is narrowed to int; the amount columns are
            // read as BigDecimal under fixed keys.
            vo.setPaymentNum(((BigInteger) data.get("paymentNum")).intValue());
            vo.setPaymentAmount((BigDecimal) data.get("payAmount"));
            vo.setPayedAmount((BigDecimal) data.get("payedAmount"));
            vo.setWaitPayAmount((BigDecimal) data.get("waitPayAmount"));
            vo.setWaitConfirmAmount((BigDecimal) data.get("waitConfirmAmount"));
        }
        return vo;
    }

    @Override
    @Transactional
    public PaymentInfo updateByAssociatedCode(String associatedCode, BigDecimal amount) {
        // Runs before the lookup, so a blank code or a non-positive amount fails without a query.
        this.updateByAssociatedCodeValidation(associatedCode, amount);
        PaymentInfo paymentInfo = this.paymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        Validate.notNull(paymentInfo, "应付账款单不存在，请检查！");
        // Amending is allowed only in NO_PAYMENT status. All four amounts are reset below, so a
        // reservation previously made by waitPay is dropped back to zero.
        Validate.isTrue(paymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "该应付账款单已部分付款或完成付款，不能进行修改");
        paymentInfo.setWaitPayAmount(amount);
        paymentInfo.setWaitConfirmAmount(BigDecimal.ZERO);
        paymentInfo.setPayAmount(amount);
        paymentInfo.setPayedAmount(BigDecimal.ZERO);
        return this.paymentInfoRepository.save(paymentInfo);
    }

    @Override
    @Transactional
    public PaymentInfo cancelByAssociatedCode(String associatedCode) {
        // No blank check here: a missing bill fails on the notNull below. Cancelling sets tstatus
        // to 0 instead of deleting the row.
        PaymentInfo paymentInfo = this.paymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        Validate.notNull(paymentInfo, "应付账款单不存在，请检查！");
        Validate.isTrue(paymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "应付账款单取消失败，已存在部分付款或完成付款。");
        paymentInfo.setTstatus(0);
        // saveAndFlush writes immediately, so database errors surface inside this call rather than
        // at commit.
        return this.paymentInfoRepository.saveAndFlush(paymentInfo);
    }

    @Override
    public Page<AssociatedPaymentVo> findByConditionsForAssociated(Pageable pageable, InvokeParams conditions) {
        // Mutates the caller's parameter map; the current tenant code overwrites any tenantCode
        // the caller put there.
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        return this.paymentInfoRepository.queryPageForAssociated(pageable, conditions);
    }

    @Override
    public Page<CustomerPaymentVo> findByConditionsForCustomer(Pageable pageable, InvokeParams conditions) {
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        // Rows come back as Object[] in a fixed column order (code, name, level, category, sales
        // name, count, then the four amounts), which the indexes below rely on.
        Page<Object[]> page = this.paymentInfoRepository.queryPageForCustomer(pageable, conditions);
        List<CustomerPaymentVo> list = Lists.newArrayList();
        // When nothing matches, callers receive null rather than an empty page.
        if (page != null && page.getTotalElements() > 0) {
            page.getContent().stream().forEach(data -> {
                CustomerPaymentVo vo = new CustomerPaymentVo();
                vo.setCustomerCode((String) data[0]);
                vo.setCustomerName((String) data[1]);
                vo.setCustomerLevel((String) data[2]);
                vo.setCustomerCategory((String) data[3]);
                vo.setSalesName((String) data[4]);
                vo.setPaymentNum(((BigInteger) data[5]).intValue());
                vo.setPaymentAmount((BigDecimal) data[6]);
                vo.setPayedAmount((BigDecimal) data[7]);
                vo.setWaitPayAmount((BigDecimal) data[8]);
                vo.setWaitConfirmAmount((BigDecimal) data[9]);
                list.add(vo);
            });
            // The total count from the query is kept, so paging metadata reflects all matching
            // customers, not just this page.
            return new PageImpl<>(list, pageable, page.getTotalElements());
        }
        return null;
    }

    private void createByAssociatedCodeValidation(String customerCode, String associatedCode, BigDecimal amount,
                                                  PaymentType paymentType) {
        Validate.notBlank(customerCode, "客户编号不存在，请检查");
        // Zero is rejected along with negatives, because compareTo must return greater than zero.
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "金额为0或者负，请检查");
        Validate.notNull(paymentType, "应付账款类型异常，请检查");
        // The duplicate check applies only when an associated code is given, so several bills may
        // exist for one customer without associated codes.
        if (StringUtils.isNotBlank(associatedCode)) {
            PaymentInfo paymentInfo = this.paymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
            Validate.isTrue(paymentInfo == null, "该应付账款已存在");
        }
    }

    private void updateByAssociatedCodeValidation(String associatedCode, BigDecimal amount) {
        // Same positivity rule as creation: a zero or null amount is rejected.
        Validate.notBlank(associatedCode, "关联单据不存在，请检查");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "订单金额为空或者负数，请检查");
    }

    @Override
    @Transactional
    public PaymentInfo waitPay(String paymentCode, BigDecimal amount) {
        Validate.notBlank(paymentCode, "应付账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "付款单金额不能为负或0");
        // This first read fails fast on an unknown code and supplies the entity that the refresh
        // below reloads.
        PaymentInfo paymentInfo = this.findByPaymentCode(paymentCode);
        Validate.notNull(paymentInfo, "应付账款不能为空");
        // The same tenant and payment-code key is used by waitPay, cancelWaitPay, confirmPay and
        // give, so these operations are serialized per bill.
        String lockKey = String.format("lock:payment:%s:%s", TenantUtils.getTenantCode(), paymentCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应付账单繁忙，请稍后再试");
        try {
            // Refresh re-reads the row and holds a database write lock until the transaction ends,
            // so the checks below see current amounts.
            entityManager.refresh(paymentInfo, LockModeType.PESSIMISTIC_WRITE);
            Validate.isTrue(amount.compareTo(paymentInfo.getWaitPayAmount()) <= 0, "支付金额大于待支付金额，请检查！");
            // The reservation plus existing reservations may not exceed the open amount. With
            // waitPay 100 and waitConfirm 30, an amount of 70 passes and 71 fails.
            Validate.isTrue(amount.add(paymentInfo.getWaitConfirmAmount()).compareTo(paymentInfo.getWaitPayAmount()) <= 0,
                    "支付金额大于待支付金额，请检查！");
            // The reservation is only recorded here; waitPay and payed stay unchanged until
            // confirmPay.
            paymentInfo.setWaitConfirmAmount(paymentInfo.getWaitConfirmAmount().add(amount));
            return this.paymentInfoRepository.saveAndFlush(paymentInfo);
        } finally {
            // The Redis lock is released as soon as the method returns, while the database row
            // lock from the refresh lasts until commit.
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }
    }

    @Override
    @Transactional
    public PaymentInfo cancelWaitPay(String paymentCode, BigDecimal amount) {
        Validate.notBlank(paymentCode, "应付账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "付款单金额不能为负或0");
        PaymentInfo paymentInfo = this.findByPaymentCode(paymentCode);
        Validate.notNull(paymentInfo, "应付账款不能为空");
        String lockKey = String.format("lock:payment:%s:%s", TenantUtils.getTenantCode(), paymentCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应付账单繁忙，请稍后再试");
        try {
            entityManager.refresh(paymentInfo, LockModeType.PESSIMISTIC_WRITE);
            // Keeps waitConfirm from going negative. With waitConfirm 30, releasing 30 brings it
            // to 0, and releasing 31 fails.
            Validate.isTrue(amount.compareTo(paymentInfo.getWaitConfirmAmount()) <= 0, "退款失败，带确认金额小于该次退款金额, 请检查！");
            paymentInfo.setWaitConfirmAmount(paymentInfo.getWaitConfirmAmount().subtract(amount));
            return this.paymentInfoRepository.saveAndFlush(paymentInfo);
        } finally {
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }
    }

    @Override
    @Transactional
    public PaymentInfo confirmPay(String paymentCode, BigDecimal amount, DefrayInfo defrayInfo) {
        Validate.notBlank(paymentCode, "应付账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "付款单金额不能为负或0");
        PaymentInfo paymentInfo = this.findByPaymentCode(paymentCode);
        Validate.notNull(paymentInfo, "应付账款不能为空");

        String lockKey = String.format("lock:payment:%s:%s", TenantUtils.getTenantCode(), paymentCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应付账单繁忙，请稍后再试");
        try {
            // Worked example: payAmount 100 with waitPay 100 and waitConfirm 100. Confirming 60
            // leaves waitConfirm 40, waitPay 40, payed 60 and PART_PAYMENT status; confirming the
            // remaining 40 brings waitPay to 0 and ALREADY_PAYMENT status.
            entityManager.refresh(paymentInfo, LockModeType.PESSIMISTIC_WRITE);
            // 如果当次确认金额大于待确认付款金额，则抛出异常
            Validate.isTrue(paymentInfo.getWaitConfirmAmount().compareTo(amount) >= 0, "待确认金额异常，请检查！");
            // 当次确认付款金额大于待付款金额，则抛出异常
            Validate.isTrue(paymentInfo.getWaitPayAmount().compareTo(amount) >= 0, "确认付款金额超出待确认付款金额！");
            // 待确认付款:待确认付款金额 - 当次确认付款金额
            paymentInfo.setWaitConfirmAmount(paymentInfo.getWaitConfirmAmount().subtract(amount));
            // 待付款:待付款金额 - 当次确认付款金额
            paymentInfo.setWaitPayAmount(paymentInfo.getWaitPayAmount().subtract(amount));
            // 已付款:已付款金额 + 当次确认付款金额
            paymentInfo.setPayedAmount(paymentInfo.getPayedAmount().add(amount));

            // 如果待付款金额为0，则认为完成付款，付款状态改为完成付款
            if (paymentInfo.getWaitPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                // Completion is detected only by waitPay reaching exactly zero.
                paymentInfo.setPaymentStatus(PaymentStatus.ALREADY_PAYMENT.getValue());
                // The bill is flushed before the listeners run, so they receive the saved state
                // within this transaction.
                paymentInfo = this.paymentInfoRepository.saveAndFlush(paymentInfo);
                this.payEvent(paymentInfo, defrayInfo);
                // The completion event fires after the payment event, so listeners see the last
                // payment before completion.
                this.completeEvent(paymentInfo);
            }
            // 否则认为部分付款
            else {
                // 如果当前状态是未付款，则把状态改为部分付款
                if (paymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue()) {
                    // Status moves to PART_PAYMENT only from NO_PAYMENT; a bill already partly
                    // paid keeps its status.
                    paymentInfo.setPaymentStatus(PaymentStatus.PART_PAYMENT.getValue());
                }
                paymentInfo = this.paymentInfoRepository.saveAndFlush(paymentInfo);
                // A listener exception propagates out of this @Transactional method and, being
                // unchecked, rolls the update back.
                this.payEvent(paymentInfo, defrayInfo);
            }
            return paymentInfo;
        } finally {
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }
    }

    @Override
    @Transactional
    public PaymentInfo give(String paymentCode, BigDecimal amount, DefrayInfo defrayInfo) {
        Validate.notBlank(paymentCode, "应付账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "付款单金额不能为负或0");
        PaymentInfo paymentInfo = this.findByPaymentCode(paymentCode);
        Validate.notNull(paymentInfo, "应付账款不能为空");

        String lockKey = String.format("lock:payment:%s:%s", TenantUtils.getTenantCode(), paymentCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应付账单繁忙，请稍后再试");
        try {
            // Unlike confirmPay, give does not consume a reservation: it reduces waitPay directly
            // and leaves waitConfirm as it is.
            entityManager.refresh(paymentInfo, LockModeType.PESSIMISTIC_WRITE);
            // 如果当次金额大于待付款金额，则抛出异常
            Validate.isTrue(paymentInfo.getWaitPayAmount().compareTo(amount) >= 0, "收付单金额异常，请检查！");
            // 待付款:待付款金额 - 当次金额
            paymentInfo.setWaitPayAmount(paymentInfo.getWaitPayAmount().subtract(amount));
            // 已付款:已付款金额 + 当次金额
            paymentInfo.setPayedAmount(paymentInfo.getPayedAmount().add(amount));

            // 信用支付直接恢复可用信用额度
            if (FundsChannelType.CREDITPAY.getValue().intValue() == defrayInfo.getFundsChannel().intValue()) {
                // The funds channel is read from defrayInfo, so give needs a non-null defrayInfo
                // with a channel set. For credit pay, the amount is passed to the credit service's
                // recover with the defray code as reference.
                this.customerCreditService.recover(defrayInfo.getCustomerCode(), amount, defrayInfo.getDefrayCode(), null);
            }
            // 余额支付恢复钱包余额
            if (FundsChannelType.BALANCE.getValue().intValue() == defrayInfo.getFundsChannel().intValue()) {
                // For the balance channel, the amount goes back to the customer's wallet as a
                // REFUND-type entry; other channels touch neither the credit nor the wallet
                // service.
                customerWalletService.recover(defrayInfo.getCustomerCode(), amount, WalletBillBusinessType.REFUND.getType(), defrayInfo.getDefrayCode(), null);
            }

            // 如果待付款金额为0，则认为完成付款，付款状态改为完成付款
            if (paymentInfo.getWaitPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                // Example: waitPay 50 and a give of 50 through the balance channel returns 50 to
                // the wallet, brings waitPay to 0 and marks the bill ALREADY_PAYMENT.
                paymentInfo.setPaymentStatus(PaymentStatus.ALREADY_PAYMENT.getValue());
                paymentInfo = this.paymentInfoRepository.saveAndFlush(paymentInfo);
                this.payEvent(paymentInfo, defrayInfo);
                this.completeEvent(paymentInfo);
            }
            // 否则认为部分付款
            else {
                // 如果当前状态是未付款，则把状态改为部分付款
                if (paymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue()) {
                    // As in confirmPay, only a NO_PAYMENT bill becomes PART_PAYMENT.
                    paymentInfo.setPaymentStatus(PaymentStatus.PART_PAYMENT.getValue());
                }
                paymentInfo = this.paymentInfoRepository.saveAndFlush(paymentInfo);
                this.payEvent(paymentInfo, defrayInfo);
            }
            return paymentInfo;
        } finally {
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }
    }

    @Override
    public BigDecimal sumWaitPayAmount() {
        String tenantCode = TenantUtils.getTenantCode();
        // The total of waitPay amounts across all of the current tenant's bills, as computed by
        // the repository.
        return this.paymentInfoRepository.sumWaitPayAmountByTenantCode(tenantCode);
    }

    private String generateNo() {
        Date now = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        // The counter key is per tenant and per day, so numbering restarts for each tenant on each
        // new day.
        String redisKey = String.format("payment:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));
        // The counter key expires after 86401 seconds, one second past a day; the returned index
        // string is appended unchanged.
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 8, 86401L, TimeUnit.SECONDS);
        // Both formatters render the same instant, so the day in the counter key and the day in
        // the code always agree.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Joining an array with no separator concatenates, giving "YF", then the eight-digit day,
        // then the index.
        return StringUtils.join(new String[]{"YF", format.format(now), index});
    }

    private void payEvent(PaymentInfo paymentInfo, DefrayInfo defrayInfo) {
        // Listeners are called in list order; an exception from one stops the rest from being
        // called.
        if (CollectionUtils.isNotEmpty(this.paymentEventListeners)) {
            for (PaymentEventListener eventListener : paymentEventListeners) {
                eventListener.onDefray(paymentInfo, defrayInfo);
            }
        }
    }

    private void completeEvent(PaymentInfo paymentInfo) {
        // Called only by confirmPay and give, and only when waitPay has reached zero.
        if (CollectionUtils.isNotEmpty(this.paymentEventListeners)) {
            for (PaymentEventListener eventListener : paymentEventListeners) {
                eventListener.onPaymentComplete(paymentInfo);
            }
        }
    }
}
