/*
 * Creates electronic-account bills and moves them from HANDLING to a final state. create validates
 * its input, derives the bill type from the business type, numbers the bill and stores a snapshot
 * of the account balance. The state updates run under Redis locks keyed by tenant code.
 * updateStateByBusinessNo holds a business-number lock while it calls updateStateByBillNo, which
 * takes a bill-number lock, for each bill. A FAILURE result adds the bill's realAmount to the
 * account through ElectronicAccountService. A cash-extraction notice is mapped to SUCCESS or
 * FAILURE and routed through the business-number path.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillBusinessType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillChargeRateType;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillState;
import com.torvevio.empower.business.payment.common.enums.ElAccountBillType;
import com.torvevio.empower.business.payment.common.enums.ElectronicAccountState;
import com.torvevio.empower.business.payment.dto.TransferNoticeDto;
import com.torvevio.empower.business.payment.entity.ElectronicAccount;
import com.torvevio.empower.business.payment.entity.ElectronicAccountBill;
import com.torvevio.empower.business.payment.repository.ElectronicAccountBillRepository;
import com.torvevio.empower.business.payment.service.ElectronicAccountBillService;
import com.torvevio.empower.business.payment.service.ElectronicAccountService;
import com.torvevio.platform.common.constant.Constants;
import com.torvevio.platform.common.service.CodeGeneratorService;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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

@Service
public class ElectronicAccountBillServiceImpl implements ElectronicAccountBillService {

    @Autowired
    private ElectronicAccountBillRepository electronicAccountBillRepository;
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private CodeGeneratorService codeGeneratorService;
    /**
     * Supplies the account lookup for create and the balance increase applied when a bill becomes
     * FAILURE.
     */
    @Autowired
    private ElectronicAccountService electronicAccountService;

    /**
     * Creates one bill per call; the account's balance itself is not changed here, only read for
     * the snapshot.
     */
    @Override
    @Transactional
    public ElectronicAccountBill create(String accountId, ElAccountBillState state, ElAccountBillBusinessType businessType, String businessNo, BigDecimal amount, ElAccountBillChargeRateType chargeRateType, BigDecimal chargeRate, BigDecimal chargeAmount, BigDecimal realAmount, String dealFrom, String remark) {
        this.createValidation(accountId, state, businessType, businessNo, amount, chargeRateType, chargeRate, chargeAmount, realAmount, dealFrom, remark);
        ElectronicAccount electronicAccount = this.electronicAccountService.findById(accountId);
        Validate.notNull(electronicAccount, "未找到电子账户：%s", accountId);
        // Only the APPLYING state is rejected; an account in any other state may receive bills.
        Validate.isTrue(!ElectronicAccountState.APPLYING.getState().equals(electronicAccount.getState()), "电子账户未启用");

        Date now = new Date();
        String userAccount = SecurityUtils.getUserAccount();

        ElectronicAccountBill electronicAccountBill = new ElectronicAccountBill();
        // The bill type is not a parameter; it is chosen from the business type, so an unsupported
        // business type throws before anything is saved.
        electronicAccountBill.setType(this.getTypeByBusinessType(businessType).getType());
        electronicAccountBill.setState(state.getState());
        electronicAccountBill.setBillNo(this.generateBillNo(businessType));
        electronicAccountBill.setBusinessType(businessType.getType());
        // A null business number is stored as an empty string, and null charge rate or charge
        // amount as zero, so these columns hold no nulls from this path.
        electronicAccountBill.setBusinessNo(ObjectUtils.defaultIfNull(businessNo, StringUtils.EMPTY));
        electronicAccountBill.setAmount(amount);
        electronicAccountBill.setChargeRateType(chargeRateType.getType());
        electronicAccountBill.setChargeRate(ObjectUtils.defaultIfNull(chargeRate, BigDecimal.ZERO));
        electronicAccountBill.setChargeAmount(ObjectUtils.defaultIfNull(chargeAmount, BigDecimal.ZERO));
        // realAmount is stored as given. For example, amount 100 with chargeAmount 2 does not
        // force realAmount to 98; nothing here compares them.
        electronicAccountBill.setRealAmount(realAmount);
        electronicAccountBill.setDealFrom(dealFrom);
        electronicAccountBill.setElectronicAccount(electronicAccount);
        electronicAccountBill.setCreateTime(now);
        electronicAccountBill.setModifyTime(now);
        electronicAccountBill.setCreateAccount(userAccount);
        electronicAccountBill.setModifyAccount(userAccount);
        electronicAccountBill.setRemark(remark);
        // Copies the account balance as it is at creation time; later balance changes do not
        // update this field.
        electronicAccountBill.setBalance(electronicAccount.getBalance());

        return this.electronicAccountBillRepository.save(electronicAccountBill);
    }

    /**
     * Settles every bill that shares a business number. A bill that is not HANDLING makes
     * updateStateByBillNo throw partway through the list, so the call fails instead of returning.
     */
    @Override
    @Transactional
    public List<ElectronicAccountBill> updateStateByBusinessNo(String businessNo, ElAccountBillState state) {
        Validate.notBlank(businessNo, "业务单号不能为空");
        Validate.notNull(state, "更新状态不能为空");
        // HANDLING is the only source state that updateStateByBillNo accepts, so it is refused as
        // a target here before any lock is taken.
        Validate.isTrue(!state.equals(ElAccountBillState.HANDLING), "不能变更为处理中");

        String tenantCode = TenantUtils.getTenantCode();

        // The lock key holds both tenant and business number, so two calls for the same number in
        // different tenants do not block each other.
        String redisKey = String.format("lock:tenant:elAccount:bill:business:%s:%s", tenantCode, businessNo);
        boolean locked = this.redisMutexService.tryLock(redisKey, TimeUnit.SECONDS, 5);
        // A failed tryLock ends the call with an exception, and no state is changed.
        Validate.isTrue(locked, "操作繁忙，请稍后再试");

        try {
            List<ElectronicAccountBill> electronicAccountBills = this.electronicAccountBillRepository.findByTenantCodeAndBusinessNo(TenantUtils.getTenantCode(), businessNo);
            Validate.notEmpty(electronicAccountBills, "未找到业务单号：%s", businessNo);

            // Each bill also takes its own bill-number lock inside this loop, beneath the
            // business-number lock that is already held.
            for (ElectronicAccountBill electronicAccountBill : electronicAccountBills) {
                updateStateByBillNo(electronicAccountBill.getBillNo(), state);
            }

            return electronicAccountBills;
        } finally {
            // Runs on every exit, including validation failures, so the key is always passed back
            // to RedisLockUtils.
            RedisLockUtils.unlockAfterCompletion(this.redisMutexService, redisKey);
        }
    }

    /**
     * Moves one bill from HANDLING to the given final state under a tenant and bill-number lock.
     */
    @Override
    @Transactional
    public ElectronicAccountBill updateStateByBillNo(String billNo, ElAccountBillState state) {
        Validate.notBlank(billNo, "流水单号不能为空");
        Validate.notNull(state, "更新状态不能为空");
        Validate.isTrue(!state.equals(ElAccountBillState.HANDLING), "不能变更为处理中");

        String tenantCode = TenantUtils.getTenantCode();
        String redisKey = String.format("lock:tenant:elAccount:bill:%s:%s", tenantCode, billNo);
        boolean locked = this.redisMutexService.tryLock(redisKey, TimeUnit.SECONDS, 5);
        Validate.isTrue(locked, "操作繁忙，请稍后再试");

        try {
            ElectronicAccountBill electronicAccountBill = this.electronicAccountBillRepository.findByTenantCodeAndBillNo(tenantCode, billNo);
            Validate.notNull(electronicAccountBill, "未找到流水单：%s", billNo);

            ElectronicAccount electronicAccount = electronicAccountBill.getElectronicAccount();
            Validate.notNull(electronicAccount, "未找到流水单的电子账户");

            // Because the state leaves HANDLING on the first update, a repeated call for the same
            // bill fails here, and the FAILURE balance addition cannot be applied twice.
            Validate.isTrue(ElAccountBillState.HANDLING.getState().equals(electronicAccountBill.getState()), "流水单号【%s】不是处理中状态，不能变更状态", billNo);
            electronicAccountBill.setState(state.getState());
            electronicAccountBill.setModifyAccount(SecurityUtils.getUserAccount());
            electronicAccountBill.setModifyTime(new Date());

            this.electronicAccountBillRepository.save(electronicAccountBill);

            // Only FAILURE changes the account balance; SUCCESS only records the new state.
            if (state.equals(ElAccountBillState.FAILURE)) {
                this.electronicAccountService.addBalanceByAccountId(electronicAccount.getId(), electronicAccountBill.getRealAmount());
            }

            return electronicAccountBill;
        } finally {
            RedisLockUtils.unlockAfterCompletion(this.redisMutexService, redisKey);
        }
    }

    /**
     * Handles a cash-extraction notice: txSN is used as the business number, so every bill created
     * with that number is settled.
     */
    @Override
    @Transactional
    public void handleExtractCashMq(TransferNoticeDto transferNoticeDto) {
        Validate.notNull(transferNoticeDto, "通知内容不能为空");
        Validate.notBlank(transferNoticeDto.getTxSN(), "流水号信息不能为空");

        Integer status = transferNoticeDto.getStatus();
        Validate.notNull(status, "提现状态不能为空");

        ElAccountBillState state;
        // status was checked for null above, so the unboxing in these comparisons cannot throw. 2
        // maps to SUCCESS, 3 maps to FAILURE, and any other value throws.
        if (status == 2) {
            state = ElAccountBillState.SUCCESS;
        } else if (status == 3) {
            state = ElAccountBillState.FAILURE;
        } else {
            throw new IllegalStateException(String.format("未知的处理状态:%s", status));
        }

        this.updateStateByBusinessNo(transferNoticeDto.getTxSN(), state);
    }

    /**
     * Null conditions and null paging fall back to an empty map and the default pageable.
     */
    @Override
    public Page<ElectronicAccountBill> findByConditions(Map<String, Object> conditions, Pageable pageable) {
        conditions = ObjectUtils.defaultIfNull(conditions, Maps.newHashMap());
        pageable = ObjectUtils.defaultIfNull(pageable, Constants.DEFAULT_PAGEABLE);

        // Written after the defaults are applied, so it replaces any tenantCode the caller
        // supplied, and a caller's non-null map is modified.
        conditions.put("tenantCode", TenantUtils.getTenantCode());

        return this.electronicAccountBillRepository.findByConditions(conditions, pageable);
    }

    @Override
    public BigDecimal sumRealAmountByTypeAndModifyTimeBetween(Integer type, Date startDate, Date endDate) {
        // A missing type or date gives zero instead of an exception.
        if (!ObjectUtils.allNotNull(type, startDate, endDate)) {
            return BigDecimal.ZERO;
        }
        String tenantCode = TenantUtils.getTenantCode();
        BigDecimal sum = this.electronicAccountBillRepository.sumRealAmountByTenantCodeAndTypeAndModifyTimeBetween(tenantCode, type, startDate, endDate);
        // A null sum from the repository is returned as zero.
        return ObjectUtils.defaultIfNull(sum, BigDecimal.ZERO);
    }

    @Override
    public BigDecimal sumRealAmountByAccountIdAndTypeAndModifyTimeBetween(String accountId, Integer type, Date startDate, Date endDate) {
        // The account variant also returns zero for a blank account id.
        if (!ObjectUtils.allNotNull(type, startDate, endDate) || StringUtils.isBlank(accountId)) {
            return BigDecimal.ZERO;
        }
        BigDecimal sum = this.electronicAccountBillRepository.sumRealAmountByTenantCodeAndAccountIdAndTypeAndModifyTimeBetween(accountId, type, startDate, endDate);
        return ObjectUtils.defaultIfNull(sum, BigDecimal.ZERO);
    }

    /**
     * Builds a bill number from the business type's prefix followed by today's date in yyyyMMdd
     * form.
     */
    private String generateBillNo(ElAccountBillBusinessType businessType) {
        String appCode = TenantUtils.getTenantCode();
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The generator key holds the tenant code and the date, so each tenant has a separate key
        // for each day.
        String key = String.format("tenant:elAccount:bill:no:%s:%s", appCode, date);
        String prefix = StringUtils.join(businessType.getPrefix(), date);
        return this.codeGeneratorService.generate(key, prefix, null, 1L, 6, 25L, TimeUnit.HOURS);
    }

    /**
     * Checks the receipt set before the payment set, so a business type in both sets becomes
     * RECEIPT.
     */
    private ElAccountBillType getTypeByBusinessType(ElAccountBillBusinessType businessType) {
        if (com.torvevio.empower.business.payment.common.constant.Constants.EL_ACCOUNT_BILL_BUSINESS_TYPE_RECEIPT.contains(businessType)) {
            return ElAccountBillType.RECEIPT;
        }

        if (com.torvevio.empower.business.payment.common.constant.Constants.EL_ACCOUNT_BILL_BUSINESS_TYPE_PAYMENT.contains(businessType)) {
            return ElAccountBillType.PAYMENT;
        }

        throw new IllegalArgumentException("不支持的业务类型");
    }

    /**
     * Checks only nulls, signs and lengths; whether the account exists is checked in create.
     */
    private void createValidation(String accountId, ElAccountBillState state, ElAccountBillBusinessType businessType, String businessNo, BigDecimal amount, ElAccountBillChargeRateType chargeRateType, BigDecimal chargeRate, BigDecimal chargeAmount, BigDecimal realAmount, String dealFrom, String remark) {
        Validate.notBlank(accountId, "电子账户ID不能为空");
        Validate.notNull(state, "流水状态不能为空");
        Validate.notNull(chargeRateType, "手续费率类型不能为空");
        Validate.notNull(businessType, "业务类型不能为空");
        Validate.notNull(amount, "交易金额不能为空");
        Validate.notNull(realAmount, "实际收支金额不能为空");

        // amount must be strictly positive, while realAmount may be zero. For example, a zero
        // realAmount passes but a zero amount is rejected.
        Validate.isTrue(amount.compareTo(BigDecimal.ZERO) > 0, "交易金额要大于0");
        Validate.isTrue(realAmount.compareTo(BigDecimal.ZERO) >= 0, "实际收支金额要大于0");
        // Charge rate and charge amount may be null, which create later stores as zero, but they
        // may not be negative.
        Validate.isTrue(chargeRate == null || chargeRate.compareTo(BigDecimal.ZERO) >= 0, "手续费率不能小于0");
        Validate.isTrue(chargeAmount == null || chargeAmount.compareTo(BigDecimal.ZERO) >= 0, "手续费不能小于0");

        // These limits apply only when the value is non-null; a null businessNo, dealFrom or
        // remark passes.
        Validate.isTrue(businessNo == null || businessNo.length() <= 32, "业务单号长度不能超过32");
        Validate.isTrue(dealFrom == null || dealFrom.length() <= 255, "交易来源长度不能超过255");
        Validate.isTrue(remark == null || remark.length() <= 255, "备注长度不能超过255");
    }
}
