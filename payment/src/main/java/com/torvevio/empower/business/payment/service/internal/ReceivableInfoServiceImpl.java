/*
 * Maintains per-tenant receivable records and moves their amounts through creation, amendment,
 * pending confirmation, receipt and cancellation. Each record holds a total receivable amount, an
 * outstanding waitReceive amount, a waitConfirm amount reserved by unconfirmed receipts, and a
 * received amount; at creation waitReceive equals the total and the other two are zero. Most
 * writes take a Redis mutex whose key is built from the tenant and a receivable, associated or
 * customer code, then validate, save and release the key in a finally block. A receipt either goes
 * through waitReceive and then confirmReceive, or straight through receive, which also debits the
 * customer's credit or wallet. Both paths advance the status and notify the optional event
 * listeners.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.customer.entity.Customer;
import com.torvevio.empower.business.customer.service.CustomerService;
import com.torvevio.empower.business.payment.common.enums.FundsChannelType;
import com.torvevio.empower.business.payment.common.enums.PaymentType;
import com.torvevio.empower.business.payment.common.enums.ReceivableStatus;
import com.torvevio.empower.business.payment.common.enums.ReceivableType;
import com.torvevio.empower.business.payment.common.enums.WalletBillBusinessType;
import com.torvevio.empower.business.payment.entity.ReceiptInfo;
import com.torvevio.empower.business.payment.entity.ReceivableInfo;
import com.torvevio.empower.business.payment.repository.ReceivableInfoRepository;
import com.torvevio.empower.business.payment.service.CustomerCreditService;
import com.torvevio.empower.business.payment.service.CustomerWalletService;
import com.torvevio.empower.business.payment.service.DefrayInfoService;
import com.torvevio.empower.business.payment.service.PaymentInfoService;
import com.torvevio.empower.business.payment.service.ReceivableInfoService;
import com.torvevio.empower.business.payment.service.notifier.ReceivableEventListener;
import com.torvevio.empower.business.payment.vo.AssociatedReceivableVo;
import com.torvevio.empower.business.payment.vo.CustomerReceivableVo;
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
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
 * @description 应收账款表实现类
 */
@Service("ReceivableInfoServiceImpl")
public class ReceivableInfoServiceImpl implements ReceivableInfoService {

    /**
     * All persistence and every tenant-scoped lookup, sum and paged query in this service go
     * through this repository.
     */
    @Autowired
    private ReceivableInfoRepository receivableInfoRepository;

    /**
     * Provides the tryLock, islock and unlock calls behind every lock key here, and the per-day
     * counter that generateNo reads.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    /**
     * Optional injection, so the list is null when no listener beans exist; receiptEvent and
     * completeEvent guard with CollectionUtils.isNotEmpty, which accepts null.
     */
    @Autowired(required = false)
    private List<ReceivableEventListener> receivableEventListeners;

    /**
     * Resolves the customer name copied onto new records; both create methods fail when the
     * current tenant has no such customer.
     */
    @Autowired
    private CustomerService customerService;

    /**
     * Used only by receive, and only when the receipt's funds channel is CREDITPAY: first to check
     * the limit, then to debit it under the lock.
     */
    @Autowired
    private CustomerCreditService customerCreditService;

    /**
     * Used only by receive for the BALANCE funds channel, with the same check-then-debit order as
     * the credit service.
     */
    @Autowired
    private CustomerWalletService customerWalletService;

    /**
     * Together with paymentInfoService, records the refund of the received amount when
     * cancelByAssociatedCode cancels a record that already took money.
     */
    @Autowired
    private DefrayInfoService defrayInfoService;

    @Autowired
    private PaymentInfoService paymentInfoService;

