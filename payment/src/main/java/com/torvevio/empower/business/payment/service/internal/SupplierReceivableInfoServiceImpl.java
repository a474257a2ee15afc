/*
 * Keeps tenant-scoped supplier receivable bills: it creates them from a supplier, an optional
 * associated code and a positive amount, confirms full receipt, and cancels bills not yet
 * received. Every lookup by receivable code or associated code adds the current tenant code.
 * Creation takes a Redis lock keyed by tenant plus associated code, or by supplier code when the
 * associated code is blank, and holds it while it validates, checks for duplicates and saves. Bill
 * numbers come from a per-tenant daily Redis counter. Confirming and cancelling flush the change
 * and then notify each registered SupplierReceivableEventListener.
 */
package com.torvevio.empower.business.payment.service.internal;

import com.torvevio.empower.business.common.util.RedisLockUtils;
import com.torvevio.empower.business.common.util.SecurityUtils;
import com.torvevio.empower.business.payment.common.enums.PaymentStatus;
import com.torvevio.empower.business.payment.common.enums.ReceivableStatus;
import com.torvevio.empower.business.payment.entity.SupplierReceivableInfo;
import com.torvevio.empower.business.payment.repository.SupplierReceivableInfoRepository;
import com.torvevio.empower.business.payment.service.SupplierReceivableInfoService;
import com.torvevio.empower.business.payment.service.notifier.SupplierReceivableEventListener;
import com.torvevio.empower.business.payment.vo.SupplierReceivableInfoVo;
import com.torvevio.platform.common.service.redis.RedisMutexService;
import com.torvevio.platform.common.util.tenant.TenantUtils;
import com.torvevio.platform.script.context.InvokeParams;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("SupplierReceivableInfoServiceImpl")
public class SupplierReceivableInfoServiceImpl implements SupplierReceivableInfoService {

    /**
     * Serves two roles: the creation lock and the counter behind receivable numbers.
     */
    @Autowired
    private RedisMutexService redisMutexService;

    @Autowired
    private SupplierReceivableInfoRepository supplierReceivableInfoRepository;

    /**
     * Optional, so the field stays null when no listener beans exist; the event helpers treat null
     * the same as an empty list.
     */
    @Autowired(required = false)
    private List<SupplierReceivableEventListener> supplierReceivableEventListeners;


    @Override
    public SupplierReceivableInfo findDetailsById(String id) {
        // The single lookups below return null for a blank argument without querying.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.supplierReceivableInfoRepository.findDetailsById(id);
    }

    @Override
    public SupplierReceivableInfo findById(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return this.supplierReceivableInfoRepository.findById(id).orElse(null);
    }

    @Override
    public SupplierReceivableInfo findByReceivableCode(String receivableCode) {
        if (StringUtils.isBlank(receivableCode)) {
            return null;
        }
        return this.supplierReceivableInfoRepository.findByReceivableCodeAndTenantCode(receivableCode, TenantUtils.getTenantCode());
    }

    @Override
    public SupplierReceivableInfo findByAssociatedCode(String associatedCode) {
        if (StringUtils.isBlank(associatedCode)) {
            return null;
        }
        return this.supplierReceivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
    }

    @Override
    public List<SupplierReceivableInfo> findByAssociatedCodes(Set<String> associatedCodes) {
        // Unlike the single-code lookups, there is no check for a null or empty set; the set goes
        // to the repository as given.
        return this.supplierReceivableInfoRepository.findByAssociatedCodesAndTenantCode(associatedCodes, TenantUtils.getTenantCode());
    }


    /**
     * 查询采购应收账款单
     *
     * @param pageable   分页信息
     * @param conditions 查询条件
     * @return 采购应收账款单分页
     */
    @Override
    public Page<SupplierReceivableInfoVo> findByConditionsForAssociated(Pageable pageable, InvokeParams conditions) {
        // The conditions go to the repository unchanged; this method adds no tenant filter itself.
        return this.supplierReceivableInfoRepository.queryPageForAssociated(pageable, conditions);
    }


