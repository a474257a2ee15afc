/*
 * Keeps tenant-scoped supplier payable bills: it creates them from a supplier, an optional
 * associated code and an amount, confirms full payment, and cancels bills still unpaid. Every
 * lookup by payment code or associated code adds the current tenant code, so bills of other
 * tenants are never matched. Creation holds a Redis lock while it validates, checks for duplicates
 * and saves, and it numbers each bill from a per-tenant daily Redis counter. Confirming and
 * cancelling save the changed row first and then pass the saved bill to each registered
 * SupplierPaymentEventListener.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.common.enums.PaymentStatus;
import com.torvevio.empower.business.payment.entity.SupplierPaymentInfo;
import com.torvevio.empower.business.payment.repository.SupplierPaymentInfoRepository;
import com.torvevio.empower.business.payment.service.SupplierPaymentInfoService;
import com.torvevio.empower.business.payment.service.notifier.SupplierPaymentEventListener;
import com.torvevio.empower.business.payment.vo.SupplierPaymentInfoVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("SupplierPaymentInfoServiceImpl")
public class SupplierPaymentInfoServiceImpl implements SupplierPaymentInfoService {

    /**
     * Serves two roles: the creation lock and the counter behind bill numbers.
     */
    @Autowired
    private RedisMutexService redisMutexService;
    @Autowired
    private SupplierPaymentInfoRepository supplierPaymentInfoRepository;

    /**
     * Not required, so the field stays null when no listener beans exist; the event helpers test
     * it with isNotEmpty, which treats null as empty.
     */
    @Autowired(required = false)
    private List<SupplierPaymentEventListener> supplierPaymentEventListeners;


    @Override
    public SupplierPaymentInfo findDetailsById(String id) {
        // Unlike findById, there is no blank check here; the id goes straight to the repository.
        return supplierPaymentInfoRepository.findDetailsById(id);
    }

    @Override
    public SupplierPaymentInfo findById(String id) {
        // A blank id returns null without a query.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.supplierPaymentInfoRepository.findById(id).orElse(null);
    }

    @Override
    public SupplierPaymentInfo findByPaymentCode(String paymentCode) {
        return this.supplierPaymentInfoRepository.findByPaymentCodeAndTenantCode(paymentCode, TenantUtils.getTenantCode());
    }

    @Override
    public SupplierPaymentInfo findByAssociatedCode(String associatedCode) {
        return this.supplierPaymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
    }


    @Override
    public Page<SupplierPaymentInfoVo> findByConditionsForAssociated(Pageable pageable, InvokeParams conditions) {
        // The conditions go to the repository unchanged; this method adds no tenant filter itself.
        return this.supplierPaymentInfoRepository.queryPageForAssociated(pageable, conditions);
    }

    /**
     * 根据关联单号创建采购供应商应付账单
     *
     * @param associatedCode 关联单号
     * @return SupplierPaymentInfo
     */
    @Override
    @Transactional
    public SupplierPaymentInfo createByAssociatedCode(String supplierCode, String supplierName, String associatedCode, BigDecimal amount) {
        // Each tenant gets its own key. With tenant T1 and associated code PO1 the key is
        // "lock:supplier:payment:order:T1:PO1". When the associated code is blank, the supplier
        // code takes its place, so creations without a code for the same supplier are serialized.
        String lockKey = null;
        if (StringUtils.isNotBlank(associatedCode)) {
            lockKey = String.format("lock:supplier:payment:order:%s:%s", TenantUtils.getTenantCode(), associatedCode);
        } else {
            lockKey = String.format("lock:supplier:payment:order:%s:%s", TenantUtils.getTenantCode(), supplierCode);
        }

        boolean isLocked = this.redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        // A failed tryLock throws IllegalArgumentException before the try block, so the finally
        // never releases a lock this call did not take.
        Validate.isTrue(isLocked, "采购创建应付账单繁忙，请稍后再试");
        // Declared outside the try so that the instance returned by save, assigned inside it, is
        // still in scope for the return.
        SupplierPaymentInfo supplierPaymentInfo = new SupplierPaymentInfo();
        try {
            // Validation, including the duplicate check on the associated code, runs while the
            // lock is held.
            this.createByAssociatedCodeValidation(supplierCode, supplierName, associatedCode, amount);
            Date now = new Date();
            supplierPaymentInfo.setCreateAccount(SecurityUtils.getUserAccount());
            supplierPaymentInfo.setCreateTime(now);

            supplierPaymentInfo.setModifyAccount(SecurityUtils.getUserAccount());
            supplierPaymentInfo.setModifyTime(now);

            supplierPaymentInfo.setAssociatedCode(associatedCode);
            supplierPaymentInfo.setTenantCode(TenantUtils.getTenantCode());
            // The Redis counter is advanced here, before save. If the save fails, that number has
            // still been used.
            supplierPaymentInfo.setPaymentCode(this.generateNo());
            supplierPaymentInfo.setSupplierCode(supplierCode);
            supplierPaymentInfo.setSupplierName(supplierName);
            // Both the amount due and the bill amount start at the full amount and the paid amount
            // at zero; confirmPay later moves the amount due into the paid amount.
            supplierPaymentInfo.setWaitPayAmount(amount);
            supplierPaymentInfo.setPayAmount(amount);
            supplierPaymentInfo.setPayedAmount(BigDecimal.ZERO);
            supplierPaymentInfo.setPaymentStatus(PaymentStatus.NO_PAYMENT.getValue());
            // 1 marks an active bill. The cancel methods set 0, and confirmPay rejects 0.
            supplierPaymentInfo.setTstatus(1);

            supplierPaymentInfo = this.supplierPaymentInfoRepository.save(supplierPaymentInfo);
        } finally {
            // The unlock is attempted only while the key is still reported as locked. Inside a
            // transaction it waits until the transaction completes.
            RedisLockUtils.unlockAfterCompletion(this.redisMutexService, lockKey);
        }
        return supplierPaymentInfo;
    }

    /**
     * The amount must not be null, but zero or negative amounts pass, unlike the receivable
     * service, which requires more than zero.
     */
    private void createByAssociatedCodeValidation(String supplierCode, String supplierName, String associatedCode, BigDecimal amount) {
        Validate.notBlank(supplierCode, "供应商编号不能为空，请检查");
        Validate.notBlank(supplierName, "供应商名称不能为空，请检查");
        Validate.notNull(amount, "金额不能为空，请检查");
        if (StringUtils.isNotBlank(associatedCode)) {
            SupplierPaymentInfo supplierPaymentInfo = this.supplierPaymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
            Validate.isTrue(supplierPaymentInfo == null, "该关联单号的供应商应付账款已存在");
        }
    }

    /**
     * 确认支付
     *
     * @param payCode  采购应付账单编号
     * @param payTime  支付时间
     * @return SupplierPaymentInfo
     */
    @Override
    @Transactional
    public SupplierPaymentInfo confirmPay(String payCode, Date payTime) {
        Validate.notBlank(payCode, "采购应付账单编号为空，请检查");
        Validate.notNull(payTime, "支付时间不能为空");
        SupplierPaymentInfo supplierPaymentInfo = this.supplierPaymentInfoRepository.findByPaymentCodeAndTenantCode(payCode, TenantUtils.getTenantCode());
        Validate.notNull(supplierPaymentInfo, "采购应付账数据为空，请检查");
        // Only the value 0 is rejected, so a null tstatus passes this check.
        Validate.isTrue(!Integer.valueOf(0).equals(supplierPaymentInfo.getTstatus()), "采购应付账款单已取消，无法支付");
        // A null payment status would throw NullPointerException at intValue(). 2 is the value
        // this method writes below.
        Validate.isTrue(supplierPaymentInfo.getPaymentStatus().intValue() != 2, "采购应付账款单已完成付款，请勿重复支付");

        //支付
        supplierPaymentInfo.setPayedAmount(supplierPaymentInfo.getWaitPayAmount());
        //待付金额清0
        supplierPaymentInfo.setWaitPayAmount(BigDecimal.ZERO);
        //设置为已支付状态
        supplierPaymentInfo.setPaymentStatus(2);

        supplierPaymentInfo.setPayTime(payTime);

        // Listeners receive the instance returned by save rather than the one loaded above.
        supplierPaymentInfo = supplierPaymentInfoRepository.save(supplierPaymentInfo);

        //触发支付完成事件
        this.completeEvent(supplierPaymentInfo);

        return supplierPaymentInfo;
    }

    /**
     * 根据关联单号取消供应商应付账单
     *
     * @param associatedCode 关联单号
     */
    @Override
    @Transactional
    public void cancelByAssociatedCode(String associatedCode) {
        // There is no blank check on the code. Cancelling leaves the payment status at NO_PAYMENT,
        // so a bill already cancelled passes the check again and fires a second cancel event.
        SupplierPaymentInfo supplierPaymentInfo = this.supplierPaymentInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        Validate.notNull(supplierPaymentInfo, "采购应付账款单不存在，请检查！");
        Validate.isTrue(supplierPaymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "采购应付账款单取消失败，已完成付款。");
        supplierPaymentInfo.setTstatus(0);
        // The flush writes the status change before any listener runs, so queries made by
        // listeners inside the transaction see it.
        supplierPaymentInfo = this.supplierPaymentInfoRepository.saveAndFlush(supplierPaymentInfo);
        //触发支付取消事件
        this.cancelEvent(supplierPaymentInfo);
    }


    /**
     * 根据采购应付账款单号取消采购应付账款单
     *
     * @param paymentCode 采购应付账款单号
     */
    @Override
    public void cancelByPaymentCode(String paymentCode) {
        // This method has no @Transactional of its own, so the save and the listener calls share a
        // transaction only when the caller already has one open.
        SupplierPaymentInfo supplierPaymentInfo = this.supplierPaymentInfoRepository.findByPaymentCodeAndTenantCode(paymentCode, TenantUtils.getTenantCode());
        Validate.notNull(supplierPaymentInfo, "采购应付账款单不存在，请检查！");
        Validate.isTrue(supplierPaymentInfo.getPaymentStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "采购应付账款单取消失败，已完成付款。");
        supplierPaymentInfo.setTstatus(0);
        supplierPaymentInfo = this.supplierPaymentInfoRepository.saveAndFlush(supplierPaymentInfo);
        //触发支付取消事件
        this.cancelEvent(supplierPaymentInfo);
    }


    /**
     * Builds "CGYF" plus the yyyyMMdd date plus the counter value for that tenant and day. The
     * date sits in the key, so each new day starts a fresh key, and the key expires after 86401
     * seconds.
     */
    private String generateNo() {
        Date now = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String redisKey = String.format("supplier:payment:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 8, 60 * 60 * 24 + 1L, TimeUnit.SECONDS);
        // Formats the same `now` that went into the key, so the date in the bill number always
        // matches the counter's day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return StringUtils.join(new String[]{"CGYF", format.format(now), index});
    }


    /**
     * 触发支付完成事件
     */
    private void completeEvent(SupplierPaymentInfo supplierPaymentInfo) {
        // Listeners run in list order on the caller's thread. An exception from one stops the
        // remaining listeners and reaches the caller.
        if (CollectionUtils.isNotEmpty(supplierPaymentEventListeners)) {
            for (SupplierPaymentEventListener supplierPaymentEventListener : supplierPaymentEventListeners) {
                supplierPaymentEventListener.onPaymentComplete(supplierPaymentInfo);
            }
        }
    }

    /**
     * 触发支付取消事件
     *
     * @param supplierPaymentInfo 采购应付账款单
     */
    private void cancelEvent(SupplierPaymentInfo supplierPaymentInfo) {
        if (CollectionUtils.isNotEmpty(supplierPaymentEventListeners)) {
            for (SupplierPaymentEventListener supplierPaymentEventListener : supplierPaymentEventListeners) {
                supplierPaymentEventListener.onPaymentCancelled(supplierPaymentInfo);
            }
        }
    }


}