    /**
     * A blank id returns null without a repository call, so callers handle one "not found" value
     * for both cases.
     */
    @Override
    public ReceivableInfo findDetailsById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return receivableInfoRepository.findDetailsById(id);
    }

    /**
     * The repository's Optional is unwrapped to null, matching the blank-id result.
     */
    @Override
    public ReceivableInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return receivableInfoRepository.findById(id).orElse(null);
    }

    /**
     * Passes the current tenant code from TenantUtils along with the code; waitReceive,
     * cancelWaitReceive, confirmReceive and receive all load their record through this method.
     */
    @Override
    public ReceivableInfo findByReceivableCode(String receivableCode) {
        if (StringUtils.isBlank(receivableCode)) {
            return null;
        }
        return receivableInfoRepository.findByReceivableCodeAndTenantCode(receivableCode, TenantUtils.getTenantCode());
    }

    /**
     * Returns a single record because createByAssociatedCodeValidation rejects a second receivable
     * for the same associated code within a tenant.
     */
    @Override
    public ReceivableInfo findByAssociatedCode(String associatedCode) {
        if (StringUtils.isBlank(associatedCode)) {
            return null;
        }
        return receivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
    }

    /**
     * A null or empty set yields a new empty list rather than null, so callers can iterate without
     * a null check.
     */
    @Override
    public List<ReceivableInfo> findByAssociatedCodes(Set<String> associatedCodes) {
        if (CollectionUtils.isEmpty(associatedCodes)) {
            return Lists.newArrayList();
        }
        return receivableInfoRepository.findByAssociatedCodesAndTenantCode(associatedCodes, TenantUtils.getTenantCode());
    }

    /**
     * Creates an unpaid receivable while holding a lock. The duplicate check runs inside that
     * lock, so two concurrent calls for one associated code cannot both pass it.
     */
    @Override
    @Transactional
    public ReceivableInfo createByAssociatedCode(String customerCode, String associatedCode, BigDecimal amount, ReceivableType receivableType) {
        // 分布式事务锁
        String lockKey = null;
        // With an associated code, the key is per tenant and associated code; without one it falls
        // back to the customer code. The fallback uses the same key format as
        // createByCustomerCode, so for customer C1 both build lock:receivable:order:<tenant>:C1
        // and exclude each other.
        if (StringUtils.isNotBlank(associatedCode)) {
            lockKey = String.format("lock:receivable:order:%s:%s", TenantUtils.getTenantCode(), associatedCode);
        } else {
            lockKey = String.format("lock:receivable:order:%s:%s", TenantUtils.getTenantCode(), customerCode);
        }
        // If the lock is not obtained, Validate.isTrue throws IllegalArgumentException with the
        // busy message before anything is read or written.
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        ReceivableInfo receivableInfo = new ReceivableInfo();
        try {
            // 数据验证（持有锁时进行，重复单据的检查才有效）
            this.createByAssociatedCodeValidation(customerCode, associatedCode, amount, receivableType);
            // 客户信息
            Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
            // Validate.notNull throws NullPointerException here; the finally block still releases
            // the lock.
            Validate.notNull(customer, "客户信息异常，请检查");
            Date now = new Date();
            receivableInfo.setCreateAccount(SecurityUtils.getUserAccount());
            receivableInfo.setCreateTime(now);
            receivableInfo.setModifyAccount(SecurityUtils.getUserAccount());
            receivableInfo.setModifyTime(now);
            receivableInfo.setAssociatedCode(associatedCode);
            receivableInfo.setTenantCode(TenantUtils.getTenantCode());
            // The counter behind generateNo advances before save, so a save that fails later
            // leaves a gap in the day's sequence.
            receivableInfo.setReceivableCode(this.generateNo());
            receivableInfo.setCustomerCode(customerCode);
            receivableInfo.setCustomerName(customer.getCustomerName());
            // receivableType is known to be non-null because the validation above rejects null.
            receivableInfo.setReceivableType(receivableType.getValue());
            // A new record is fully outstanding: for amount 100, waitReceive 100, waitConfirm 0,
            // receivable 100 and received 0.
            receivableInfo.setWaitReceiveAmount(amount);
            receivableInfo.setWaitConfirmAmount(BigDecimal.ZERO);
            receivableInfo.setReceivableAmount(amount);
            receivableInfo.setReceivedAmount(BigDecimal.ZERO);
            // NO_RECEIVE is the only status that updateByAssociatedCode accepts, so the amount can
            // be amended until the first receipt.
            receivableInfo.setReceivableStatus(ReceivableStatus.NO_RECEIVE.getValue());
            // cancelByAssociatedCode sets this to 0 when it cancels a record that received
            // nothing.
            receivableInfo.setTstatus(1);

            // The record returned by save is kept, so the caller gets the instance the repository
            // persisted.
            receivableInfo = receivableInfoRepository.save(receivableInfo);
        } finally {
            // Released in finally so a failed save still frees the key; inside a transaction only
            // once it completes. The islock check skips unlock when the key is no longer held.
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }

        return receivableInfo;
    }

    @Override
    public ReceivableInfo createByCustomerCode(String customerCode, BigDecimal amount, ReceivableType receivableType) {
        // 数据验证
        this.createByCustomerCodeValidation(customerCode, amount, receivableType);

        // 客户信息
        Customer customer = customerService.findByTenantCodeAndCustomerCode(TenantUtils.getTenantCode(), customerCode);
        Validate.notNull(customer, "客户信息异常，请检查");

        // 分布式事务锁
        String lockKey = String.format("lock:receivable:order:%s:%s", TenantUtils.getTenantCode(), customerCode);
        // The key matches the customer-code fallback of createByAssociatedCode, so the two paths
        // exclude each other for the same customer.
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        ReceivableInfo receivableInfo = new ReceivableInfo();
        try {
            Date now = new Date();
            receivableInfo.setCreateAccount(SecurityUtils.getUserAccount());
            receivableInfo.setCreateTime(now);
            receivableInfo.setModifyAccount(SecurityUtils.getUserAccount());
            receivableInfo.setModifyTime(now);
            receivableInfo.setTenantCode(TenantUtils.getTenantCode());
            receivableInfo.setReceivableCode(this.generateNo());
            receivableInfo.setCustomerCode(customerCode);
            receivableInfo.setCustomerName(customer.getCustomerName());
            receivableInfo.setReceivableType(receivableType.getValue());
            receivableInfo.setWaitReceiveAmount(amount);
            receivableInfo.setWaitConfirmAmount(BigDecimal.ZERO);
            receivableInfo.setReceivableAmount(amount);
            receivableInfo.setReceivedAmount(BigDecimal.ZERO);
            receivableInfo.setReceivableStatus(ReceivableStatus.NO_RECEIVE.getValue());
            receivableInfo.setTstatus(1);

            receivableInfo = receivableInfoRepository.save(receivableInfo);
        } finally {
            // Unlocks directly, without RedisLockUtils, and only while the key is still reported
            // as held, so an expired lock is not released a second time.
            if (redisMutexService.islock(lockKey)) {
                redisMutexService.unlock(lockKey);
            }
        }

        return receivableInfo;
    }

    /**
     * Rewrites all four amounts from scratch, so for an order changed from 100 to 150 the record
     * becomes 150 receivable and 150 outstanding, with 0 pending and 0 received. No lock is taken
     * here.
     */
    @Override
    @Transactional
    public ReceivableInfo updateByAssociatedCode(String associatedCode, BigDecimal amount) {
        // 数据验证
        this.updateByAssociatedCodeValidation(associatedCode, amount);

        ReceivableInfo receivableInfo = receivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        // Validate.notNull throws NullPointerException when the tenant has no receivable for this
        // associated code.
        Validate.notNull(receivableInfo, "应收账款单不存在，请检查！");
        // Once any money has been received, the status is no longer NO_RECEIVE and amendment is
        // refused.
        Validate.isTrue(receivableInfo.getReceivableStatus().intValue() == ReceivableStatus.NO_RECEIVE.getValue(), "该应收账款单已部分付款或完成付款，不能进行修改");

        receivableInfo.setWaitReceiveAmount(amount);
        receivableInfo.setWaitConfirmAmount(BigDecimal.ZERO);
        receivableInfo.setReceivableAmount(amount);
        receivableInfo.setReceivedAmount(BigDecimal.ZERO);

        return receivableInfoRepository.save(receivableInfo);
    }

    @Override
    @Transactional
    public ReceivableInfo cancelByAssociatedCode(String associatedCode) {
        // associatedCode is not checked for blank here; the lookup is scoped to the current
        // tenant.
        ReceivableInfo receivableInfo = receivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        Validate.notNull(receivableInfo, "应收账款单不存在，请检查！");
        // Cancellation waits until every pending receipt has been confirmed or withdrawn, that is,
        // until waitConfirm is exactly zero; the message names the receivable code.
        Validate.isTrue(receivableInfo.getWaitConfirmAmount().compareTo(BigDecimal.ZERO) == 0, "该应收账单【%s】存在待确认收款单，请收款后在进行相关操作。", receivableInfo.getReceivableCode());
        // Status 5 is the value this method itself assigns below; the message reports it as
        // already cancelled, so a second cancellation is rejected.
        Validate.isTrue(receivableInfo.getReceivableStatus().intValue() != 5, "该应收账单【%s】已取消", receivableInfo.getReceivableCode());

        // 退款
        if (receivableInfo.getReceivableStatus().intValue() != ReceivableStatus.NO_RECEIVE.getValue()) {
            // When money was taken, the received amount is returned: a payment record of type
            // OTHER and a defray to the BALANCE channel, both for receivedAmount. For example, 40
            // received out of 100 gives both records 40, and the status becomes 5.
            paymentInfoService.createByAssociatedCode(receivableInfo.getCustomerCode(), receivableInfo.getAssociatedCode(), receivableInfo.getReceivedAmount(), PaymentType.OTHER);
            defrayInfoService.createByAssociatedCode(receivableInfo.getAssociatedCode(), receivableInfo.getReceivedAmount(), FundsChannelType.BALANCE);
            receivableInfo.setReceivableStatus(5);
        } else {
            // An unpaid record has nothing to refund, so only tstatus changes, from the 1 set at
            // creation to 0.
            receivableInfo.setTstatus(0);
        }

        // saveAndFlush writes the change right away inside the transaction, so later queries in
        // the same transaction see it.
        return receivableInfoRepository.saveAndFlush(receivableInfo);
    }

    @Override
    public Page<AssociatedReceivableVo> findByConditionsForAssociated(Pageable pageable, InvokeParams conditions) {
        // The current tenant code is written into the caller's own parameter map under tenantCode,
        // which the paged query receives along with the other conditions.
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        return this.receivableInfoRepository.queryPageForAssociated(pageable, conditions);
    }

    /**
     * Maps positional result columns into view objects; column order must match the query exactly.
     * If the query returns no page or zero rows, the method returns null rather than an empty
     * page.
     */
    @Override
    public Page<CustomerReceivableVo> findByConditionsForCustomer(Pageable pageable, InvokeParams conditions) {
        conditions.getInvokeParams().put("tenantCode", TenantUtils.getTenantCode());
        Page<Object[]> page = this.receivableInfoRepository.queryPageForCustomer(pageable, conditions);

        List<CustomerReceivableVo> list = Lists.newArrayList();
        if (null != page && page.getTotalElements() > 0) {
            page.getContent().stream().forEach(data -> {
                CustomerReceivableVo vo = new CustomerReceivableVo();
                vo.setCustomerCode((String) data[0]);
                vo.setCustomerName((String) data[1]);
                vo.setCustomerLevel((String) data[2]);
                vo.setCustomerCategory((String) data[3]);
                vo.setSalesName((String) data[4]);
                // The count column is cast to BigInteger, so the query must return that type here,
                // or a ClassCastException is thrown.
                vo.setReceivableNum(((BigInteger) data[5]).longValue());
                vo.setReceivableAmount((BigDecimal) data[6]);
                vo.setReceivedAmount((BigDecimal) data[7]);
                vo.setWaitReceiveAmount((BigDecimal) data[8]);
                vo.setWaitConfirmAmount((BigDecimal) data[9]);
                vo.setId((String) data[10]);
                list.add(vo);
            });
            // The total comes from the query's page, so the page metadata reflects every matching
            // customer, not just the mapped rows.
            return new PageImpl(list, pageable, page.getTotalElements());
        }
        return null;
    }

    /**
     * Always returns a view: when the repository map is empty, the customer code is echoed back
     * with a zero count and zero amounts. The map itself must not be null, because isEmpty is
     * called on it.
     */
    @Override
    public CustomerReceivableVo findAggregationByCustomerCode(String customerCode) {
        Map<String, Object> data = this.receivableInfoRepository.findAggregationByCustomerCode(customerCode, TenantUtils.getTenantCode());
        CustomerReceivableVo vo = new CustomerReceivableVo();
        if (data.isEmpty()) {
            vo.setCustomerCode(customerCode);
            vo.setReceivableNum(0L);
            vo.setReceivableAmount(BigDecimal.ZERO);
            vo.setReceivedAmount(BigDecimal.ZERO);
            vo.setWaitReceiveAmount(BigDecimal.ZERO);
            vo.setWaitConfirmAmount(BigDecimal.ZERO);
        } else {
            vo.setCustomerCode((String) data.get("customerCode"));
            // As in the paged query, the count arrives as BigInteger and is narrowed to long.
            vo.setReceivableNum(((BigInteger) data.get("receivableNum")).longValue());
            vo.setReceivableAmount((BigDecimal) data.get("receivableAmount"));
            vo.setReceivedAmount((BigDecimal) data.get("receivedAmount"));
            vo.setWaitReceiveAmount((BigDecimal) data.get("waitReceiveAmount"));
            vo.setWaitConfirmAmount((BigDecimal) data.get("waitConfirmAmount"));
        }
        return vo;
    }

    /**
     * Shared checks for creation: customer code present, amount strictly positive (0 and negatives
     * are rejected) and type non-null. The per-tenant duplicate check runs only when an associated
     * code is given.
     */
    private void createByAssociatedCodeValidation(String customerCode, String associatedCode, BigDecimal amount, ReceivableType receivableType) {
        Validate.notBlank(customerCode, "客户编号不存在，请检查");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "订单金额为空或者负数，请检查");
        Validate.notNull(receivableType, "应收账款类型异常，请检查");
        if (StringUtils.isNotBlank(associatedCode)) {
            ReceivableInfo receivableInfo = receivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
            Validate.isTrue(receivableInfo == null, "该订单的是应收账款已存在");
        }
    }

    /**
     * The same checks as creation by associated code, minus the duplicate lookup.
     */
    private void createByCustomerCodeValidation(String customerCode, BigDecimal amount, ReceivableType receivableType) {
        Validate.notBlank(customerCode, "客户编号不存在，请检查");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "订单金额为空或者负数，请检查");
        Validate.notNull(receivableType, "应收账款类型异常，请检查");
    }

    /**
     * Called by updateByAssociatedCode before it loads the record, so a blank code or a
     * non-positive amount fails without a query.
     */
    private void updateByAssociatedCodeValidation(String associatedCode, BigDecimal amount) {
        Validate.notBlank(associatedCode, "关联单据不存在，请检查");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "订单金额为空或者负数，请检查");
    }

    /**
     * Reserves part of the outstanding amount for a receipt awaiting confirmation by raising
     * waitConfirm only. waitReceive and received stay as they are until confirmReceive or
     * cancelWaitReceive settles the reservation.
     */
    @Override
    @Transactional
    public ReceivableInfo waitReceive(String receivableCode, BigDecimal amount) {
        // 数据验证
        Validate.notBlank(receivableCode, "应收账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款单金额不能为负或0");
        // 分布式事务锁
        String lockKey = String.format("lock:receivable:%s:%s", TenantUtils.getTenantCode(), receivableCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        try {
            // Reloaded after the lock is held, so the checks below see the latest saved
            // reservation total.
            ReceivableInfo receivableInfo = this.findByReceivableCode(receivableCode);
            Validate.notNull(receivableInfo, "应收账款不能为空");
            Validate.isTrue(amount.compareTo(receivableInfo.getWaitReceiveAmount()) <= 0, "收款单金额超出待收金额");
            // The total reserved must stay within the outstanding amount. With waitReceive 100 and
            // waitConfirm 30, an amount of 70 passes and waitConfirm becomes 100, while 80 gives
            // 110 and is rejected.
            Validate.isTrue(amount.add(receivableInfo.getWaitConfirmAmount()).compareTo(receivableInfo.getWaitReceiveAmount()) <= 0, "收款单金额超出待收金额");
            receivableInfo.setWaitConfirmAmount(receivableInfo.getWaitConfirmAmount().add(amount));
            return receivableInfoRepository.saveAndFlush(receivableInfo);
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Withdraws a reservation made by waitReceive. Here the record is read and checked before the
     * lock is taken, and the subtraction inside the lock applies to that instance.
     */
    @Override
    @Transactional
    public ReceivableInfo cancelWaitReceive(String receivableCode, BigDecimal amount) {
        // 数据验证
        Validate.notBlank(receivableCode, "应收账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款单金额不能为负或0");
        ReceivableInfo receivableInfo = this.findByReceivableCode(receivableCode);
        Validate.notNull(receivableInfo, "应收账款不能为空");
        // Keeps waitConfirm from going negative: with 30 reserved, cancelling 20 leaves 10, and
        // cancelling 40 is rejected.
        Validate.isTrue(amount.compareTo(receivableInfo.getWaitConfirmAmount()) <= 0, "收款单金额超出待收金额");

        // 分布式事务锁
        String lockKey = String.format("lock:receivable:%s:%s", TenantUtils.getTenantCode(), receivableCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        try {
            receivableInfo.setWaitConfirmAmount(receivableInfo.getWaitConfirmAmount().subtract(amount));

            return receivableInfoRepository.saveAndFlush(receivableInfo);
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Settles a reservation by moving the amount out of both waitConfirm and waitReceive and into
     * received. Example: receivable 100 with 60 reserved; confirming 60 leaves waitConfirm 0,
     * waitReceive 40 and received 60, and the status becomes PART_RECEIVE.
     */
    @Override
    @Transactional
    public ReceivableInfo confirmReceive(String receivableCode, BigDecimal amount, ReceiptInfo receiptInfo) {
        // 数据验证
        Validate.notBlank(receivableCode, "应收账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款单金额不能为负或0");
        // 分布式事务锁
        String lockKey = String.format("lock:receivable:%s:%s", TenantUtils.getTenantCode(), receivableCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        try {
            ReceivableInfo receivableInfo = this.findByReceivableCode(receivableCode);
            Validate.notNull(receivableInfo, "应收账款不能为空");
            // Both balances must cover the amount, so neither subtraction below can go negative.
            Validate.isTrue(receivableInfo.getWaitConfirmAmount().compareTo(amount) >= 0, "待确认金额异常，请检查");
            Validate.isTrue(receivableInfo.getWaitReceiveAmount().compareTo(amount) >= 0, "待确认金额异常，请检查");
            receivableInfo.setWaitConfirmAmount(receivableInfo.getWaitConfirmAmount().subtract(amount));
            receivableInfo.setWaitReceiveAmount(receivableInfo.getWaitReceiveAmount().subtract(amount));
            receivableInfo.setReceivedAmount(receivableInfo.getReceivedAmount().add(amount));

            // When nothing remains outstanding, the record is saved as ALREADY_RECEIVE before any
            // listener runs, so listeners get the persisted state: first the receipt event, then
            // the completion event.
            if (receivableInfo.getWaitReceiveAmount().compareTo(BigDecimal.ZERO) == 0) {
                receivableInfo.setReceivableStatus(ReceivableStatus.ALREADY_RECEIVE.getValue());
                receivableInfo = receivableInfoRepository.saveAndFlush(receivableInfo);
                this.receiptEvent(receivableInfo, receiptInfo);
                this.completeEvent(receivableInfo);
            } else {
                // Only NO_RECEIVE moves to PART_RECEIVE, and PART_RECEIVE stays as it is; the
                // receipt event still fires for every partial payment.
                if (receivableInfo.getReceivableStatus().intValue() == ReceivableStatus.NO_RECEIVE.getValue()) {
                    receivableInfo.setReceivableStatus(ReceivableStatus.PART_RECEIVE.getValue());
                }
                receivableInfo = receivableInfoRepository.saveAndFlush(receivableInfo);
                this.receiptEvent(receivableInfo, receiptInfo);
            }

            return receivableInfo;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    /**
     * Takes a receipt directly, without the waitReceive reservation step, and debits the
     * customer's credit or wallet when the funds channel calls for it. receiptInfo must not be
     * null, because its funds channel is read before anything else.
     */
    @Override
    @Transactional
    public ReceivableInfo receive(String receivableCode, BigDecimal amount, ReceiptInfo receiptInfo) {
        // 数据验证
        Validate.notBlank(receivableCode, "应收账款单编号不能为空");
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "收款单金额不能为负或0");

        // 额度扣减验证
        if (FundsChannelType.CREDITPAY.getValue().intValue() == receiptInfo.getFundsChannel().intValue()) {
            // The credit check runs before locking, so a refused limit fails fast; other funds
            // channels skip both checks.
            Boolean validReceiptFlg = this.customerCreditService.validReceipt(receiptInfo.getCustomerCode(), amount);
            Validate.isTrue(validReceiptFlg, "用户信用额度不足，请联系经销商");
        }

        // 钱包扣减验证
        if (FundsChannelType.BALANCE.getValue().intValue() == receiptInfo.getFundsChannel().intValue()) {
            // Same early check for wallet balance when the channel is BALANCE.
            Boolean validReceiptFlg = this.customerWalletService.validReceipt(receiptInfo.getCustomerCode(), amount);
            Validate.isTrue(validReceiptFlg, "用户余额额度不足，请联系经销商");
        }

        // 分布式事务锁
        String lockKey = String.format("lock:receivable:%s:%s", TenantUtils.getTenantCode(), receivableCode);
        boolean isLocked = redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(isLocked, "创建应收账单繁忙，请稍后再试");

        // 本地事务处理
        try {
            ReceivableInfo receivableInfo = this.findByReceivableCode(receivableCode);
            Validate.notNull(receivableInfo, "应收账款不能为空");
            // Only the unreserved part can be taken directly: with waitReceive 100 and waitConfirm
            // 30, up to 70 is allowed and 80 is rejected, which protects the amounts reserved by
            // pending receipts.
            Validate.isTrue(receivableInfo.getWaitReceiveAmount().subtract(receivableInfo.getWaitConfirmAmount()).compareTo(amount) >= 0, "收款单金额异常，请检查！");
            // waitConfirm is left untouched, unlike in confirmReceive, because this receipt never
            // reserved anything.
            receivableInfo.setWaitReceiveAmount(receivableInfo.getWaitReceiveAmount().subtract(amount));
            receivableInfo.setReceivedAmount(receivableInfo.getReceivedAmount().add(amount));

            // 扣减信用账号
            if (FundsChannelType.CREDITPAY.getValue().intValue() == receiptInfo.getFundsChannel().intValue()) {
                // Debits credit inside the lock and the transaction, using the receipt code as the
                // reference.
                customerCreditService.receipt(receiptInfo.getCustomerCode(), amount, receiptInfo.getReceiptCode(), null);
            }
            // 扣减钱包账号
            if (FundsChannelType.BALANCE.getValue().intValue() == receiptInfo.getFundsChannel().intValue()) {
                // Wallet debits are tagged with the PAYMENT bill business type and the receipt
                // code.
                customerWalletService.receipt(receiptInfo.getCustomerCode(), amount, WalletBillBusinessType.PAYMENT.getType(), receiptInfo.getReceiptCode(), null);
            }

            // Status and event handling match confirmReceive: fully paid records get both events,
            // partial ones only the receipt event.
            if (receivableInfo.getWaitReceiveAmount().compareTo(BigDecimal.ZERO) == 0) {
                receivableInfo.setReceivableStatus(ReceivableStatus.ALREADY_RECEIVE.getValue());

                receivableInfo = receivableInfoRepository.saveAndFlush(receivableInfo);
                this.receiptEvent(receivableInfo, receiptInfo);
                this.completeEvent(receivableInfo);
            } else {
                if (receivableInfo.getReceivableStatus().intValue() == ReceivableStatus.NO_RECEIVE.getValue()) {
                    receivableInfo.setReceivableStatus(ReceivableStatus.PART_RECEIVE.getValue());
                }

                receivableInfo = receivableInfoRepository.saveAndFlush(receivableInfo);
                this.receiptEvent(receivableInfo, receiptInfo);
            }

            return receivableInfo;
        } finally {
            RedisLockUtils.unlockAfterCompletion(redisMutexService, lockKey);
        }
    }

    @Override
    public BigDecimal sumWaitReceiveAmount() {
        String tenantCode = TenantUtils.getTenantCode();
        // Sums the outstanding amount across the current tenant's receivables.
        return receivableInfoRepository.sumWaitReceiveAmountByTenantCode(tenantCode);
    }

    @Override
    public List<ReceivableInfo> findByCustomerAndTenantCode(String customerCode, String tenantCode) {
        // Unlike the other finders, this one takes the tenant code from the caller instead of
        // TenantUtils.
        return receivableInfoRepository.findByCustomerAndTenantCode(customerCode, tenantCode);
    }

    @Override
    public BigDecimal sumCustomerReceiveAmountByCustomerCodeAndCreateTimeBetween(String customerCode, Date start, Date end) {
        // A blank customer or a missing bound returns zero without a query, so callers always get
        // a number.
        if (StringUtils.isBlank(customerCode) || start == null || end == null) {
            return BigDecimal.ZERO;
        }
        String tenantCode = TenantUtils.getTenantCode();
        return receivableInfoRepository.sumCustomerReceiveAmountByTenantCodeAndCustomerCodeAndCreateTimeBetween(tenantCode, customerCode, start, end);
    }

    /**
     * Builds receivable numbers from the prefix YS, the day as yyyyMMdd and the counter string
     * from Redis. Because the counter key includes the tenant and the day, each tenant gets its
     * own sequence every day. Both formatters are created on each call and format the same now, so
     * the day in the key and the day in the number always agree.
     */
    private String generateNo() {
        String prefix = "YS";
        Date now = new Date();

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String redisKey = String.format("receivable:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));

        // The counter is advanced on every call, including calls whose record is never saved.
        String index = redisMutexService.getAndIncrement(redisKey, 1L, 8, 86401L, TimeUnit.SECONDS);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return StringUtils.join(prefix, format.format(now), index);
    }

    /**
     * Notifies each listener in list order after the record has been saved; an exception from a
     * listener propagates out of confirmReceive or receive.
     */
    private void receiptEvent(ReceivableInfo receivableInfo, ReceiptInfo receiptInfo) {
        if (CollectionUtils.isNotEmpty(receivableEventListeners)) {
            for (ReceivableEventListener receivableEventListener : receivableEventListeners) {
                receivableEventListener.onReceipt(receivableInfo, receiptInfo);
            }
        }
    }

    /**
     * Fires only from the fully-received branches, after receiptEvent has run for the same record.
     */
    private void completeEvent(ReceivableInfo receivableInfo) {
        if (CollectionUtils.isNotEmpty(receivableEventListeners)) {
            for (ReceivableEventListener receivableEventListener : receivableEventListeners) {
                receivableEventListener.onReceivableComplete(receivableInfo);
            }
        }
    }
}