    /**
     * 确认收款
     *
     * @param receivableCode 采购应收账单编号
     * @param receivableTime 收款时间
     * @return SupplierReceivableInfo
     */
    @Override
    @Transactional
    public SupplierReceivableInfo confirmReceive(String receivableCode, Date receivableTime) {
        Validate.notBlank(receivableCode, "采购应收账款单号为空，请检查");
        Validate.notNull(receivableTime, "收款时间不能为空，请检查");
        SupplierReceivableInfo receivableInfo = this.supplierReceivableInfoRepository.findByReceivableCodeAndTenantCode(receivableCode, TenantUtils.getTenantCode());
        Validate.notNull(receivableInfo, "采购应付账单为空，请检查");
        // Both conditions must hold. A null tstatus fails the first, and a null receivable status
        // would throw NullPointerException at intValue().
        Validate.isTrue(Integer.valueOf(1).equals(receivableInfo.getTstatus()) && receivableInfo.getReceivableStatus().intValue() == ReceivableStatus.NO_RECEIVE.getValue(), "采购应收账款单已收款或已取消，请检查");

        //收款
        //完成金额=待收金额
        receivableInfo.setReceivedAmount(receivableInfo.getWaitReceiveAmount());
        //待收金额清零
        receivableInfo.setWaitReceiveAmount(BigDecimal.ZERO);

        receivableInfo.setReceivableTime(receivableTime);
        // Writes 2 directly, the value that makes the check above reject a second confirmation.
        receivableInfo.setReceivableStatus(2);

        // The flush puts the change in the database before the listeners run, and listeners get
        // the returned instance.
        receivableInfo = this.supplierReceivableInfoRepository.saveAndFlush(receivableInfo);

        //触发收款完成事件
        this.completeEvent(receivableInfo);
        return receivableInfo;
    }

    /**
     * 根据关联单号创建采购供应商应收单
     *
     * @param supplierCode   供应商编号
     * @param supplierName   供应商名称
     * @param associatedCode 关联编号
     * @param amount         应收单金额
     * @return SupplierReceivableInfo
     */
    @Override
    @Transactional
    public SupplierReceivableInfo createByAssociatedCode(String supplierCode, String supplierName, String associatedCode, BigDecimal amount) {
        String lockKey = null;
        // With tenant T1 and associated code SO9 the key is
        // "lock:supplier:receivable:order:T1:SO9". A blank associated code falls back to the
        // supplier code, so that supplier's code-less creations take turns.
        if (StringUtils.isNotBlank(associatedCode)) {
            lockKey = String.format("lock:supplier:receivable:order:%s:%s", TenantUtils.getTenantCode(), associatedCode);
        } else {
            lockKey = String.format("lock:supplier:receivable:order:%s:%s", TenantUtils.getTenantCode(), supplierCode);
        }
        boolean isLocked = this.redisMutexService.tryLock(lockKey, TimeUnit.SECONDS, 5);
        // Throws before the try block when the lock is not taken, so the finally never releases a
        // lock held by another caller.
        Validate.isTrue(isLocked, "创建采购应收账单繁忙，请稍后再试");
        // Declared outside the try so that the instance returned by save, assigned inside it, is
        // what the method returns.
        SupplierReceivableInfo supplierReceivableInfo = new SupplierReceivableInfo();
        try {
            this.createByAssociatedCodeValidation(supplierCode, supplierName, associatedCode, amount);
            Date now = new Date();
            supplierReceivableInfo.setCreateAccount(SecurityUtils.getUserAccount());
            supplierReceivableInfo.setCreateTime(now);
            supplierReceivableInfo.setModifyAccount(SecurityUtils.getUserAccount());
            supplierReceivableInfo.setModifyTime(now);
            supplierReceivableInfo.setAssociatedCode(associatedCode);
            supplierReceivableInfo.setTenantCode(TenantUtils.getTenantCode());
            // The counter is advanced before save, so a failed save leaves that number used.
            supplierReceivableInfo.setReceivableCode(this.generateNo());
            supplierReceivableInfo.setSupplierCode(supplierCode);
            supplierReceivableInfo.setSupplierName(supplierName);
            supplierReceivableInfo.setWaitReceiveAmount(amount);
            // The bill amount and the amount due both start at the full amount, and the received
            // amount starts at zero.
            supplierReceivableInfo.setReceivableAmount(amount);
            supplierReceivableInfo.setReceivedAmount(BigDecimal.ZERO);
            supplierReceivableInfo.setReceivableStatus(ReceivableStatus.NO_RECEIVE.getValue());
            // 1 marks an active bill. The cancel methods set 0, and confirmReceive accepts only 1.
            supplierReceivableInfo.setTstatus(1);

            supplierReceivableInfo = this.supplierReceivableInfoRepository.save(supplierReceivableInfo);
        } finally {
            // The unlock is attempted only while the key is still reported as locked. Inside a
            // transaction it waits until the transaction completes.
            RedisLockUtils.unlockAfterCompletion(this.redisMutexService, lockKey);
        }
        return supplierReceivableInfo;
    }

    /**
     * 根据关联单号取消供应商应收单
     *
     * @param associatedCode 关联单号
     */
    @Override
    @Transactional
    public void cancelByAssociatedCode(String associatedCode) {
        // There is no blank check on the code. The status is compared with
        // PaymentStatus.NO_PAYMENT's value, and cancelling does not change the status, so a bill
        // already cancelled can be cancelled again and fire another event.
        SupplierReceivableInfo supplierReceivableInfo = this.supplierReceivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
        Validate.notNull(supplierReceivableInfo, "采购应付账款单不存在，请检查！");
        Validate.isTrue(supplierReceivableInfo.getReceivableStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "采购应收账款单取消失败，已完成付款。");
        supplierReceivableInfo.setTstatus(0);
        // The returned instance is discarded, and listeners receive the instance loaded above.
        this.supplierReceivableInfoRepository.saveAndFlush(supplierReceivableInfo);
        //触发收款取消事件
        this.cancelEvent(supplierReceivableInfo);
    }


    /**
     * 根据采购应收单编码取消采购应收单
     *
     * @param receivableCode 采购应收单编码
     */
    @Override
    @Transactional
    public void cancelByReceivableCode(String receivableCode) {
        // Follows the same rules as cancelByAssociatedCode, except that the lookup uses the
        // receivable code.
        SupplierReceivableInfo supplierReceivableInfo = this.supplierReceivableInfoRepository.findByReceivableCodeAndTenantCode(receivableCode, TenantUtils.getTenantCode());
        Validate.notNull(supplierReceivableInfo, "采购应付账款单不存在，请检查！");
        Validate.isTrue(supplierReceivableInfo.getReceivableStatus().intValue() == PaymentStatus.NO_PAYMENT.getValue().intValue(), "采购应收账款单取消失败，已完成付款。");
        supplierReceivableInfo.setTstatus(0);
        this.supplierReceivableInfoRepository.saveAndFlush(supplierReceivableInfo);
        //触发收款取消事件
        this.cancelEvent(supplierReceivableInfo);
    }

    private void createByAssociatedCodeValidation(String supplierCode, String supplierName, String associatedCode, BigDecimal amount) {
        Validate.notBlank(supplierCode, "供应商编号不存在，请检查");
        Validate.notBlank(supplierName, "供应商名称不存在，请检查");
        // Null, zero and negative amounts all fail here; for example, 0 gives compareTo 0, which
        // is not greater than 0.
        Validate.isTrue(amount != null && amount.compareTo(BigDecimal.ZERO) > 0, "采购应收账款金额为空或者负数，请检查");
        // The duplicate check applies only when an associated code is given, and it runs while
        // the creation lock is held.
        if (StringUtils.isNotBlank(associatedCode)) {
            SupplierReceivableInfo supplierReceivableInfo = supplierReceivableInfoRepository.findByAssociatedCodeAndTenantCode(associatedCode, TenantUtils.getTenantCode());
            Validate.isTrue(supplierReceivableInfo == null, "该关联单号的供应商应收账款已存在");
        }
    }


    /**
     * 生成单号
     *
     * @return String
     */
    private String generateNo() {
        // Builds "CGYS" plus the yyyyMMdd date plus the counter value for that tenant and day. The
        // key holds the date, so each day counts from a new key, and the key expires after 86401
        // seconds.
        Date now = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String redisKey = String.format("supplier:receivable:no:%s:%s", TenantUtils.getTenantCode(), dayFormat.format(now));
        String index = this.redisMutexService.getAndIncrement(redisKey, 1L, 8, 60 * 60 * 24 + 1L, TimeUnit.SECONDS);
        // Formats the same `now`, so the date in the number matches the counter key's date.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return StringUtils.join(new String[]{"CGYS", format.format(now), index});
    }


    /**
     * 触发收款完成事件
     */
    private void completeEvent(SupplierReceivableInfo supplierReceivableInfo) {
        // Listeners run in list order on the caller's thread, and an exception from one skips the
        // rest and reaches the caller.
        if (CollectionUtils.isNotEmpty(supplierReceivableEventListeners)) {
            for (SupplierReceivableEventListener supplierReceivableEventListener : supplierReceivableEventListeners) {
                supplierReceivableEventListener.onReceivableComplete(supplierReceivableInfo);
            }
        }
    }


    /**
     * 触发收款取消事件
     *
     * @param supplierReceivableInfo 采购应收账款单
     */
    private void cancelEvent(SupplierReceivableInfo supplierReceivableInfo) {
        // Called only after the cancelled status has been flushed, so listeners can query the
        // database and find the bill cancelled.
        if (CollectionUtils.isNotEmpty(supplierReceivableEventListeners)) {
            for (SupplierReceivableEventListener supplierReceivableEventListener : supplierReceivableEventListeners) {
                supplierReceivableEventListener.onReceivableCancelled(supplierReceivableInfo);
            }
        }
    }
}
